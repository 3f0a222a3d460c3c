/*
 * Checks UserWorkflowInfoRepository. Forms are created with the form helper, which fixes work
 * address w1, the reason, next step 1 and no further text, and are moved on with pass, which marks
 * a form finished and passed with next step 9. threeForms builds a shared set: f1 of u1 in
 * progress, f2 of u1 passed, and f3 of u2 waiting. IDS lists these three and is passed as the
 * candidate ids to most count and list calls, whose results show which of them each filter keeps.
 */
package com.jz.jar.oa.repository;

import static com.jz.jar.oa.enmus.UserWorkflow.*;
import static com.jz.jooq.oa.Tables.USER_WORKFLOW_HANDLER;
import static org.junit.jupiter.api.Assertions.*;

import com.jz.jar.oa.enmus.UserWorkflow;
import com.jz.jooq.oa.tables.pojos.UserWorkflowInfo;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class UserWorkflowInfoRepositoryTest extends OAContextSupport {

    /**
     * Candidate form ids that most count and list calls take as their first argument.
     */
    private static final List<String> IDS = List.of("f1", "f2", "f3");

    private final UserWorkflowInfoRepository forms = CONTEXT.getBean(UserWorkflowInfoRepository.class);

    private void form(String id, String uid, String wfid, String companyId, String title, String handler, UserWorkflow status) {
        // The arguments are, in order: id, uid, wfid, company id, work address, title, reason,
        // handler, next step, a further text and status.
        forms.addOrUpdateUserWorkflowInfo(id, uid, wfid, companyId, "w1", title, "reason", handler, 1, null, status);
    }

    private void pass(String id) {
        // A null handler and next step 9, with the finished status and passing result.
        forms.updateHandleInfo(id, null, 9, INFO_FINISHED, RESULT_PASS);
    }

    /** f1 of u1 in progress, f2 of u1 finished, f3 of u2 waiting. */
    private void threeForms() {
        form("f1", "u1", "leave", "c1", "Leave request", "h1", INFO_ING);
        form("f2", "u1", "buy", "c2", "Purchase", "h2", INFO_ING);
        pass("f2");
        form("f3", "u2", "buy", "c1", "Laptop", "h1", INFO_WAIT);
    }

    private static List<String> ids(List<UserWorkflowInfo> list) {
        return list.stream().map(UserWorkflowInfo::getId).toList();
    }

    @Test
    void submitAndResubmit() {
        form("f1", "u1", "leave", "c1", "Leave", "h1", INFO_ING);
        pass("f1");
        // Resubmitting under the same id overwrites the form: the new title, handler and waiting
        // status replace the old ones, and the passed result is cleared.
        form("f1", "u1", "leave", "c1", "Leave again", "h2", INFO_WAIT);
        form("f2", "u2", "leave", "c1", "Other", "h1", INFO_ING);

        UserWorkflowInfo info = forms.getUserWorkflowInfo("f1");
        assertEquals(List.of("Leave again", "h2", 0), List.of(info.getTitle(), info.getHandler(), info.getStatus()));
        assertNull(info.getResult());
        // Unknown ids are skipped, and the order is not fixed, hence the sort.
        assertEquals(List.of("f1", "f2"), ids(forms.mutiGetUserWorkflowInfos(List.of("f1", "f2", "none"))).stream().sorted().toList());
    }

    @Test
    void moveFormOn() {
        form("f1", "u1", "leave", "c1", "Leave", "h1", INFO_ING);
        form("f2", "u1", "leave", "c1", "Leave", "h2", INFO_ING);
        form("f3", "u1", "buy", "c1", "Buy", "h1", INFO_WAIT);

        forms.updateHandleInfo("f1", "h2", 2, INFO_FINISHED, RESULT_PASS);
        // Null status and result keep the values from the previous call; only the handler and next
        // step change.
        forms.updateHandleInfo("f1", "h3", 3, null, null);
        UserWorkflowInfo info = forms.getUserWorkflowInfo("f1");
        assertEquals(List.of("h3", 3, 2, 1), List.of(info.getHandler(), info.getNextStep(), info.getStatus(), info.getResult()));
        // Clears the result and stores the given remark.
        forms.updateBackModifyToNormal("f1", "back");
        assertNull(forms.getUserWorkflowInfo("f1").getResult());
        assertEquals("back", forms.getUserWorkflowInfo("f1").getRemarks());

        // Only forms whose handler is h1 move to taker: f3 changes, and f2 keeps h2.
        forms.updateHandler(List.of("f2", "f3"), "h1", "taker");
        assertEquals("taker", forms.getUserWorkflowInfo("f3").getHandler());
        assertEquals("h2", forms.getUserWorkflowInfo("f2").getHandler());
        // Only f2 is expected: f1 was finished and f3 is waiting.
        assertEquals(List.of("f2"), forms.getUwfidsInProgressNeedUid(IDS));
        // Among u1's leave forms only f2 is still in progress.
        assertEquals(List.of("f2"), forms.getUserLeaveWorkflowInProgress("u1", "leave"));
    }

    @Test
    void generalFormList() {
        threeForms();
        long now = System.currentTimeMillis();
        // The arguments after the ids are keyword, time from, time to, a fifth value, company, an
        // id list and a last number.
        assertEquals(3, forms.cntWorkflows(IDS, null, null, null, null, null, null, null));
        assertEquals(2, forms.cntWorkflows(List.of("f1", "f2"), null, null, null, null, null, null, null));
        // The keyword matches titles (Purchase finds f2) and, on the next line, ids (f3 finds f3).
        assertEquals(1, forms.cntWorkflows(IDS, "Purchase", null, null, null, null, null, null));
        assertEquals(1, forms.cntWorkflows(IDS, "f3", null, null, null, null, null, null));
        // Times are epoch milliseconds: a window around now holds all three forms, and a window at
        // the start of the epoch holds none.
        assertEquals(3, forms.cntWorkflows(IDS, null, now - 60000, now + 60000, null, null, null, null));
        assertEquals(0, forms.cntWorkflows(IDS, null, 0L, 1000L, null, null, null, null));
        // The last argument 0 keeps only f3, the waiting form, while 99 keeps the other two.
        assertEquals(2, forms.cntWorkflows(IDS, null, null, null, null, null, null, 99));
        assertEquals(1, forms.cntWorkflows(IDS, null, null, null, null, null, null, 0));
        // c1 is the company of f1 and f3.
        assertEquals(2, forms.cntWorkflows(IDS, null, null, null, null, "c1", null, null));
        // With the fifth argument set, the list narrows the result to its ids: f1 keeps one form,
        // and an empty list keeps none.
        assertEquals(1, forms.cntWorkflows(IDS, null, null, null, "nick", null, List.of("f1"), null));
        assertEquals(0, forms.cntWorkflows(IDS, null, null, null, "nick", null, List.of(), null));
        // With the last argument 0, the page of size 2 fills even though no handler rows exist
        // yet.
        assertEquals(2, forms.mutiGetUserWorkflowInfos(IDS, null, null, null, null, null, null, 0, 2, null, "h", 0).size());

        DB.insertInto(USER_WORKFLOW_HANDLER, USER_WORKFLOW_HANDLER.UWFID, USER_WORKFLOW_HANDLER.UID, USER_WORKFLOW_HANDLER.RESULT, USER_WORKFLOW_HANDLER.LAST_UPDATE)
                .values("f1", "h", 1, 10L).values("f2", "h", 1, 20L).values("f3", "h", null, 30L).values("f1", "other", 1, 40L).execute();
        // With the last argument 3, only handler rows of h that have a result count. f3's row has
        // none and drops out. f2 (last update 20) then comes before f1 (10), and the newer row of
        // other does not move f1 ahead.
        assertEquals(List.of("f2", "f1"), ids(forms.mutiGetUserWorkflowInfos(IDS, null, null, null, null, null, null, 0, 10, null, "h", 3)));
    }

    @Test
    void myLists() {
        threeForms();
        // Counts u1's own forms, f1 and f2.
        assertEquals(2, forms.cntCreatedByMe("u1", null, null, null, null, null, null));
        assertEquals(1, forms.cntCreatedByMe("u1", "Leave", null, null, null, null, null));
        assertEquals(0, forms.cntCreatedByMe("u1", null, 0L, 1000L, null, null, null));
        // The last argument 1 matches only f1, whose status is 1; 99 matches nothing.
        assertEquals(1, forms.cntCreatedByMe("u1", null, null, null, null, null, 1));
        assertEquals(0, forms.cntCreatedByMe("u1", null, null, null, null, null, 99));
        assertEquals(0, forms.cntCreatedByMe("u1", null, null, null, List.of(), null, null));
        // f3 belongs to u2, so of the given ids only f2 counts.
        assertEquals(1, forms.cntCreatedByMe("u1", null, null, null, List.of("f2", "f3"), null, null));
        assertEquals(List.of("f2"), ids(forms.mutiGetCreatedByMe("u1", null, null, null, null, "c2", null, 0, 10)));

        // f1 and f3 are the forms of company c1.
        assertEquals(2, forms.cntWaitedForMe(null, null, null, "c1", IDS));
        assertEquals(0, forms.cntWaitedForMe(null, 0L, 1000L, null, IDS));
        // The keyword Laptop matches f3's title.
        assertEquals(List.of("f3"), ids(forms.mutiGetWaitedForMe("Laptop", null, null, null, IDS, 0, 10)));

        // The last argument 2 keeps f2, the only finished form; company c1 then keeps f1 and f3.
        assertEquals(1, forms.cntProcessedByMe(IDS, null, null, null, null, 2));
        assertEquals(2, forms.cntProcessedByMe(IDS, null, null, null, "c1", null));
        assertEquals(0, forms.cntProcessedByMe(IDS, null, 0L, 1000L, null, null));
        assertEquals(List.of("f1"), ids(forms.mutiGetProcessedByMe(IDS, "Leave", null, null, null, null, 0, 10)));

        // c2 is the company of f2 alone.
        assertEquals(1, forms.cntCopiedToMe(IDS, null, null, null, "c2"));
        assertEquals(0, forms.cntCopiedToMe(IDS, null, 0L, 1000L, null));
        // Lap is only part of f3's title, so the keyword matches substrings.
        assertEquals(List.of("f3"), ids(forms.mutiGetCopiedToMe(List.of("f2", "f3"), "Lap", null, null, null, 0, 10)));
    }

    @Test
    void statusCounts() {
        threeForms();
        form("f4", "u2", "buy", "c1", "Chair", "h1", INFO_ING);
        // For u1, f1 in progress counts as going and the passed f2 as end. For u2, the waiting f3
        // adds only to all, and no end key appears. A user with no forms gets an empty map.
        assertEquals(Map.of("going", 1, "end", 1, "all", 2), forms.getStatusMap("u1"));
        assertEquals(Map.of("going", 1, "all", 2), forms.getStatusMap("u2"));
        assertEquals(Map.of(), forms.getStatusMap("nobody"));
    }

    @Test
    void passedForms() throws InterruptedException {
        // Four leave forms of u1, all in progress.
        for (String id : List.of("p1", "p2", "p3", "p4")) {
            form(id, "u1", "leave", "c1", "Leave", "h1", INFO_ING);
        }
        form("b1", "u1", "buy", "c1", "Buy", "h1", INFO_ING);
        form("o1", "u2", "leave", "c1", "Leave", "h1", INFO_ING);
        pass("p1");
        pass("b1");
        pass("o1");
        // The pause makes p2 pass later than p1, so the latest passed form can be told apart.
        Thread.sleep(5);
        pass("p2");
        // p4 is finished without a passing result, and p3 stays in progress, so neither is
        // expected in the passed lists.
        forms.updateHandleInfo("p4", null, 9, INFO_FINISHED, null);

        assertEquals("p2", forms.getLatestPassedWorkflowId("u1", "leave"));
        // A null third argument gives both passed leave forms of u1; the string 2 leaves only p2.
        assertEquals(List.of("p1", "p2"), forms.mutiGetUserWorkflowId("u1", "leave", null).stream().sorted().toList());
        assertEquals(List.of("p2"), forms.mutiGetUserWorkflowId("u1", "leave", "2"));
        assertEquals(List.of("b1", "p1", "p2"), forms.mutiGetUserWorkflowIds("u1", List.of("leave", "buy"), null).stream().sorted().toList());
        // o1 of u2 also appears, so the given uid does not narrow this result.
        assertEquals(List.of("o1", "p1", "p2"), forms.mutiGetAllLogisticsFWorkflowIds("u1", List.of("leave"), null).stream().sorted().toList());
        assertEquals(2, forms.mutiGetUserWorkflows("u1", "leave").size());
        assertEquals(List.of("o1", "p1", "p2"), forms.mutiGetAllAssetReportIds("u1", "leave").stream().sorted().toList());
        // Passed forms of the given wfids, for any user: b1 for buy, and o1, p1 and p2 for leave.
        assertEquals(List.of("b1"), forms.getUwfidsByWfid(List.of("buy")));
        assertEquals(List.of("o1", "p1", "p2"), forms.getUwfidsByWfid(List.of("leave")).stream().sorted().toList());
        // The keyword p is in the ids of p1 to p4 but in no text of o1, and of those four only the
        // passed p1 and p2 remain.
        assertEquals(List.of("p1", "p2"), forms.filterPurchaseUwfids("p", List.of("leave")).stream().sorted().toList());
    }
}
