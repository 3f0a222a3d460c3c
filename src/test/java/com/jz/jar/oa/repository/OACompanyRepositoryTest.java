/*
 * Checks OACompanyRepository against a live table. Two companies, one enabled and one disabled,
 * are written straight through DB, then the test asserts which rows each lookup keeps and which
 * columns it fills.
 */
package com.jz.jar.oa.repository;

import static com.jz.jooq.oa.Tables.COMPANY;
import static org.junit.jupiter.api.Assertions.*;

import com.jz.jooq.oa.tables.pojos.Company;

import java.util.List;

import org.junit.jupiter.api.Test;

class OACompanyRepositoryTest extends OAContextSupport {

    @Test
    void companies() {
        OACompanyRepository repository = CONTEXT.getBean(OACompanyRepository.class);
        DB.insertInto(COMPANY, COMPANY.ID, COMPANY.NAME, COMPANY.ENABLE).values("c1", "North", 1).values("c2", "South", 0).execute();

        // getAllCompany is expected to hide the disabled c2.
        assertEquals(List.of("c1"), repository.getAllCompany().stream().map(Company::getId).toList());
        // multiGetSimpleCompanies is expected to keep the disabled c2, skip the unknown id and
        // leave the enable column null.
        List<Company> simple = repository.multiGetSimpleCompanies(List.of("c2", "none"));
        assertEquals("South", simple.get(0).getName());
        assertNull(simple.get(0).getEnable());
        assertEquals(1, simple.size());
        assertEquals(0, repository.getCompany("c2").getEnable());
        // An unknown id gives null rather than an exception.
        assertNull(repository.getCompany("none"));
    }
}
