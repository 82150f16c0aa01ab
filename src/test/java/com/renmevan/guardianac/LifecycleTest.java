/*
 * Covers plugin start and stop, session data on join and quit, the periodic cleanup and the
 * database's day and player queries. Unlike the other test classes, each test builds its own
 * TestServer in its own temporary directory, so every test starts with an empty database and log
 * folder.
 */
package com.renmevan.guardianac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renmevan.guardianac.managers.DatabaseManager;
import com.renmevan.guardianac.models.Violation;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LifecycleTest {

    @TempDir
    Path dir;

    private static Violation at(String check, LocalDateTime time) {
        // A random UUID and a chosen time let rows be dated in the past without waiting.
        return new Violation(UUID.randomUUID(), "Old", check, "d", 1, 20.0, 0.0, Timestamp.valueOf(time));
    }

    @Test
    void startWritesConfigAndOpensDatabaseAndLogThenStopClosesThem() throws Exception {
        TestServer server = new TestServer(dir);
        File data = new File(dir.toFile(), "plugins/GuardianAC");
        assertTrue(new File(data, "config.yml").isFile());
        assertTrue(new File(data, "database.db").isFile());
        assertTrue(new File(data, "logs/guardianac-" + LocalDate.now() + ".log").isFile());
        assertEquals(11, server.plugin().getCheckManager().getChecks().size());
        assertTrue(server.run("guardian status").contains("GuardianAC Status"));

        // Flushes earlier output, so the later run returns only what stop and the calls after it
        // print.
        server.run();
        server.console.getServer().stop();
        // Calls made after stop must fail quietly: the closed database logs a read error and the
        // closed log writes nothing.
        server.plugin().getDatabaseManager().getAvailableDates();
        server.plugin().getLogManager().logInfo("after stop");
        String printed = server.run();
        assertTrue(printed.contains("GuardianAC désactivé."), printed);
        assertTrue(printed.contains("Erreur lecture des dates!"), printed);
        assertFalse(Files.readString(new File(data, "logs/guardianac-" + LocalDate.now() + ".log").toPath()).contains("after stop"));
    }

    @Test
    void joinCreatesSessionDataAndQuitDropsIt() throws Exception {
        TestServer server = new TestServer(dir);
        server.run("join Steve");
        UUID uuid = server.player("Steve").getUniqueId();
        // Join creates the session entry and quit removes it.
        assertNotNull(server.plugin().getViolationManager().getPlayerData(uuid));
        server.run("quit Steve");
        assertNull(server.plugin().getViolationManager().getPlayerData(uuid));
    }

    @Test
    void cleanupEverySixHoursDeletesRowsAndFilesOlderThanMaxLogsDays() throws Exception {
        TestServer server = new TestServer(dir);
        DatabaseManager db = server.plugin().getDatabaseManager();
        LocalDateTime now = LocalDateTime.now();
        db.insertViolation(at("Fly", now.minusDays(31)));
        db.insertViolation(at("Fly", now.minusDays(30)));
        File logs = new File(dir.toFile(), "plugins/GuardianAC/logs");
        File old = new File(logs, "guardianac-" + LocalDate.now().minusDays(31) + ".log");
        File kept = new File(logs, "guardianac-" + LocalDate.now().minusDays(30) + ".log");
        Files.writeString(old.toPath(), "x");
        Files.writeString(kept.toPath(), "x");

        // At 20 ticks a second, six hours is 432000 ticks; two ticks short of that the cleanup has
        // not yet run, and the last two ticks trigger it.
        server.run("tick 431998");
        assertTrue(old.exists());
        server.run("tick 2");
        assertFalse(old.exists());
        // The cutoff is today minus 30 and the test is strict, so the 31-day-old file and row are
        // removed while the 30-day-old ones stay.
        assertTrue(kept.exists());
        assertEquals(List.of(now.minusDays(30).toLocalDate().toString()), db.getAvailableDates());
    }

    @Test
    void databaseFiltersByDayAndPlayerNewestFirst() throws Exception {
        TestServer server = new TestServer(dir);
        DatabaseManager db = server.plugin().getDatabaseManager();
        // Noon keeps the rows one second before and after it on the same day.
        LocalDateTime noon = LocalDate.now().atTime(12, 0);
        Violation yesterday = at("Speed", noon.minusDays(1));
        db.insertViolation(yesterday);
        db.insertViolation(at("Fly", noon));
        db.insertViolation(at("Reach", noon.plusSeconds(1)));
        db.insertViolation(at("Timer", noon.minusSeconds(1)));

        List<Violation> today = db.getViolationsByDate(LocalDate.now().toString());
        // Text ordering of timestamps puts noon plus one second first and noon minus one second
        // last; yesterday's Speed row is filtered out.
        assertEquals(List.of("Reach", "Fly", "Timer"), today.stream().map(Violation::getCheckName).toList());
        assertEquals(3, db.getTotalViolationsToday());
        assertEquals(List.of(LocalDate.now().toString(), LocalDate.now().minusDays(1).toString()), db.getAvailableDates());
        // Each call to at makes a new UUID, so only yesterday's row belongs to this player.
        assertEquals(1, db.getViolationsByPlayer(yesterday.getPlayerUuid()).size());
        assertEquals(1, db.getTotalViolationCountByPlayer(yesterday.getPlayerUuid()));
    }
}
