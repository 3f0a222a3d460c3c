/*
 * Reads and replaces a user's welfare rows in USER_WELFARE through the shared oaCtx jOOQ context.
 * Reads come back as pojos in descending IDX order.
 */
package com.jz.jar.oa.repository;

import com.jz.jooq.oa.Tables;
import com.jz.jooq.oa.tables.UserWelfare;
import com.jz.jooq.oa.tables.records.UserWelfareRecord;

import java.util.Collection;
import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class UserWelfareRepository extends OABaseRepository {
    private static final UserWelfare W = Tables.USER_WELFARE;

    public void updateUserWelfare(String fuid, List<UserWelfareRecord> welfareRecords) {
        // Every existing row for the user is deleted before the insert, so the list passed in
        // becomes the user's whole set rather than being added to it.
        oaCtx.deleteFrom(W).where(W.UID.eq(fuid)).execute();
        oaCtx.batchInsert(welfareRecords).execute();
    }

    public List<com.jz.jooq.oa.tables.pojos.UserWelfare> getUserWelfares(String fuid) {
        return oaCtx.selectFrom(W).where(W.UID.eq(fuid))
                .orderBy(W.IDX.desc())
                .fetchInto(com.jz.jooq.oa.tables.pojos.UserWelfare.class);
    }

    public List<com.jz.jooq.oa.tables.pojos.UserWelfare> mutiGetUserWelfares(Collection<String> fuids) {
        // Sorting by UID first keeps each user's rows together, and each group is in the same
        // descending IDX order as the single-user read.
        return oaCtx.selectFrom(W).where(W.UID.in(fuids))
                .orderBy(W.UID.asc(), W.IDX.desc())
                .fetchInto(com.jz.jooq.oa.tables.pojos.UserWelfare.class);
    }
}
