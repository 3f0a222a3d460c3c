/*
 * Reads and writes rows of the OA user table through jOOQ, using the oaCtx context inherited from
 * OABaseRepository. Single-row and multi-row lookups come in pairs: one keeps only rows with
 * STATUS 1 and the other keeps rows of any STATUS. List and count queries build their WHERE clause
 * with one of two private builders, getConditions or getConditionsForSalary, so a count and its
 * page use the same filter. Each update writes a fixed group of columns for one uid, and
 * createUser inserts or overwrites a whole record. Nothing is held between calls; every method
 * runs its own statement.
 */
package com.jz.jar.oa.repository;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.jz.jooq.oa.Tables;
import com.jz.jooq.oa.tables.User;
import com.jz.jooq.oa.tables.records.UserRecord;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.jooq.Condition;
import org.jooq.UpdateSetMoreStep;
import org.jooq.impl.DSL;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class OAUserRepository extends OABaseRepository{

    /**
     * Static reference to the user table that every statement in this class is built from.
     */
    private static final User U = Tables.USER;

    /**
     * Writes only the STATUS column; a uid with no row updates nothing and raises no error.
     */
    public void updateUserStatus(String uid, int status) {
        oaCtx.update(U).set(U.STATUS, status).where(U.UID.eq(uid)).execute();
    }

    /**
     * Returns null when no row has this uid or when that row's STATUS is not 1; getUserInfo is the
     * lookup that ignores STATUS.
     */
    public com.jz.jooq.oa.tables.pojos.User getUser(String uid) {
        return this.oaCtx.selectFrom(U).where(U.UID.eq(uid).and(U.STATUS.eq(1))).fetchAnyInto(com.jz.jooq.oa.tables.pojos.User.class);
    }

    /**
     * Same lookup as getUser but returns the row whatever its STATUS, or null when no row has the
     * uid.
     */
    public com.jz.jooq.oa.tables.pojos.User getUserInfo(String uid) {
        return this.oaCtx.selectFrom(U).where(U.UID.eq(uid)).fetchAnyInto(com.jz.jooq.oa.tables.pojos.User.class);
    }

    /**
     * Only rows with STATUS 1 come back, so the list can be shorter than uids; no order is
     * imposed.
     */
    public List<com.jz.jooq.oa.tables.pojos.User> mutGetUsers(Collection<String> uids) {
        return this.oaCtx.selectFrom(U).where(U.UID.in(uids).and(U.STATUS.eq(1))).fetchInto(com.jz.jooq.oa.tables.pojos.User.class);
    }

    /**
     * Like mutGetUsers but keeps rows of any STATUS.
     */
    public List<com.jz.jooq.oa.tables.pojos.User> mutGetAllUsers(Collection<String> uids) {
        return this.oaCtx.selectFrom(U).where(U.UID.in(uids)).fetchInto(com.jz.jooq.oa.tables.pojos.User.class);
    }

    /**
     * Only UID, CHINESE_NAME and ENGLISH_NAME are selected, so every other field of the returned
     * objects stays null.
     */
    public List<com.jz.jooq.oa.tables.pojos.User> multiGetSimpleUser(Collection<String> uids) {
        return  this.oaCtx.select(U.UID,U.CHINESE_NAME,U.ENGLISH_NAME)
            .from(U)
            .where(U.UID.in(uids).and(U.STATUS.eq(1)))
            .fetchInto(com.jz.jooq.oa.tables.pojos.User.class);
    }

    /**
     * Counts STATUS 1 users per department, grouped in SQL. A department with no such user gets no
     * entry in the map rather than a zero, so readers of the result must expect missing keys.
     */
    public Map<String, Integer> getStaffNumByDeptIds(Collection<String> deptIds) {
        List<Map<String, Object>> list = this.oaCtx.select(U.DEPT_ID.as("deptId"),DSL.count().as("cnt")).
            from(U).
            where(U.DEPT_ID.in(deptIds).and(U.STATUS.eq(1))).
            groupBy(U.DEPT_ID).
            fetchMaps();
        Map<String, Integer> rsMap = Maps.newHashMap();
        // The aliases deptId and cnt given in the select are the keys read back here, and
        // getIntValue turns the count into an int.
        for(Map<String, Object> map : list) {
            rsMap.put(MapUtils.getString(map, "deptId"), MapUtils.getIntValue(map, "cnt"));
        }
        return rsMap;
    }

    /**
     * Builds the shared WHERE clause for the general user lists. It starts from a true condition
     * so each optional filter can be ANDed on, and with every argument null or empty it matches
     * all rows. A null collection means no restriction, while a non-null one limits the rows to
     * its members; empty strings count as absent.
     */
    private Condition getConditions(String departmentId, String companyId, String workAddrId, String keyword, Collection<String> filterWorkAddrIds, Collection<String> filterCompanyIds,
                                    Collection<String> allowUids, Collection<String> filterDeptIds, String minJoinDate, String maxJoinDate, Integer status) {
        Condition condition = DSL.trueCondition();
        if(allowUids != null) {
            condition = condition.and(U.UID.in(allowUids));
        }
        // The work-address and company lists are applied together, and only when both are
        // non-null; either one alone is ignored.
        if(filterWorkAddrIds != null && filterCompanyIds != null) {
            condition = condition.and(U.WORK_ADDR_ID.in(filterWorkAddrIds)).and(U.COMPANY_ID.in(filterCompanyIds));
        }
        if (StringUtils.isNotEmpty(departmentId)) {
            condition = condition.and(U.DEPT_ID.eq(departmentId));
        }
        if (StringUtils.isNotEmpty(companyId)) {
            condition = condition.and(U.COMPANY_ID.eq(companyId));
        }
        if (StringUtils.isNotEmpty(workAddrId)) {
            condition = condition.and(U.WORK_ADDR_ID.eq(workAddrId));
        }
        if(filterDeptIds != null) {
            condition = condition.and(U.DEPT_ID.in(filterDeptIds));
        }
        // The keyword is wrapped in % on both sides and matched against Chinese name, English name
        // or phone; the three alternatives form one group that is ANDed with the rest.
        if(StringUtils.isNotEmpty(keyword)) {
            condition = condition.and(U.CHINESE_NAME.like("%"+keyword+"%").or(U.ENGLISH_NAME.like("%"+keyword+"%")).or(U.PHONE.like("%"+keyword+"%")));
        }
        // The join-date range needs both bounds, so one empty bound drops the date filter
        // entirely. BETWEEN includes both ends, and the bounds are compared as strings.
        if(StringUtils.isNotEmpty(maxJoinDate) && StringUtils.isNotEmpty(minJoinDate)) {
            condition = condition.and(U.JOIN_DATE.between(minJoinDate,maxJoinDate));
        }
        // A null status means any status; STATUS 1 is not assumed here, unlike in the single-row
        // lookups.
        if(status != null) {
            condition = condition.and(U.STATUS.eq(status));
        }
        return condition;
    }

    /**
     * Total for the paged list of filterUsersByConditionsLimit. Both methods pass the same
     * arguments to getConditions, so the count matches the rows that paging walks through.
     */
    public int cntUsers(Collection<String> allowUids, Integer status, String departmentId, String companyId, String workAddrId, String keyword, Collection<String> filterDeptIds, String minJoinDate, String maxJoinDate) {
        return this.oaCtx.fetchCount(U,getConditions(departmentId,companyId,workAddrId,keyword,null,null,allowUids,filterDeptIds,minJoinDate,maxJoinDate,status));
    }

    /**
     * Returns one page ordered by ATTENDANCE_ID descending. start is the row offset and size is
     * the page length, so start 20 with size 10 yields the 21st to 30th matching rows.
     */
    public List<com.jz.jooq.oa.tables.pojos.User> filterUsersByConditionsLimit(Collection<String> allowUids, Integer status, String departmentId, String companyId, String workAddrId, String keyword,
                                                     Collection<String> filterDeptIds, String minJoinDate, String maxJoinDate,int start,int size) {
        return this.oaCtx.selectFrom(U).
            where(getConditions(departmentId,companyId,workAddrId,keyword,null,null,allowUids,filterDeptIds,minJoinDate,maxJoinDate,status)).
            orderBy(U.ATTENDANCE_ID.desc()).
            limit(start,size).
            fetchInto(com.jz.jooq.oa.tables.pojos.User.class);
    }


    /**
     * Matches the keyword against the two name columns only, not against phone as getConditions
     * does. An empty or null keyword uses a true condition and returns every uid in the table,
     * whatever its STATUS.
     */
    public List<String> filterUids(String keyword) {
        return this.oaCtx.select(U.UID).from(U).
                where(StringUtils.isEmpty(keyword) ? DSL.trueCondition() : U.CHINESE_NAME.like("%" + keyword + "%").or(U.ENGLISH_NAME.like("%" + keyword + "%"))).
                fetchInto(String.class);
    }
    /**
     * Upsert: inserts the record, and when a row with the same key already exists, overwrites that
     * row with the same record's values.
     */
    public void createUser(UserRecord record) {
        this.oaCtx.insertInto(U).set(record).onDuplicateKeyUpdate()
            .set(record)
            .execute();
    }

    /**
     * Overwrites all the profile columns below for uid fuid in one statement. Every argument is
     * written as given, so a null String or Integer clears its column; a caller that wants to keep
     * a value must pass the stored one.
     */
    public void updateUser(String fuid,
                           String chineseName,
                           String englishName,
                           String phone,
                           int status,
                           String cardType,
                           String cardBak,
                           String nationality,
                           String country,
                           String fertility,
                           String residenceType,
                           String residenceAddress,
                           String contactAddress,
                           String landline,
                           String emergencyContact,
                           String emergencyPhone,
                           Integer insurance,
                           Integer childFree,
                           Integer trainAgreement,
                           String joinDate,
                           Integer isDirect,
                           int attendanceId,
                           String childs,
                           Integer calSalary) {
        this.oaCtx.update(U)
                .set(U.CHINESE_NAME,chineseName)
                .set(U.ENGLISH_NAME,englishName)
                .set(U.PHONE,phone)
                .set(U.STATUS,status)
                .set(U.CARD_TYPE,cardType)
                .set(U.CARD_BAK,cardBak)
                .set(U.NATIONALITY,nationality)
                .set(U.COUNTRY,country)
                .set(U.FERTILITY,fertility)
                .set(U.RESIDENCE_TYPE,residenceType)
                .set(U.RESIDENCE_ADDRESS,residenceAddress)
                .set(U.CONTACT_ADDRESS,contactAddress)
                .set(U.LANDLINE,landline)
                .set(U.EMERGENCY_CONTACT,emergencyContact)
                .set(U.EMERGENCY_PHONE,emergencyPhone)
                .set(U.INSURANCE,insurance)
                .set(U.CHILD_FREE,childFree)
                .set(U.TRAIN_AGREEMENT,trainAgreement)
                .set(U.JOIN_DATE,joinDate)
                .set(U.IS_DIRECT,isDirect)
                .set(U.ATTENDANCE_ID,attendanceId)
                .set(U.CHILDS,childs)
                .set(U.CAL_SALARY,calSalary)
                .where(U.UID.eq(fuid)).execute();
    }

    /**
     * Writes the job, contract, trial, intern and position-period columns for fuid. As in
     * updateUser, each value is written even when it is null.
     */
    public void updateUserPositionInfo(String fuid,
                                       String joinChannel,
                                       String referrer,
                                       String officialJoinDate,
                                       String contractStart,
                                       String contractEnd,
                                       String contractType,
                                       String contractNature,
                                       String deptId,
                                       String positionId,
                                       String superiorId,
                                       String relations,
                                       String workAddrId,
                                       String companyId,
                                       String laborUnion,
                                       String costCenter,
                                       String trailStart,
                                       String trailEnd,
                                       String resignationDate,
                                       String resignationWay,
                                       String internStart,
                                       String internEnd,
                                       String positionStart,
                                       String positionEnd) {
        this.oaCtx.update(U)
                .set(U.JOIN_CHANNEL,joinChannel)
                .set(U.REFERRER,referrer)
                .set(U.OFFICIAL_JOIN_DATE,officialJoinDate)
                .set(U.CONTRACT_START,contractStart)
                .set(U.CONTRACT_END,contractEnd)
                .set(U.CONTRACT_TYPE,contractType)
                .set(U.CONTRACT_NATURE,contractNature)
                .set(U.DEPT_ID,deptId)
                .set(U.POSITION_ID,positionId)
                .set(U.SUPERIOR_ID,superiorId)
                .set(U.RELATIONS,relations)
                .set(U.WORK_ADDR_ID,workAddrId)
                .set(U.COMPANY_ID,companyId)
                .set(U.LABOR_UNION,laborUnion)
                .set(U.COST_CENTER,costCenter)
                .set(U.TRAIL_START,trailStart)
                .set(U.TRAIL_END,trailEnd)
                .set(U.RESIGNATION_DATE,resignationDate)
                .set(U.RESIGNATION_WAY,resignationWay)
                .set(U.INTERN_START,internStart)
                .set(U.INTERN_END,internEnd)
                .set(U.POSITION_START,positionStart)
                .set(U.POSITION_END,positionEnd)
                .where(U.UID.eq(fuid)).execute();
    }

    /**
     * Changes only BACKGROUND_SURVEY for fuid.
     */
    public void updateBackgroundSurvey(String fuid,String backgroundSurvey) {
        this.oaCtx.update(U).set(U.BACKGROUND_SURVEY,backgroundSurvey).where(U.UID.eq(fuid)).execute();
    }

    /**
     * Writes the bank, fund, social security, tax, leave and certificate columns for fuid. The
     * statement is built in steps so that the two leave-adjust columns can be added conditionally
     * before the WHERE clause.
     */
    public void updateUserAccountInfo(String fuid,
                                      String bankAccount,
                                      String bank,
                                      String bankArea,
                                      String fund,
                                      String socialSecurityType,
                                      String socialSecurityArea,
                                      String tax,
                                      Integer annualLeaveDays,
                                      String certificate,
                                      Integer oldLeaveDays,
                                      String leaveAdjustDate,
                                      Integer calAttendance) {
        UpdateSetMoreStep<UserRecord> moreStep = this.oaCtx.update(U)
                .set(U.BANK_ACCOUNT,bankAccount)
                .set(U.BANK,bank)
                .set(U.BANK_AREA,bankArea)
                .set(U.FUND,fund)
                .set(U.SOCIAL_SECURITY_TYPE,socialSecurityType)
                .set(U.SOCIAL_SECURITY_AREA,socialSecurityArea)
                .set(U.TAX,tax)
                .set(U.ANNUAL_LEAVE_DAYS,annualLeaveDays)
                .set(U.CERTIFICATE,certificate)
                .set(U.CAL_ATTENDANCE,calAttendance);
        // The old leave days and adjust date are written only when an adjust date is given and the
        // two leave-day values differ. Otherwise the stored values stay as they were.
        if(StringUtils.isNotEmpty(leaveAdjustDate) && !Objects.equals(oldLeaveDays, annualLeaveDays)) {
            moreStep.set(U.OLD_LEAVE_DAYS,oldLeaveDays).set(U.LEAVE_ADJUST_DATE,leaveAdjustDate);
        }
        // The WHERE clause is attached only after the optional assignments, so all the assignments
        // above go into one UPDATE.
        moreStep.where(U.UID.eq(fuid)).execute();
    }

    /**
     * Restores a user row for fuid in one UPDATE: writes the new join and contract data, sets
     * STATUS to 1 and clears RESIGNATION_DATE.
     */
    public void backInOffice(String fuid,String joinDate,String officialJoinDate,String contractStart,String contractEnd,String contractType,String contractNature) {
        // A String-typed variable holding null selects the set(Field<String>, String) overload; a
        // bare null literal would match several set overloads and fail to compile.
        String _null = null;
        this.oaCtx.update(U)
            .set(U.JOIN_DATE,joinDate)
            .set(U.OFFICIAL_JOIN_DATE,officialJoinDate)
            .set(U.CONTRACT_START,contractStart)
            .set(U.CONTRACT_END,contractEnd)
            .set(U.CONTRACT_TYPE,contractType)
            .set(U.CONTRACT_NATURE,contractNature)
            .set(U.RESIGNATION_DATE,_null)
            .set(U.STATUS,1)
            .where(U.UID.eq(fuid))
            .execute();
    }

    /**
     * Reads the stored ANNUAL_LEAVE_DAYS for fuid; the result is null when no row matches or when
     * the column itself is null.
     */
    public Integer getOldLeaveDays(String fuid) {
        return this.oaCtx.select(U.ANNUAL_LEAVE_DAYS).from(U).where(U.UID.eq(fuid)).fetchAnyInto(Integer.class);
    }


    /**
     * Filters only by companyId and keyword through getConditions, and keeps rows of any STATUS.
     * Sorting by UID descending after JOIN_DATE gives rows that share a join date a fixed order,
     * so consecutive pages split them consistently.
     */
    public List<String> filterUidsByConditionsLimit(String uid, String companyId, String keyword, int start, int size) {
        return this.oaCtx.select(U.UID)
            .from(U)
            .where(getConditions(null,companyId,null,keyword,null,null,null,null,null,null,null))
            .orderBy(U.JOIN_DATE.asc(), U.UID.desc())
            .limit(start,size)
            .fetchInto(String.class);
    }

    public int getMaxAttendanceId() {
        // MAX is null on an empty table; coalesce turns that into 0, so the call returns 0 instead
        // of failing when unboxing to int. A table whose highest ATTENDANCE_ID is 57 gives 57.
        return this.oaCtx.select(DSL.coalesce(DSL.max(U.ATTENDANCE_ID), 0)).from(U).fetchAnyInto(Integer.class);
    }

    /**
     * Returns those of the given phones already stored on some user row of any STATUS; a phone
     * held by two rows appears twice.
     */
    public List<String> getExistPhones(Collection<String> phones) {
        return this.oaCtx.select(U.PHONE).from(U).where(U.PHONE.in(phones)).fetchInto(String.class);
    }

    /**
     * Applies the same filters as cntUsers but without allowUids and without paging. Only UID,
     * both names and PHONE are filled in each object.
     */
    public List<com.jz.jooq.oa.tables.pojos.User> filterSimpleUsers(String uid, Integer status, String departmentId, String companyId, String workAddrId, String keyword, Collection<String> filterDeptIds, String minJoinDate, String maxJoinDate) {
        return oaCtx.select(U.UID,U.CHINESE_NAME,U.ENGLISH_NAME,U.PHONE).from(U).where(getConditions(departmentId,companyId,workAddrId,keyword,null,null,null,filterDeptIds,minJoinDate,maxJoinDate,status)).
            fetchInto(com.jz.jooq.oa.tables.pojos.User.class);
    }

    public void updateUserBackInfo(String fuid, int haveTeacherCert, String teacherCert) {
        this.oaCtx.update(U).set(U.HAVE_TEACHER_CERT,haveTeacherCert).set(U.TEACHER_CERT,teacherCert).where(U.UID.eq(fuid)).execute();
    }

    /**
     * Keeps the uids from allUids whose work address and company match one of the pairs. Each
     * pair's left value is compared with WORK_ADDR_ID and its right value with COMPANY_ID. For
     * example, pairs (A, C1) and (B, C2) give UID IN allUids AND ((WORK_ADDR_ID = A AND COMPANY_ID
     * = C1) OR (WORK_ADDR_ID = B AND COMPANY_ID = C2)).
     */
    public List<String> filterUidsByHrSettings(List<String> allUids, List<Pair<String, String>> workAddrid2CompanyIdPair) {
        List<Condition> conditions = Lists.newArrayList();
        for(Pair<String, String> p : workAddrid2CompanyIdPair) {
            conditions.add(U.WORK_ADDR_ID.eq(p.getLeft()).and(U.COMPANY_ID.eq(p.getRight())));
        }
        return this.oaCtx.select(U.UID).from(U).where(U.UID.in(allUids).and(DSL.or(conditions))).fetchInto(String.class);
    }


    /**
     * Builds the salary-list filter. Each jOOQ and/or wraps what came before it, so the base
     * clause reads ((STATUS = 1 AND JOIN_DATE <= today) OR (STATUS = 2 AND RESIGNATION_DATE >=
     * currentMonth)) AND CAL_SALARY = 1. The optional filters below are then ANDed on as in
     * getConditions, and today and currentMonth are compared as strings.
     */
    private Condition getConditionsForSalary(String companyId, String workAddrId, String keyword, Collection<String> allowUids, Collection<String> filterDeptIds,
                                             String minJoinDate, String maxJoinDate, Integer status, String today, String currentMonth) {
        Condition condition = U.STATUS.eq(1).and(U.JOIN_DATE.le(today)).or(U.STATUS.eq(2).and(U.RESIGNATION_DATE.ge(currentMonth))).and(U.CAL_SALARY.eq(1));
        if(allowUids != null) {
            condition = condition.and(U.UID.in(allowUids));
        }
        if (StringUtils.isNotEmpty(companyId)) {
            condition = condition.and(U.COMPANY_ID.eq(companyId));
        }
        if (StringUtils.isNotEmpty(workAddrId)) {
            condition = condition.and(U.WORK_ADDR_ID.eq(workAddrId));
        }
        if(filterDeptIds != null) {
            condition = condition.and(U.DEPT_ID.in(filterDeptIds));
        }
        if(StringUtils.isNotEmpty(keyword)) {
            condition = condition.and(U.CHINESE_NAME.like("%"+keyword+"%").or(U.ENGLISH_NAME.like("%"+keyword+"%")).or(U.PHONE.like("%"+keyword+"%")));
        }
        if(StringUtils.isNotEmpty(maxJoinDate) && StringUtils.isNotEmpty(minJoinDate)) {
            condition = condition.and(U.JOIN_DATE.between(minJoinDate,maxJoinDate));
        }
        // A status argument narrows the base clause further: 1 keeps only its first branch, 2
        // keeps only its second, and any other value matches no row.
        if(status != null) {
            condition = condition.and(U.STATUS.eq(status));
        }
        return condition;
    }


    /**
     * Total for filterUserForSalarySetting; both methods pass the same arguments to
     * getConditionsForSalary.
     */
    public int cntUserForSalarySetting(List<String> allowUids, String companyId, String workAddrId, String keyword, List<String> filterDeptIds, Integer status, String minJoinDate, String maxJoinDate, String today, String currentMonth) {
        return this.oaCtx.fetchCount(U,getConditionsForSalary(companyId, workAddrId, keyword, allowUids, filterDeptIds,minJoinDate, maxJoinDate, status, today, currentMonth));
    }

    /**
     * Returns one page of salary candidates, latest JOIN_DATE first, with start as the offset and
     * size as the page length. Only the eight selected columns are filled in each object.
     */
    public List<com.jz.jooq.oa.tables.pojos.User> filterUserForSalarySetting(List<String> allowUids, String companyId, String workAddrId, String keyword, List<String> filterDeptIds, Integer status, String minJoinDate, String maxJoinDate, String today, String currentMonth, int start, int size) {
        return this.oaCtx.select(U.UID,U.CHINESE_NAME,U.ENGLISH_NAME,U.PHONE,U.DEPT_ID,U.POSITION_ID,U.JOIN_DATE,U.CONTRACT_NATURE).
            from(U).
            where(getConditionsForSalary(companyId,workAddrId,keyword,allowUids,filterDeptIds,minJoinDate,maxJoinDate,status,today,currentMonth)).
            orderBy(U.JOIN_DATE.desc()).
            limit(start,size).
            fetchInto(com.jz.jooq.oa.tables.pojos.User.class);
    }

    /**
     * Uses the same pair matching as filterUidsByHrSettings, but across the whole table rather
     * than within a given uid list.
     */
    public List<String> getUidsByHrSettings(List<Pair<String, String>> workAddrid2CompanyIdPair) {
        List<Condition> conditions = Lists.newArrayList();
        for(Pair<String, String> p : workAddrid2CompanyIdPair) {
            conditions.add(U.WORK_ADDR_ID.eq(p.getLeft()).and(U.COMPANY_ID.eq(p.getRight())));
        }
        return this.oaCtx.select(U.UID).from(U).where(DSL.or(conditions)).fetchInto(String.class);

    }

    /**
     * Returns the uids of rows whose COMPANY_ID is null, whatever their STATUS.
     */
    public List<String> getUidsNeedEdit() {
        return this.oaCtx.select(U.UID).from(U).where(U.COMPANY_ID.isNull()).fetchInto(String.class);
    }

    /**
     * Uses getConditions without a department id, join-date range or paging, and returns only the
     * matching uids.
     */
    public List<String> filterUidsForBreakRuleLogs(List<String> allowUids, String companyId, String workAddrId, String keyword, List<String> filterDeptIds, Integer status) {
        return this.oaCtx.select(U.UID).from(U).where(getConditions(null,companyId,workAddrId,keyword,null,null,allowUids,filterDeptIds,null,null,status)).fetchInto(String.class);
    }
}
