/*
 * Checks OADepartmentRepository on a small tree: two top-level departments and three children, one
 * of them disabled. The create times are chosen so that each expected order differs from the
 * insertion order.
 */
package com.jz.jar.oa.repository;

import static com.jz.jooq.oa.Tables.DEPARTMENT;
import static org.junit.jupiter.api.Assertions.*;

import com.jz.jooq.oa.tables.pojos.Department;

import java.util.List;

import org.junit.jupiter.api.Test;

class OADepartmentRepositoryTest extends OAContextSupport {

    @Test
    void departments() {
        OADepartmentRepository repository = CONTEXT.getBean(OADepartmentRepository.class);
        DB.insertInto(DEPARTMENT, DEPARTMENT.ID, DEPARTMENT.NAME, DEPARTMENT.PARENT_ID, DEPARTMENT.LEVEL, DEPARTMENT.ENABLE, DEPARTMENT.CREATE_TIME)
                .values("d1", "Sales", null, 1, 1, 20L)
                .values("d2", "Finance", null, 1, 1, 10L)
                .values("d3", "East sales", "d1", 2, 1, 5L)
                .values("d4", "Closed", "d1", 2, 0, 1L)
                .values("d5", "Tax", "d2", 2, 1, 30L)
                .execute();

        // The disabled d4 is dropped. The expected order fits level first, then create time
        // ascending: level 1 gives d2 (10) before d1 (20), and level 2 gives d3 (5) before d5
        // (30).
        assertEquals(List.of("d2", "d1", "d3", "d5"), repository.getAllDepartment().stream().map(Department::getId).toList());
        // Unlike getAllDepartment, this keeps the disabled d4.
        assertEquals(2, repository.mutiGetDepartment(List.of("d1", "d4")).size());
        // The simple lookup fills the name but leaves parentId null, while getDepartment fills it.
        Department simple = repository.multiGetSimpleDepartment(List.of("d3")).get(0);
        assertEquals("East sales", simple.getName());
        assertNull(simple.getParentId());
        assertEquals("d1", repository.getDepartment("d3").getParentId());
        // Only enabled children are expected: d4 is also a child of d1 but is disabled.
        assertEquals(List.of("d3"), repository.getChildDept("d1"));
        // Children of several parents come back in no fixed order, hence the sort.
        assertEquals(List.of("d3", "d5"), repository.mutiGetChildDept(List.of("d1", "d2")).stream().sorted().toList());
    }
}
