/*
 * Keeps each user's position history as a set of rows that is replaced as a whole.
 * updateUserPositionHistory deletes every row for a uid and inserts the given records, and
 * getUserPositionHistorys reads them back highest IDX first.
 */
package com.jz.jar.oa.repository;

import com.jz.jooq.oa.Tables;
import com.jz.jooq.oa.tables.UserPositionHistory;
import com.jz.jooq.oa.tables.records.UserPositionHistoryRecord;

import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class UserPositionHistoryRepository extends OABaseRepository {

    private static final UserPositionHistory P = Tables.USER_POSITION_HISTORY;

    /**
     * The records are inserted as given, so each must carry fuid as its UID for
     * getUserPositionHistorys to find it afterwards.
     */
    public void updateUserPositionHistory(String fuid, List<UserPositionHistoryRecord> positionRecords) {
        this.oaCtx.deleteFrom(P).where(P.UID.eq(fuid)).execute();
        this.oaCtx.batchInsert(positionRecords).execute();
    }

    public List<com.jz.jooq.oa.tables.pojos.UserPositionHistory> getUserPositionHistorys(String fuid) {
        return this.oaCtx.selectFrom(P).where(P.UID.eq(fuid)).orderBy(P.IDX.desc()).fetchInto(com.jz.jooq.oa.tables.pojos.UserPositionHistory.class);
    }
}
