/*
 * Checks UserTrainingRepository. Trainings are created one at a time by user and index, read back
 * for one user or several, and replaced wholesale by updateUserTraining.
 */
package com.jz.jar.oa.repository;

import static org.junit.jupiter.api.Assertions.*;

import com.jz.jooq.oa.tables.pojos.UserTraining;
import com.jz.jooq.oa.tables.records.UserTrainingRecord;

import java.util.List;

import org.junit.jupiter.api.Test;

class UserTrainingRepositoryTest extends OAContextSupport {

    @Test
    void trainings() {
        UserTrainingRepository repository = CONTEXT.getBean(UserTrainingRepository.class);
        // Arguments are uid, idx, name, type, start, end, status, remark and certificate, as the
        // field check below confirms.
        repository.createUserTraining("u2", 1, "Safety", "online", 100L, 200L, 1, "passed", "cert-1");
        repository.createUserTraining("u2", 2, "First aid", "class", 300L, 400L, 0, null, null);
        repository.createUserTraining("u1", 1, "Induction", "class", 1L, 2L, 1, null, null);

        List<UserTraining> trainings = repository.getUserTrainings("u2");
        // For one user the newest idx comes first, so position 1 of the list holds idx 1.
        assertEquals(List.of(2, 1), trainings.stream().map(UserTraining::getIdx).toList());
        UserTraining first = trainings.get(1);
        assertEquals(List.of("Safety", "online", 100L, 200L, 1, "passed", "cert-1"), List.of(first.getName(), first.getType(),
                first.getStartTime(), first.getEndTime(), first.getStatus(), first.getRemark(), first.getCertificate()));
        // lastUpdated is set even though no argument supplies it.
        assertNotNull(first.getLastUpdated());
        // Across users the order is uid ascending, then idx descending, whatever the order of the
        // given uid list.
        assertEquals(List.of("u1:1", "u2:2", "u2:1"), repository.mutiGetUserTrainings(List.of("u2", "u1")).stream()
                .map(t -> t.getUid() + ":" + t.getIdx()).toList());

        UserTrainingRecord record = new UserTrainingRecord();
        record.setUid("u2");
        record.setIdx(7);
        // Replacing with one record that holds only uid and idx removes both earlier rows of u2.
        repository.updateUserTraining("u2", List.of(record));
        assertEquals(List.of(7), repository.getUserTrainings("u2").stream().map(UserTraining::getIdx).toList());
    }
}
