/*
 * Checks OAUserRepository on the user table. Records are built with the user helper, which sets
 * uid, Chinese name and status, extended with further columns, and written through createUser.
 * Across these tests status 2 marks someone who has left. getUser and several lists keep only
 * status 1, while getUserInfo, mutGetAllUsers and the filtered counts also see status 2 unless a
 * status filter is given. threeStaff builds a fixed set that several tests share, and every test
 * starts from empty tables.
 */
package com.jz.jar.oa.repository;

import static com.jz.jooq.oa.Tables.USER;
import static org.junit.jupiter.api.Assertions.*;

import com.jz.jooq.oa.tables.pojos.User;
import com.jz.jooq.oa.tables.records.UserRecord;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.Test;

class OAUserRepositoryTest extends OAContextSupport {

    private final OAUserRepository users = CONTEXT.getBean(OAUserRepository.class);

    /**
     * Returns a record rather than a pojo so that callers can chain further with() calls before
     * createUser.
     */
    private static UserRecord user(String uid, String name, int status) {
        return new UserRecord().with(USER.UID, uid).with(USER.CHINESE_NAME, name).with(USER.STATUS, status);
    }

    private static List<String> uids(List<User> list) {
        return list.stream().map(User::getUid).toList();
    }

    /** u1 and u2 in d1, u3 (left) in d2; attendance ids 1, 2, 3. */
    private void threeStaff() {
        users.createUser(user("u1", "张三", 1).with(USER.ENGLISH_NAME, "Zhang San").with(USER.PHONE, "13800000001").with(USER.DEPT_ID, "d1")
                .with(USER.COMPANY_ID, "c1").with(USER.WORK_ADDR_ID, "w1").with(USER.JOIN_DATE, "2024-01-10").with(USER.ATTENDANCE_ID, 1));
        users.createUser(user("u2", "李四", 1).with(USER.ENGLISH_NAME, "Li Si").with(USER.PHONE, "13900000002").with(USER.DEPT_ID, "d1")
                .with(USER.COMPANY_ID, "c1").with(USER.WORK_ADDR_ID, "w2").with(USER.JOIN_DATE, "2024-03-05").with(USER.ATTENDANCE_ID, 2));
        users.createUser(user("u3", "王五", 2).with(USER.ENGLISH_NAME, "Wang Wu").with(USER.PHONE, "13800000003").with(USER.DEPT_ID, "d2")
                .with(USER.COMPANY_ID, "c2").with(USER.WORK_ADDR_ID, "w1").with(USER.JOIN_DATE, "2024-06-01").with(USER.ATTENDANCE_ID, 3));
    }

    @Test
    void lookUpStaff() {
        // On an empty table the maximum attendance id is expected to be 0, not null.
        assertEquals(0, users.getMaxAttendanceId());
        users.createUser(user("a", "甲", 1).with(USER.PHONE, "111").with(USER.ATTENDANCE_ID, 5).with(USER.COMPANY_ID, "c1").with(USER.ANNUAL_LEAVE_DAYS, 15));
        users.createUser(user("b", "乙", 2).with(USER.PHONE, "222").with(USER.ATTENDANCE_ID, 9));

        assertNotNull(users.getUser("a"));
        // getUser hides b because its status is 2, while getUserInfo still returns it.
        assertNull(users.getUser("b"));
        assertEquals(2, users.getUserInfo("b").getStatus());
        // mutGetUsers keeps only status 1, while mutGetAllUsers keeps both.
        assertEquals(List.of("a"), uids(users.mutGetUsers(List.of("a", "b"))));
        assertEquals(2, users.mutGetAllUsers(List.of("a", "b")).size());
        // multiGetSimpleUser also keeps only status 1 and fills a subset of columns: the Chinese
        // name is set, but the phone stays null.
        List<User> simple = users.multiGetSimpleUser(List.of("a", "b"));
        assertEquals(List.of("a"), uids(simple));
        assertEquals("甲", simple.get(0).getChineseName());
        assertNull(simple.get(0).getPhone());
        // Expected to return the 15 stored as ANNUAL_LEAVE_DAYS for a, and null rather than 0 for
        // an unknown uid.
        assertEquals(15, users.getOldLeaveDays("a"));
        assertNull(users.getOldLeaveDays("none"));
        // Only phones already on record come back: 111 belongs to a, and 333 to nobody.
        assertEquals(List.of("111"), users.getExistPhones(List.of("111", "333")));
        // The maximum is taken over all statuses: b, who has status 2, holds 9.
        assertEquals(9, users.getMaxAttendanceId());
        assertEquals(List.of("b"), users.getUidsNeedEdit());
    }

    @Test
    void headCountPerDepartment() {
        // u4 has status 2 in d1.
        threeStaff();
        users.createUser(user("u4", "赵六", 2).with(USER.DEPT_ID, "d1"));
        // u4 is not counted, so d1 maps to 2. d2's only member has left and d3 has no staff, so
        // neither appears as a key.
        assertEquals(Map.of("d1", 2), users.getStaffNumByDeptIds(List.of("d1", "d2", "d3")));
    }

    @Test
    void searchAndPageStaffList() {
        threeStaff();
        // With every filter null, all three count, including u3 who has left.
        assertEquals(3, users.cntUsers(null, null, null, null, null, null, null, null, null));
        // The keyword 1380 matches the phones of u1 and u3. u3 comes first, which fits ordering by
        // join date, newest first, since u3 joined later.
        assertEquals(List.of("u3", "u1"), uids(users.filterUsersByConditionsLimit(null, null, null, null, null, "1380", null, null, null, 0, 10)));
        // In that order the three sort as u3, u2, u1, so start 1 with size 1 gives the second row,
        // u2.
        assertEquals(List.of("u2"), uids(users.filterUsersByConditionsLimit(null, null, null, null, null, null, null, null, null, 1, 1)));
        // The keyword also matches English names: Wang finds u3.
        assertEquals(1, users.cntUsers(null, null, null, null, null, "Wang", null, null, null));
        assertEquals(2, users.cntUsers(null, null, "d1", null, null, null, null, null, null));
        assertEquals(1, users.cntUsers(null, null, null, "c2", null, null, null, null, null));
        // w1 is the work address of both u1 and u3.
        assertEquals(2, users.cntUsers(null, null, null, null, "w1", null, null, null, null));
        // A department list narrows the count to those departments; an empty list matches nothing
        // rather than lifting the filter.
        assertEquals(1, users.cntUsers(null, null, null, null, null, null, List.of("d2"), null, null));
        assertEquals(0, users.cntUsers(null, null, null, null, null, null, List.of(), null, null));
        // The uid list behaves the same way: two uids count 2, and an empty list counts 0.
        assertEquals(2, users.cntUsers(List.of("u1", "u3"), null, null, null, null, null, null, null, null));
        assertEquals(0, users.cntUsers(List.of(), null, null, null, null, null, null, null, null));
        // Both ends of the range are inclusive: the bounds are exactly the join dates of u1 and
        // u2, and both count.
        assertEquals(2, users.cntUsers(null, null, null, null, null, null, null, "2024-01-10", "2024-03-05"));
        // A start bound without an end leaves the date filter off: u1 joined before this bound,
        // yet all three count.
        assertEquals(3, users.cntUsers(null, null, null, null, null, null, null, "2024-02-01", null));
        // Status 2 selects only u3.
        assertEquals(1, users.cntUsers(null, 2, null, null, null, null, null, null, null));

        // The keyword Zhang picks u1. The simple form carries the phone but leaves deptId null.
        User simple = users.filterSimpleUsers("x", null, null, null, null, "Zhang", null, null, null).get(0);
        assertEquals("13800000001", simple.getPhone());
        assertNull(simple.getDeptId());
        // filterUids matches the keyword against names, not phones. An empty keyword matches all
        // three, including u3 who has left.
        assertEquals(List.of("u3"), users.filterUids("Wang"));
        assertEquals(List.of(), users.filterUids("1380"));
        assertEquals(3, users.filterUids("").size());
        // Company c1 gives u1 and u2. Start 1 with size 1 then gives u2.
        assertEquals(List.of("u1", "u2"), users.filterUidsByConditionsLimit(null, "c1", null, 0, 10));
        assertEquals(List.of("u2"), users.filterUidsByConditionsLimit(null, null, null, 1, 1));
        // The given uids narrowed to work address w1 leave u1 and u3, and the last argument, 1,
        // drops u3 whose status is 2.
        assertEquals(List.of("u1"), users.filterUidsForBreakRuleLogs(List.of("u1", "u2", "u3"), null, "w1", null, null, 1));
        // Company c1, keyword Li and department d1 together leave only u2.
        assertEquals(List.of("u2"), users.filterUidsForBreakRuleLogs(null, "c1", null, "Li", List.of("d1"), null));
    }

    @Test
    void hrSettingScope() {
        threeStaff();
        // Each pair is a work address, then a company, and a user matches when both of its fields
        // equal one pair. u3 works at w1 but in c2, so it fails.
        List<Pair<String, String>> pairs = List.of(Pair.of("w1", "c1"), Pair.of("w2", "c1"));
        // filterUidsByHrSettings narrows the given uids, while getUidsByHrSettings searches the
        // whole table in no fixed order, hence the sort.
        assertEquals(List.of("u1"), users.filterUidsByHrSettings(List.of("u1", "u3"), pairs));
        assertEquals(List.of("u1", "u2"), users.getUidsByHrSettings(pairs).stream().sorted().toList());
    }

    @Test
    void salaryStaffList() {
        // Five staff around one month. s1 joined earlier and is paid, s2 joins after the reference
        // day, s3 leaves within the month, s4 left the month before, and s5 is not paid.
        users.createUser(user("s1", "在职", 1).with(USER.JOIN_DATE, "2026-01-01").with(USER.CAL_SALARY, 1)
                .with(USER.COMPANY_ID, "c1").with(USER.WORK_ADDR_ID, "w1").with(USER.DEPT_ID, "d1"));
        users.createUser(user("s2", "未到", 1).with(USER.JOIN_DATE, "2026-12-20").with(USER.CAL_SALARY, 1));
        users.createUser(user("s3", "本月离职", 2).with(USER.JOIN_DATE, "2025-05-01").with(USER.RESIGNATION_DATE, "2026-12-05").with(USER.CAL_SALARY, 1));
        users.createUser(user("s4", "上月离职", 2).with(USER.JOIN_DATE, "2025-05-01").with(USER.RESIGNATION_DATE, "2026-11-30").with(USER.CAL_SALARY, 1));
        users.createUser(user("s5", "不计薪", 1).with(USER.JOIN_DATE, "2026-01-01").with(USER.CAL_SALARY, 0));

        // The last two arguments are a reference day and its month. Only s1 and s3 count: s2 has
        // not joined by the reference day, s4 left before the month, and s5 has CAL_SALARY 0.
        assertEquals(2, users.cntUserForSalarySetting(null, null, null, null, null, null, null, null, "2026-12-12", "2026-12"));
        assertEquals(List.of("s1", "s3"), uids(users.filterUserForSalarySetting(null, null, null, null, null, null, null, null, "2026-12-12", "2026-12", 0, 10)));
        // The sixth argument is the status: 2 keeps s3 only.
        assertEquals(1, users.cntUserForSalarySetting(null, null, null, null, null, 2, null, null, "2026-12-12", "2026-12"));
        // Of the given uids only s1 remains, since s2 is still excluded.
        assertEquals(1, users.cntUserForSalarySetting(List.of("s1", "s2"), null, null, null, null, null, null, null, "2026-12-12", "2026-12"));
        assertEquals(1, users.cntUserForSalarySetting(null, "c1", null, null, null, null, null, null, "2026-12-12", "2026-12"));
        assertEquals(1, users.cntUserForSalarySetting(null, null, "w1", null, null, null, null, null, "2026-12-12", "2026-12"));
        // The keyword is contained in the Chinese names of both s3 and s4, but only s3 is in the
        // month's list.
        assertEquals(1, users.cntUserForSalarySetting(null, null, null, "离职", null, null, null, null, "2026-12-12", "2026-12"));
        assertEquals(1, users.cntUserForSalarySetting(null, null, null, null, List.of("d1"), null, null, null, "2026-12-12", "2026-12"));
        // The join range covers the year in which s3 and s4 joined; s4 drops out as before,
        // leaving s3.
        assertEquals(1, users.cntUserForSalarySetting(null, null, null, null, null, null, "2025-01-01", "2025-12-31", "2026-12-12", "2026-12"));
    }

    @Test
    void onboard() {
        // createUser on an existing uid is expected to overwrite it: the second call replaces name
        // and status instead of failing or adding a row.
        users.createUser(user("n1", "甲", 1));
        users.createUser(user("n1", "乙", 2));
        User user = users.getUserInfo("n1");
        assertEquals("乙", user.getChineseName());
        assertEquals(2, user.getStatus());
    }

    @Test
    void editStaffRecord() {
        // Annual leave starts at 200 so that the first account update, which passes 200 again, can
        // be checked to leave old leave days and the adjust date unset.
        users.createUser(user("e1", "陈", 1).with(USER.ANNUAL_LEAVE_DAYS, 200));
        users.updateUser("e1", "陈", "Chen", "137", 1, "id", "bak", "CN", "China", "none", "urban", "home", "post", "010", "Mum", "139",
                1, 0, 1, "2025-01-01", 1, 42, "[]", 1);
        users.updateUserPositionInfo("e1", "web", "ref", "2025-02-01", "2025-01-01", "2027-01-01", "fixed", "full", "d9", "p9", "boss", "rel",
                "w9", "c9", "union", "cc", "t1", "t2", null, null, "i1", "i2", "ps", "pe");
        users.updateBackgroundSurvey("e1", "clean");
        users.updateUserBackInfo("e1", 1, "teacher");
        // The annual leave passed here equals the stored 200, so nothing is carried into old leave
        // days.
        users.updateUserAccountInfo("e1", "6222", "bank", "area", "fund", "type", "ss area", "tax", 200, "cert", 200, "2026-12-01", 1);
        User user = users.getUserInfo("e1");
        assertEquals(List.of("Chen", 42, "Mum", "d9", "c9", "pe", "clean", 1, "teacher", "6222"), List.of(user.getEnglishName(), user.getAttendanceId(),
                user.getEmergencyContact(), user.getDeptId(), user.getCompanyId(), user.getPositionEnd(), user.getBackgroundSurvey(),
                user.getHaveTeacherCert(), user.getTeacherCert(), user.getBankAccount()));
        assertNull(user.getOldLeaveDays());
        assertNull(user.getLeaveAdjustDate());

        // Moving annual leave from 200 to 210 copies the previous 200 into old leave days and
        // stores the given date as the leave adjust date.
        users.updateUserAccountInfo("e1", "6222", "bank", "area", "fund", "type", "ss area", "tax", 210, "cert", 200, "2026-12-01", 1);
        user = users.getUserInfo("e1");
        assertEquals(210, user.getAnnualLeaveDays());
        assertEquals(200, user.getOldLeaveDays());
        assertEquals("2026-12-01", user.getLeaveAdjustDate());
    }

    @Test
    void leaveAndReturn() {
        users.createUser(user("l1", "离", 1).with(USER.RESIGNATION_DATE, "2026-11-30"));
        // Status 2 hides l1 from getUser.
        users.updateUserStatus("l1", 2);
        assertNull(users.getUser("l1"));

        // Expected to make l1 visible to getUser again and clear the resignation date. The second,
        // third, fifth and seventh arguments are checked below as join date, official join date,
        // contract end and contract nature.
        users.backInOffice("l1", "2026-12-01", "2027-03-01", "2026-12-01", "2027-12-01", "fixed", "full");
        User user = users.getUser("l1");
        assertNull(user.getResignationDate());
        assertEquals(List.of("2026-12-01", "2027-03-01", "2027-12-01", "full"),
                List.of(user.getJoinDate(), user.getOfficialJoinDate(), user.getContractEnd(), user.getContractNature()));
    }
}
