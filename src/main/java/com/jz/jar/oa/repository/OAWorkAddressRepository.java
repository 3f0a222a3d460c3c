/*
 * Reads the work address table through the inherited oaCtx. It returns a list of enabled
 * addresses, looks up a single address by id, and fetches only id and name for several ids.
 */
package com.jz.jar.oa.repository;

import com.jz.jooq.oa.Tables;
import com.jz.jooq.oa.tables.WorkAddress;

import java.util.Collection;
import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class OAWorkAddressRepository extends OABaseRepository {

    private static final WorkAddress WD = Tables.WORK_ADDRESS;

    public List<com.jz.jooq.oa.tables.pojos.WorkAddress> getAllWorkAddress() {
        // Lists only rows whose ENABLE equals 1.
        return this.oaCtx.selectFrom(WD).where(WD.ENABLE.eq(1)).fetchInto(com.jz.jooq.oa.tables.pojos.WorkAddress.class);
    }

    /**
     * Unlike getAllWorkAddress, this ignores ENABLE; the result is null when no row has the id.
     */
    public com.jz.jooq.oa.tables.pojos.WorkAddress getWorkAddress(String workAddrId) {
        return this.oaCtx.selectFrom(WD).where(WD.ID.eq(workAddrId)).fetchAnyInto(com.jz.jooq.oa.tables.pojos.WorkAddress.class);
    }

    /**
     * Only ID and NAME are selected, so every other field of the returned objects stays null.
     */
    public List<com.jz.jooq.oa.tables.pojos.WorkAddress> mutiGetSimpleWorkAddress(Collection<String> wkIds) {
        return this.oaCtx.select(WD.ID, WD.NAME)
            .from(WD)
            .where(WD.ID.in(wkIds))
            .fetchInto(com.jz.jooq.oa.tables.pojos.WorkAddress.class);
    }
}
