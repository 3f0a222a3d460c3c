/*
 * Checks that updateUserWelfare replaces a user's welfare rows wholesale, and how reads order
 * them.
 */
package com.jz.jar.oa.repository;

import static org.junit.jupiter.api.Assertions.*;

import com.jz.jooq.oa.tables.pojos.UserWelfare;
import com.jz.jooq.oa.tables.records.UserWelfareRecord;

import java.util.List;

import org.junit.jupiter.api.Test;

class UserWelfareRepositoryTest extends OAContextSupport {

    @Test
    void welfare() {
        UserWelfareRepository repository = CONTEXT.getBean(UserWelfareRepository.class);
        repository.updateUserWelfare("u2", List.of(new UserWelfareRecord("u2", 9)));
        // The idx 9 row from the first call is gone after this one.
        repository.updateUserWelfare("u2", List.of(new UserWelfareRecord("u2", 1), new UserWelfareRecord("u2", 2)));
        repository.updateUserWelfare("u1", List.of(new UserWelfareRecord("u1", 1)));

        // For one user the newest idx comes first.
        assertEquals(List.of(2, 1), repository.getUserWelfares("u2").stream().map(UserWelfare::getIdx).toList());
        // Across users the order is uid ascending, then idx descending.
        assertEquals(List.of("u1:1", "u2:2", "u2:1"), repository.mutiGetUserWelfares(List.of("u2", "u1")).stream()
                .map(w -> w.getUid() + ":" + w.getIdx()).toList());
    }
}
