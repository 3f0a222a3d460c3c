/*
 * Checks that updateUserPositionHistory replaces a user's whole history rather than adding to it,
 * and that it leaves other users' rows alone.
 */
package com.jz.jar.oa.repository;

import static org.junit.jupiter.api.Assertions.*;

import com.jz.jooq.oa.tables.pojos.UserPositionHistory;
import com.jz.jooq.oa.tables.records.UserPositionHistoryRecord;

import java.util.List;

import org.junit.jupiter.api.Test;

class UserPositionHistoryRepositoryTest extends OAContextSupport {

    @Test
    void positionHistory() {
        UserPositionHistoryRepository repository = CONTEXT.getBean(UserPositionHistoryRepository.class);
        repository.updateUserPositionHistory("u1", List.of(new UserPositionHistoryRecord("u1", 5)));
        repository.updateUserPositionHistory("u2", List.of(new UserPositionHistoryRecord("u2", 1)));
        // After this call the earlier u1 row with idx 5 is expected to be gone, leaving 1 and 2,
        // while u2's row survives.
        repository.updateUserPositionHistory("u1", List.of(new UserPositionHistoryRecord("u1", 1), new UserPositionHistoryRecord("u1", 2)));

        // Rows come back in descending idx order.
        assertEquals(List.of(2, 1), repository.getUserPositionHistorys("u1").stream().map(UserPositionHistory::getIdx).toList());
        assertEquals(1, repository.getUserPositionHistorys("u2").size());
    }
}
