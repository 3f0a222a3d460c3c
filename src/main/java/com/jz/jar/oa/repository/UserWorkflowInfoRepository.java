/*
 * Stores and queries workflow forms, which are rows of USER_WORKFLOW_INFO keyed by form id,
 * through oaCtx. Writes create or overwrite a form, move it to a new handler and step, reassign
 * handlers, or clear a result. The listing screens use count and page method pairs built on one
 * condition method each, so a count and its page always filter the same way. Callers pass in id
 * collections worked out elsewhere, and the condition methods narrow them by keyword, creation
 * time, status and company. Several lookups return ids of forms whose status is finished and whose
 * result is a pass.
 */
package com.jz.jar.oa.repository;

import com.google.common.collect.Maps;
import com.jz.common.utils.collection.ArrayMapTools;
import com.jz.jar.oa.enmus.UserWorkflow;
import com.jz.jar.oa.finals.OAFinial;
import com.jz.jooq.oa.Tables;
import com.jz.jooq.oa.tables.UserWorkflowHandler;
import com.jz.jooq.oa.tables.UserWorkflowInfo;
import com.jz.jooq.oa.tables.records.UserWorkflowInfoRecord;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.jooq.Condition;
import org.jooq.SortField;
import org.jooq.TableLike;
import org.jooq.UpdateSetMoreStep;
import org.jooq.impl.DSL;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class UserWorkflowInfoRepository extends OABaseRepository {
    private static final UserWorkflowInfo UWFI = Tables.USER_WORKFLOW_INFO;
    /**
     * Handler rows point to a form through UWFID and are read only by the code 3 join in the paged
     * mutiGetUserWorkflowInfos.
     */
    private static final UserWorkflowHandler H = Tables.USER_WORKFLOW_HANDLER;

    /**
     * The method builds a full record with result null and both timestamps set to the same moment.
     * Because the update branch writes the same record, resubmitting an existing id resets its
     * createTime and clears its result. workflowStatus must not be null, since its code is read.
     */
    public void addOrUpdateUserWorkflowInfo(String identify, String uid, String wfid,
                                            String companyId, String workAddrId,
                                            String title, String reason, String handler,
                                            Integer nextStep, String remarks,
                                            UserWorkflow workflowStatus) {
        long timeMillis = System.currentTimeMillis();
        UserWorkflowInfoRecord workflowInfoRecord = new UserWorkflowInfoRecord();
        workflowInfoRecord.setId(identify);
        workflowInfoRecord.setUid(uid);
        workflowInfoRecord.setWfid(wfid);
        workflowInfoRecord.setCompanyId(companyId);
        workflowInfoRecord.setWorkAddrId(workAddrId);
        workflowInfoRecord.setTitle(title);
        workflowInfoRecord.setReason(reason);
        workflowInfoRecord.setHandler(handler);  // 下一个处理人，只记住1个
        workflowInfoRecord.setNextStep(nextStep);
        workflowInfoRecord.setStatus(workflowStatus.getCode());
        workflowInfoRecord.setResult(null);
        workflowInfoRecord.setRemarks(remarks); // 单据提交时输入的信息
        workflowInfoRecord.setCreateTime(timeMillis);
        workflowInfoRecord.setLastUpdate(timeMillis);
        oaCtx.insertInto(UWFI)
                .set(workflowInfoRecord)
                .onDuplicateKeyUpdate() // id即单据号相同时覆盖原记录
                .set(workflowInfoRecord)
                .execute();
    }

    public Condition getWhereCondition(Collection<String> uwfids, String keyword, Long startTime, Long endTime, String nickname, String companyId,
                                       Collection<String> nickUwfids, Integer flowCode) {

        // Every filter starts from the ids passed in, so an empty uwfids collection matches no
        // form, whatever else is given.
        Condition condition = UWFI.ID.in(uwfids);
        if (StringUtils.isNotEmpty(keyword)) {
            // The keyword is a substring match on either the title or the form id, so "12" finds a
            // form titled "Q12 trip" and a form whose id contains 12.
            condition = condition.and(DSL.or(UWFI.TITLE.like("%" + keyword + "%"),UWFI.ID.like("%" + keyword + "%")));
        }
        // A range is applied only when both bounds are given, and a single bound is ignored.
        // BETWEEN includes both ends, so 1000 to 2000 keeps createTime 1000 and 2000.
        if (startTime!=null&&endTime!=null){
            condition = condition.and(UWFI.CREATE_TIME.between(startTime,endTime));
        }
        if (flowCode != null) {
            // 99 表示进行中和已完成
            if (OAFinial.FLOWTYPE.equals(flowCode)){
                condition = condition.and(UWFI.STATUS.in(UserWorkflow.INFO_ING.getCode(),UserWorkflow.INFO_FINISHED.getCode()));
            }
            else {
                condition = condition.and(UWFI.STATUS.eq(flowCode));
            }
        }

        // The nickname id filter applies when a nickname and its matched ids were given. A nickname
        // that matched no ids leaves no form.
        if (StringUtils.isNotEmpty(nickname) && nickUwfids != null) {
            condition = condition.and(UWFI.ID.in(nickUwfids));
        }
        if (StringUtils.isNotEmpty(companyId)) {
            condition = condition.and(UWFI.COMPANY_ID.eq(companyId));
        }
        return condition;
    }

    /**
     * This reuses getWhereCondition with the same arguments as the page query, so the total
     * matches what paging walks through.
     */
    public int cntWorkflows(List<String> uwfids, String keyword, Long startTime, Long endTime, String nickname, String companyId,
                            Collection<String> nickUwfids, Integer flowCode) {
        return oaCtx.fetchCount(UWFI,(getWhereCondition(uwfids, keyword, startTime, endTime, nickname, companyId,nickUwfids,flowCode)));
    }

    public List<com.jz.jooq.oa.tables.pojos.UserWorkflowInfo> mutiGetUserWorkflowInfos(Collection<String> uwfids, String keyword, Long startTime, Long endTime, String nickname, String companyId,
            Collection<String> nickUwfids, int start, int size, Integer flowCode,String uid ,int code) {
        // With code 3 and a uid, the form table is joined to its handler rows. Only forms where
        // that uid has a handler row with a result set are kept, and they are ordered by that
        // handler row's lastUpdate instead of creation time.
        TableLike source = UWFI;
        Condition condition = getWhereCondition(uwfids, keyword, startTime, endTime, nickname, companyId,nickUwfids,flowCode);
        SortField sf = UWFI.CREATE_TIME.desc();
        if(code==3&&StringUtils.isNotEmpty(uid)){
            source = UWFI.join(H).on(UWFI.ID.eq(H.UWFID));
            condition =condition.and(H.UID.eq(uid).and(H.RESULT.isNotNull()));
            sf = H.LAST_UPDATE.desc();
        }
        // GROUP BY on the form id collapses the several joined rows that one form can have.
        // limit(start, size) is offset then count, so start 20 and size 10 returns the 21st to
        // 30th form.
        return oaCtx.select(UWFI.fields()).from(source).where(condition).groupBy(UWFI.ID).orderBy(sf).limit(start, size).fetchInto(com.jz.jooq.oa.tables.pojos.UserWorkflowInfo.class);
    }

    public com.jz.jooq.oa.tables.pojos.UserWorkflowInfo getUserWorkflowInfo(String id) {
        return oaCtx.selectFrom(UWFI).where(UWFI.ID.eq(id)).fetchAnyInto(com.jz.jooq.oa.tables.pojos.UserWorkflowInfo.class);
    }

    /**
     * Handler and step are always written, so passing null clears them. Status and result change
     * only when non-null, which lets a caller move a form forward without touching either.
     */
    public void updateHandleInfo(String id, String handler, Integer step, UserWorkflow status,UserWorkflow result) {
        UpdateSetMoreStep<UserWorkflowInfoRecord> moreStep = oaCtx.update(UWFI).set(UWFI.HANDLER, handler)
                .set(UWFI.NEXT_STEP, step)
                .set(UWFI.LAST_UPDATE, System.currentTimeMillis());
        if(null!=status){
            moreStep = moreStep.set(UWFI.STATUS,status.getCode());
        }
        if(null!=result){
            moreStep = moreStep.set(UWFI.RESULT,result.getCode());
        }

        moreStep.where(UWFI.ID.eq(id)).execute();
    }

    /**
     * The method counts the user's forms per status. For example, rows for status 1 with 3 forms,
     * status 2 with 5 and status 0 with 2 give going=3, end=5 and all=10. Statuses other than 1
     * and 2 count only toward all. With no forms the map is empty and has no all key.
     */
    public Map<String,Integer> getStatusMap(String uid) {
        List<Map<String, Object>> maps = oaCtx.select(UWFI.STATUS.as("status"), DSL.count().as("cnt")).from(UWFI).where(UWFI.UID.eq(uid)).groupBy(UWFI.STATUS)
                .fetchMaps();
        Map<String,Integer> rsMap = Maps.newHashMap();
        if(ArrayMapTools.isNotEmpty(maps)){
            Integer all =0;
            for(Map<String, Object> it : maps){
                if(MapUtils.getString(it,"status").equals("1")){
                    all+=MapUtils.getInteger(it,"cnt");
                    rsMap.put("going",MapUtils.getInteger(it,"cnt"));
                }
                else  if(MapUtils.getString(it,"status").equals("2")){
                    all+=MapUtils.getInteger(it,"cnt");
                    rsMap.put("end",MapUtils.getInteger(it,"cnt"));
                }
                else{
                    all+=MapUtils.getInteger(it,"cnt");
                }
            }
            rsMap.put("all",all);

        }
        return rsMap;
    }

    /**
     * Ordering by lastUpdate descending before fetchAny gives the most recently updated passed,
     * finished form of that workflow, or null if there is none.
     */
    public String getLatestPassedWorkflowId(String uid, String wfid) {
        return oaCtx.select(UWFI.ID).from(UWFI).where(UWFI.UID.eq(uid).and(UWFI.WFID.eq(wfid))
                .and(UWFI.RESULT.eq(UserWorkflow.RESULT_PASS.getCode())).and(UWFI.STATUS.eq(UserWorkflow.INFO_FINISHED.getCode())))
                .orderBy(UWFI.LAST_UPDATE.desc()).fetchAnyInto(String.class);
    }

    public List<String> mutiGetUserWorkflowId(String uid, String wfid, String keyword) {
        // An empty keyword adds an always-true condition, and otherwise the keyword matches any
        // part of the id. There is no ordering, so which 50 ids come back when more match is left
        // to the database.
        return oaCtx.select(UWFI.ID).from(UWFI).where(UWFI.UID.eq(uid).and(UWFI.WFID.eq(wfid))
                .and(UWFI.RESULT.eq(UserWorkflow.RESULT_PASS.getCode())).and(UWFI.STATUS.eq(UserWorkflow.INFO_FINISHED.getCode()))
                .and(StringUtils.isEmpty(keyword) ? DSL.trueCondition() : UWFI.ID.like("%" + keyword + "%")))
                .limit(50).fetchInto(String.class);
    }

    public List<String> mutiGetUserWorkflowIds(String uid, Collection<String> wfids, String keyword) {
        return oaCtx.select(UWFI.ID).from(UWFI).where(UWFI.UID.eq(uid).and(UWFI.WFID.in(wfids))
                .and(UWFI.RESULT.eq(UserWorkflow.RESULT_PASS.getCode())).and(UWFI.STATUS.eq(UserWorkflow.INFO_FINISHED.getCode()))
                .and(StringUtils.isEmpty(keyword) ? DSL.trueCondition() : UWFI.ID.like("%" + keyword + "%")))
                .limit(50).fetchInto(String.class);
    }
    /**
     * This uses the same filter as mutiGetUserWorkflowIds, but the condition has no user column,
     * so passed, finished forms of any user are returned, still capped at 50.
     */
    public List<String> mutiGetAllLogisticsFWorkflowIds(String uid, Collection<String> wfids, String keyword) {
        return oaCtx.select(UWFI.ID).from(UWFI).where(UWFI.WFID.in(wfids)
                .and(UWFI.RESULT.eq(UserWorkflow.RESULT_PASS.getCode())).and(UWFI.STATUS.eq(UserWorkflow.INFO_FINISHED.getCode()))
                .and(StringUtils.isEmpty(keyword) ? DSL.trueCondition() : UWFI.ID.like("%" + keyword + "%")))
                .limit(50).fetchInto(String.class);
    }

    public List<com.jz.jooq.oa.tables.pojos.UserWorkflowInfo> mutiGetUserWorkflows(String uid, String name) {
        // The name argument is compared with WFID, and all passed, finished forms come back as
        // full pojos with no limit.
        return oaCtx.selectFrom(UWFI).where(UWFI.UID.eq(uid).and(UWFI.WFID.eq(name))
                .and(UWFI.RESULT.eq(UserWorkflow.RESULT_PASS.getCode())).and(UWFI.STATUS.eq(UserWorkflow.INFO_FINISHED.getCode())))
                .fetchInto(com.jz.jooq.oa.tables.pojos.UserWorkflowInfo.class);
    }

    public List<String> getUserLeaveWorkflowInProgress(String uid, String workflowKey) {
        // Returns ids of the user's forms for this workflow key that are still in the in-progress
        // status.
        return oaCtx.select(UWFI.ID).from(UWFI).where(UWFI.UID.eq(uid).and(UWFI.WFID.eq(workflowKey).and(UWFI.STATUS.eq(UserWorkflow.INFO_ING.getCode())))).fetchInto(String.class);
    }

    public void updateBackModifyToNormal(String uwfid, String remarks) {
        // The typed local makes the null resolve to the set(Field<Integer>, Integer) overload,
        // which a bare null literal could not pick unambiguously. Only result, remarks and
        // lastUpdate change, and status is left as it is.
        Integer nullCode = null;
        oaCtx.update(UWFI).set(UWFI.RESULT, nullCode).set(UWFI.REMARKS, remarks).set(UWFI.LAST_UPDATE, System.currentTimeMillis())
                .where(UWFI.ID.eq(uwfid)).execute();
    }

    public List<String> mutiGetAllAssetReportIds(String uid, String name) {
        // Like mutiGetUserWorkflows, the name argument matches WFID, but there is no user
        // condition and no limit.
        return oaCtx.select(UWFI.ID).from(UWFI).where(UWFI.WFID.eq(name)
                .and(UWFI.RESULT.eq(UserWorkflow.RESULT_PASS.getCode())).and(UWFI.STATUS.eq(UserWorkflow.INFO_FINISHED.getCode())))
                .fetchInto(String.class);
    }

    public List<com.jz.jooq.oa.tables.pojos.UserWorkflowInfo> mutiGetUserWorkflowInfos(Collection<String> uwfids) {
        return oaCtx.selectFrom(UWFI).where(UWFI.ID.in(uwfids)).fetchInto(com.jz.jooq.oa.tables.pojos.UserWorkflowInfo.class);
    }

    public List<String> getUwfidsInProgressNeedUid(Collection<String> uwfidsNeedUid) {
        // From the ids given, this keeps only those whose form is currently in progress.
        return oaCtx.select(UWFI.ID).from(UWFI).where(UWFI.ID.in(uwfidsNeedUid).and(UWFI.STATUS.eq(UserWorkflow.INFO_ING.getCode()))).fetchInto(String.class);
    }

    public void updateHandler(Collection<String> uwfids, String uid, String taker) {
        // Only forms whose current handler is uid are handed to taker. Forms in the collection
        // held by anyone else keep their handler.
        oaCtx.update(UWFI).set(UWFI.HANDLER, taker).where(UWFI.ID.in(uwfids).and(UWFI.HANDLER.eq(uid))).execute();
    }

    public List<String> getUwfidsByWfid(Collection<String> wfids) {
        return oaCtx.select(UWFI.ID).from(UWFI).where(purchaseCondition(wfids)).fetchInto(String.class);
    }

    public List<String> filterPurchaseUwfids(String uwfid, Collection<String> wfids) {
        // The uwfid argument is matched as a substring of the form id within the same set of forms
        // that getUwfidsByWfid returns.
        return oaCtx.select(UWFI.ID).from(UWFI).where(purchaseCondition(wfids).and(UWFI.ID.like("%" + uwfid + "%"))).fetchInto(String.class);
    }

    private Condition purchaseCondition(Collection<String> wfids) {
        Condition condition = UWFI.WFID.in(wfids);
        // The net effect is to keep forms whose status is INFO_FINISHED and whose result has been
        // set.
        condition = condition.and(UWFI.STATUS.ne(UserWorkflow.INFO_WAIT.getCode()).and(UWFI.STATUS.eq(UserWorkflow.INFO_FINISHED.getCode()).and(UWFI.RESULT.isNotNull())));
        return condition;
    }


    /**
     * This is the count half of the created-by-me pair and shares its condition with
     * mutiGetCreatedByMe.
     */
    public int cntCreatedByMe(String uid, String keyword, Long startTime, Long endTime, Collection<String> nicknameUwfids, String companyId, Integer flowType) {
        return oaCtx.fetchCount(UWFI,(getCreatedByMeConditon(uid, keyword, startTime, endTime, nicknameUwfids, companyId, flowType)));
    }

    private Condition getCreatedByMeConditon(String uid, String keyword, Long startTime, Long endTime, Collection<String> nicknameUwfids, String companyId, Integer flowCode) {
        // The filter starts from the creator rather than an id list. flowCode is compared as a
        // plain status code, with no special case for OAFinial.FLOWTYPE as in getWhereCondition.
        Condition condition = (UWFI.UID.eq(uid));
        if (StringUtils.isNotEmpty(keyword)) {
            condition = condition.and(DSL.or(UWFI.TITLE.like("%" + keyword + "%"),UWFI.ID.like("%" + keyword + "%")));
        }
        if (startTime!=null&&endTime!=null){
            condition = condition.and(UWFI.CREATE_TIME.between(startTime,endTime));
        }
        if (flowCode != null) {
            condition = condition.and(UWFI.STATUS.eq(flowCode));
        }
        // This applies whenever the collection is non-null, even if no nickname was searched. A
        // non-null empty collection therefore matches no forms.
        if(nicknameUwfids!=null){
            condition = condition.and(UWFI.ID.in(nicknameUwfids));
        }
        if(StringUtils.isNotEmpty(companyId)){
            condition = condition.and(UWFI.COMPANY_ID.eq(companyId));
        }
        return condition;
    }
    public List<com.jz.jooq.oa.tables.pojos.UserWorkflowInfo> mutiGetCreatedByMe(String uid, String keyword, Long startTime, Long endTime, Collection<String> nicknameUwfids, String companyId, Integer flowType, int start, int size) {
        return oaCtx.selectFrom(UWFI).where(getCreatedByMeConditon(uid, keyword, startTime, endTime, nicknameUwfids, companyId, flowType))
                .orderBy(UWFI.CREATE_TIME.desc()).limit(start,size).fetchInto(com.jz.jooq.oa.tables.pojos.UserWorkflowInfo.class);
    }

    /**
     * This is the count half of the waited-for-me pair. Here uwfids is the only way to choose
     * forms, and no status filter is applied.
     */
    public int cntWaitedForMe(String keyword, Long startTime, Long endTime, String companyId, Collection<String> uwfids) {
        return oaCtx.fetchCount(UWFI,(getWaitedForMeCondition(keyword, startTime, endTime, uwfids, companyId)));
    }

    private Condition getWaitedForMeCondition(String keyword, Long startTime, Long endTime, Collection<String> uwfids, String companyId) {
        Condition condition = (UWFI.ID.in(uwfids));
        if (StringUtils.isNotEmpty(keyword)) {
            condition = condition.and(DSL.or(UWFI.TITLE.like("%" + keyword + "%"),UWFI.ID.like("%" + keyword + "%")));
        }
        if (startTime!=null&&endTime!=null){
            condition = condition.and(UWFI.CREATE_TIME.between(startTime,endTime));
        }
        if(StringUtils.isNotEmpty(companyId)){
            condition = condition.and(UWFI.COMPANY_ID.eq(companyId));
        }
        return condition;
    }

    public List<com.jz.jooq.oa.tables.pojos.UserWorkflowInfo> mutiGetWaitedForMe(String keyword, Long startTime, Long endTime, String companyId, Collection<String> uwfids, int start, int size) {
        return oaCtx.selectFrom(UWFI).where(getWaitedForMeCondition(keyword, startTime, endTime, uwfids, companyId))
                .orderBy(UWFI.CREATE_TIME.desc()).limit(start, size)
                .fetchInto(com.jz.jooq.oa.tables.pojos.UserWorkflowInfo.class);
    }

    /**
     * This is public like getWhereCondition and applies status as an exact code. The caller
     * chooses which forms count as processed through uwfids.
     */
    public Condition getProcessedByMeCondition(Collection<String> uwfids, String keyword, Long startTime, Long endTime, String companyId, Integer flowType) {
        Condition condition = (UWFI.ID.in(uwfids));
        if (StringUtils.isNotEmpty(keyword)) {
            condition = condition.and(DSL.or(UWFI.TITLE.like("%" + keyword + "%"),UWFI.ID.like("%" + keyword + "%")));
        }
        if (startTime!=null&&endTime!=null){
            condition = condition.and(UWFI.CREATE_TIME.between(startTime,endTime));
        }
        if(StringUtils.isNotEmpty(companyId)){
            condition = condition.and(UWFI.COMPANY_ID.eq(companyId));
        }
        if(flowType!=null){
            condition = condition.and(UWFI.STATUS.eq(flowType));
        }
        return condition;
    }

    public int cntProcessedByMe(Collection<String> uwfids, String keyword, Long startTime, Long endTime, String companyId, Integer flowType) {
        return oaCtx.fetchCount(UWFI,(getProcessedByMeCondition(uwfids, keyword, startTime, endTime, companyId, flowType)));
    }

    public List<com.jz.jooq.oa.tables.pojos.UserWorkflowInfo> mutiGetProcessedByMe(Collection<String> uwfids, String keyword, Long startTime, Long endTime, String companyId, Integer flowType, int start, int size) {
        return oaCtx.selectFrom(UWFI).where(getProcessedByMeCondition(uwfids, keyword, startTime, endTime, companyId, flowType))
                .orderBy(UWFI.CREATE_TIME.desc()).limit(start, size)
                .fetchInto(com.jz.jooq.oa.tables.pojos.UserWorkflowInfo.class);
    }

    /**
     * This is the count half of the copied-to-me pair. Like waited-for-me, it has no status
     * filter, so forms in any status among uwfids are counted.
     */
    public int cntCopiedToMe(Collection<String> uwfids, String keyword, Long startTime, Long endTime, String companyId) {
        return oaCtx.fetchCount(UWFI,(getCopiedToMeCondition(uwfids, keyword, startTime, endTime, companyId)));
    }

    private Condition getCopiedToMeCondition(Collection<String> uwfids, String keyword, Long startTime, Long endTime, String companyId) {
        Condition condition = (UWFI.ID.in(uwfids));
        if (StringUtils.isNotEmpty(keyword)) {
            condition = condition.and(DSL.or(UWFI.TITLE.like("%" + keyword + "%"),UWFI.ID.like("%" + keyword + "%")));
        }
        if (startTime!=null&&endTime!=null){
            condition = condition.and(UWFI.CREATE_TIME.between(startTime,endTime));
        }
        if(StringUtils.isNotEmpty(companyId)){
            condition = condition.and(UWFI.COMPANY_ID.eq(companyId));
        }
        return condition;
    }

    public List<com.jz.jooq.oa.tables.pojos.UserWorkflowInfo> mutiGetCopiedToMe(Collection<String> uwfids, String keyword, Long startTime, Long endTime, String companyId, int start, int size) {
        // The page is ordered by creation time, newest first, and offset start and size work as in
        // the other paged lists.
        return oaCtx.selectFrom(UWFI).where(getCopiedToMeCondition(uwfids, keyword, startTime, endTime, companyId))
                .orderBy(UWFI.CREATE_TIME.desc()).limit(start, size)
                .fetchInto(com.jz.jooq.oa.tables.pojos.UserWorkflowInfo.class);
    }
}
