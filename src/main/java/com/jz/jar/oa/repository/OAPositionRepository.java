/*
 * Read-only position lookups through the inherited oaCtx context, returning generated Position
 * POJOs singly, in batches, or as the whole enabled set.
 */
package com.jz.jar.oa.repository;

import com.jz.jooq.oa.Tables;
import com.jz.jooq.oa.tables.Position;

import java.util.Collection;
import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class OAPositionRepository extends OABaseRepository {
    private static final Position P = Tables.POSITION;

    public List<com.jz.jooq.oa.tables.pojos.Position> getAllPosition() {
        // Only positions with ENABLE = 1 are returned.
        return oaCtx.selectFrom(P).where(P.ENABLE.eq(1)).fetchInto(com.jz.jooq.oa.tables.pojos.Position.class);
    }

    public List<com.jz.jooq.oa.tables.pojos.Position> mutiGetPositions(Collection<String> positionIds) {
        // Matches by id with no ENABLE filter, so disabled positions are included; an empty
        // collection returns an empty list.
        return oaCtx.selectFrom(P).where(P.ID.in(positionIds)).fetchInto(com.jz.jooq.oa.tables.pojos.Position.class);
    }

    public com.jz.jooq.oa.tables.pojos.Position getPosition(String positionId) {
        // Returns null when no position has this id.
        return oaCtx.selectFrom(P).where(P.ID.eq(positionId)).fetchAnyInto(com.jz.jooq.oa.tables.pojos.Position.class);
    }
}
