/*
 * Checks OAWorkAddressRepository with one enabled and one disabled address inserted directly.
 */
package com.jz.jar.oa.repository;

import static com.jz.jooq.oa.Tables.WORK_ADDRESS;
import static org.junit.jupiter.api.Assertions.*;

import com.jz.jooq.oa.tables.pojos.WorkAddress;

import java.util.List;

import org.junit.jupiter.api.Test;

class OAWorkAddressRepositoryTest extends OAContextSupport {

    @Test
    void workAddresses() {
        OAWorkAddressRepository repository = CONTEXT.getBean(OAWorkAddressRepository.class);
        DB.insertInto(WORK_ADDRESS, WORK_ADDRESS.ID, WORK_ADDRESS.NAME, WORK_ADDRESS.ENABLE).values("w1", "Harbour", 1).values("w2", "Old mill", 0).execute();

        // Only the enabled w1 is listed, yet getWorkAddress below still finds the disabled w2.
        assertEquals(List.of("w1"), repository.getAllWorkAddress().stream().map(WorkAddress::getId).toList());
        assertEquals(0, repository.getWorkAddress("w2").getEnable());
        // The simple lookup keeps the disabled w2 and fills its name, but leaves enable null.
        WorkAddress simple = repository.mutiGetSimpleWorkAddress(List.of("w2")).get(0);
        assertEquals("Old mill", simple.getName());
        assertNull(simple.getEnable());
    }
}
