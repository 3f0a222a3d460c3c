/*
 * Read-only company lookups through the oaCtx jOOQ context inherited from OABaseRepository,
 * mapping rows into the generated Company POJO.
 */
package com.jz.jar.oa.repository;

import com.jz.jooq.oa.Tables;
import com.jz.jooq.oa.tables.Company;

import java.util.Collection;
import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class OACompanyRepository extends OABaseRepository {
    private static final Company C = Tables.COMPANY;

    public List<com.jz.jooq.oa.tables.pojos.Company> getAllCompany() {
        // Only enabled rows (ENABLE = 1) are returned; rows with any other value are left out.
        return oaCtx.selectFrom(C).where(C.ENABLE.eq(1)).fetchInto(com.jz.jooq.oa.tables.pojos.Company.class);
    }

    public List<com.jz.jooq.oa.tables.pojos.Company> multiGetSimpleCompanies(Collection<String> companyIds) {
        // Only ID and NAME are fetched, so the other POJO fields stay null. There is no ENABLE
        // filter, so disabled companies are included.
        return oaCtx.select(C.ID, C.NAME)
                .from(C)
                .where(C.ID.in(companyIds))
                .fetchInto(com.jz.jooq.oa.tables.pojos.Company.class);
    }

    public com.jz.jooq.oa.tables.pojos.Company getCompany(String companyId) {
        // fetchAnyInto gives null when no row matches, and any one row if several match; disabled
        // companies are also returned.
        return oaCtx.selectFrom(C).where(C.ID.eq(companyId)).fetchAnyInto(com.jz.jooq.oa.tables.pojos.Company.class);
    }
}
