/*
 * Runs against the database of OAContextSupport and prints its results rather than asserting them.
 * It creates two status-1 staff in one department, counts that department, and lists the staff
 * matching a keyword as the first page of ten. It then submits one form in progress, moves it to
 * finished and passed in a single call, and prints the stored form and the submitter's status
 * counts. No test hook empties the tables here, so earlier rows stay; createUser on an existing
 * uid overwrites it, as OAUserRepositoryTest.onboard expects.
 */
package com.jz.jar.oa.repository;

import com.jz.jar.oa.enmus.UserWorkflow;
import com.jz.jooq.oa.tables.pojos.User;
import com.jz.jooq.oa.tables.pojos.UserWorkflowInfo;
import com.jz.jooq.oa.tables.records.UserRecord;

import java.util.stream.Collectors;

/**
 * Does a caller's part: takes the repositories from the Spring context of OAContextSupport, onboards
 * two staff, lists them, submits a leave form for one and moves it on.
 */
public class OAExample {

    public static void main(String[] args) {
        OAUserRepository users = OAContextSupport.CONTEXT.getBean(OAUserRepository.class);
        UserWorkflowInfoRepository forms = OAContextSupport.CONTEXT.getBean(UserWorkflowInfoRepository.class);

        // Each row holds uid, English name, phone and attendance id, all as strings; the id is
        // parsed to Integer below.
        String[][] staff = {{"example-1", "Zhang San", "13800000001", "11"}, {"example-2", "Li Si", "13900000002", "12"}};
        for (String[] person : staff) {
            UserRecord record = new UserRecord();
            record.setUid(person[0]);
            record.setEnglishName(person[1]);
            record.setPhone(person[2]);
            record.setAttendanceId(Integer.valueOf(person[3]));
            record.setDeptId("example-dept");
            record.setJoinDate("2026-12-01");
            record.setStatus(1);
            users.createUser(record);
        }
        // A null argument leaves its filter off, so only status 1 and the department apply here.
        int count = users.cntUsers(null, 1, "example-dept", null, null, null, null, null, null);
        // The same filters plus the keyword Li, with start 0 and size 10 as the last two
        // arguments.
        String listed = users.filterUsersByConditionsLimit(null, 1, "example-dept", null, null, "Li", null, null, null, 0, 10).stream()
                .map(user -> user.getUid() + " " + user.getEnglishName() + " " + user.getPhone()).collect(Collectors.joining(", "));
        System.out.println(count + " staff in example-dept; keyword 'Li' finds: " + listed);

        // Creates the form in progress, with 1 as its next step.
        forms.addOrUpdateUserWorkflowInfo("example-form-1", "example-1", "leave", null, null, "Annual leave", "Family visit",
                "example-2", 1, "three days", UserWorkflow.INFO_ING);
        // Sets 2 as the next step and marks the form finished with the passing result in one call.
        forms.updateHandleInfo("example-form-1", null, 2, UserWorkflow.INFO_FINISHED, UserWorkflow.RESULT_PASS);
        UserWorkflowInfo form = forms.getUserWorkflowInfo("example-form-1");
        System.out.println("form " + form.getId() + " '" + form.getTitle() + "' of " + form.getUid() + ": status " + form.getStatus()
                + ", result " + form.getResult() + ", next step " + form.getNextStep() + ", handler " + form.getHandler());
        // Counts the submitter's forms under the keys going, end and all; keys with no forms are
        // left out, as statusCounts expects.
        System.out.println("forms of example-1 by status: " + forms.getStatusMap("example-1"));
        OAContextSupport.CONTEXT.close();
    }
}
