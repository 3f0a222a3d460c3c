/*
 * Stores training entries per user. updateUserTraining replaces all of a user's rows with one
 * delete followed by a batch insert, and createUserTraining adds a single row. Both read methods
 * return rows with the highest IDX first.
 */
package com.jz.jar.oa.repository;

import com.jz.jooq.oa.Tables;
import com.jz.jooq.oa.tables.UserTraining;
import com.jz.jooq.oa.tables.records.UserTrainingRecord;

import java.util.Collection;
import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class UserTrainingRepository extends OABaseRepository {

    private static final UserTraining T = Tables.USER_TRAINING;

    /**
     * Deletes every row for fuid before inserting, so rows missing from the list are gone
     * afterwards. The inserted records must carry fuid as their UID to be read back under it.
     */
    public void updateUserTraining(String fuid, List<UserTrainingRecord> trainingRecords) {
        this.oaCtx.deleteFrom(T).where(T.UID.eq(fuid)).execute();
        this.oaCtx.batchInsert(trainingRecords).execute();
    }

    public List<com.jz.jooq.oa.tables.pojos.UserTraining> getUserTrainings(String fuid) {
        return this.oaCtx.selectFrom(T).where(T.UID.eq(fuid)).orderBy(T.IDX.desc()).fetchInto(com.jz.jooq.oa.tables.pojos.UserTraining.class);
    }

    /**
     * Builds a full record, stamps LAST_UPDATED with the current time in epoch milliseconds, and
     * inserts it as a new row with no duplicate-key handling.
     */
    public void createUserTraining(String fuid, int idx, String name, String type, Long startTime, Long endTime, int status, String remark, String certificate) {
        UserTrainingRecord record = new UserTrainingRecord();
        record.setUid(fuid);
        record.setIdx(idx);
        record.setName(name);
        record.setType(type);
        record.setStartTime(startTime);
        record.setEndTime(endTime);
        record.setStatus(status);
        record.setRemark(remark);
        record.setCertificate(certificate);
        record.setLastUpdated(System.currentTimeMillis());
        this.oaCtx.insertInto(T).set(record).execute();
    }

    public List<com.jz.jooq.oa.tables.pojos.UserTraining> mutiGetUserTrainings(Collection<String> uids) {
        // Sorting by UID first keeps each user's trainings together, and within one user the
        // highest IDX comes first.
        return this.oaCtx.selectFrom(T).where(T.UID.in(uids)).orderBy(T.UID.asc(), T.IDX.desc()).fetchInto(com.jz.jooq.oa.tables.pojos.UserTraining.class);
    }
}
