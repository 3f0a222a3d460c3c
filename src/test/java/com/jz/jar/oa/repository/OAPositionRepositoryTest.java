/*
 * Checks OAPositionRepository with one enabled and one disabled position inserted directly.
 */
package com.jz.jar.oa.repository;

import static com.jz.jooq.oa.Tables.POSITION;
import static org.junit.jupiter.api.Assertions.*;

import com.jz.jooq.oa.tables.pojos.Position;

import java.util.List;

import org.junit.jupiter.api.Test;

class OAPositionRepositoryTest extends OAContextSupport {

    @Test
    void positions() {
        OAPositionRepository repository = CONTEXT.getBean(OAPositionRepository.class);
        DB.insertInto(POSITION, POSITION.ID, POSITION.ENABLE).values("p1", 1).values("p2", 0).execute();

        // getAllPosition is expected to hide the disabled p2.
        assertEquals(List.of("p1"), repository.getAllPosition().stream().map(Position::getId).toList());
        // The disabled p2 is kept and the unknown id dropped, so two of the three come back.
        assertEquals(2, repository.mutiGetPositions(List.of("p1", "p2", "none")).size());
        assertEquals(0, repository.getPosition("p2").getEnable());
    }
}
