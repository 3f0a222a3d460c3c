/*
 * Read-only department lookups through the inherited oaCtx context, including one-level
 * parent-to-child queries that callers can repeat to walk down the department tree.
 */
package com.jz.jar.oa.repository;

import com.jz.jooq.oa.Tables;
import com.jz.jooq.oa.tables.Department;

import java.util.Collection;
import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class OADepartmentRepository extends OABaseRepository {
    private static final Department D = Tables.DEPARTMENT;

    public List<com.jz.jooq.oa.tables.pojos.Department> getAllDepartment() {
        // Ordered by LEVEL ascending, then by CREATE_TIME, so lower levels come first and ties
        // keep creation order.
        return oaCtx.selectFrom(D).where(D.ENABLE.eq(1))
                .orderBy(D.LEVEL.asc(), D.CREATE_TIME.asc())
                .fetchInto(com.jz.jooq.oa.tables.pojos.Department.class);
    }

    public List<com.jz.jooq.oa.tables.pojos.Department> mutiGetDepartment(Collection<String> deptIds) {
        // Returns full rows without the ENABLE filter, so disabled departments are included. An
        // empty collection matches no row.
        return oaCtx.selectFrom(D).where(D.ID.in(deptIds)).fetchInto(com.jz.jooq.oa.tables.pojos.Department.class);
    }

    public List<com.jz.jooq.oa.tables.pojos.Department> multiGetSimpleDepartment(Collection<String> deptIds) {
        // Same match as mutiGetDepartment, but fills only ID and NAME, leaving the other fields
        // null.
        return oaCtx.select(D.ID, D.NAME).from(D).where(D.ID.in(deptIds))
                .fetchInto(com.jz.jooq.oa.tables.pojos.Department.class);
    }

    public com.jz.jooq.oa.tables.pojos.Department getDepartment(String deptId) {
        // Returns null if the id is unknown; the ENABLE flag is not checked.
        return oaCtx.selectFrom(D).where(D.ID.eq(deptId))
                .fetchAnyInto(com.jz.jooq.oa.tables.pojos.Department.class);
    }

    public List<String> getChildDept(String parentDeptId) {
        // Returns only direct, enabled children of one parent, not deeper descendants; a leaf
        // department gives an empty list.
        return oaCtx.select(D.ID).from(D).where(D.PARENT_ID.eq(parentDeptId).and(D.ENABLE.eq(1)))
                .fetchInto(String.class);
    }

    public List<String> mutiGetChildDept(List<String> lv2Ids) {
        // Returns direct enabled children of all the given parents in one query as one flat list,
        // with no ordering and no grouping by parent.
        return oaCtx.select(D.ID).from(D).where(D.PARENT_ID.in(lv2Ids).and(D.ENABLE.eq(1)))
                .fetchInto(String.class);
    }
}
