/*
 * Exercises what follows a flag: the count, the database row, the daily log line, staff alerts,
 * punishments, auto-ban and exemptions. Every flag comes from an oversized book that BadPackets
 * rejects. Each test uses a different player so the session counts stay separate.
 */
package com.renmevan.guardianac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FlagRulesTest extends PluginTest {

    /**
     * 101 pages is one over the page limit, and one character per page keeps page length out of
     * play.
     */
    static final String FLAG = "book %s 101 1";

    @BeforeAll
    static void start() throws Exception {
        startWith("Admin op", "Cheater", "Watcher", "Banned", "Kicked", "Bypasser", "Boss op");
    }

    private static String flag(String name, int times) {
        return server.repeat(times, FLAG.formatted(name));
    }

    private static String log() throws IOException {
        // The file name carries today's date, so this reads the file being written now.
        return Files.readString(new File(dir.toFile(), "plugins/GuardianAC/logs/guardianac-" + LocalDate.now() + ".log").toPath());
    }

    @Test
    void aFlagIsCountedStoredLoggedAlertedAndPunished() throws IOException {
        // Four flags stay below the broadcast threshold; the fifth reaches it and the op Admin is
        // alerted.
        assertFalse(flag("Cheater", 4).contains("[to Admin]"));
        String printed = flag("Cheater", 1);
        assertTrue(printed.contains("[to Admin] [GuardianAC] Cheater a échoué BadPackets (x5) | BookPages=101 (max=100)"), printed);
        assertEquals(5, server.violations("Cheater", "BadPackets"));
        // Every flag stores a row, so the database total equals the session count.
        assertEquals(5, server.plugin().getDatabaseManager().getTotalViolationCountByPlayer(server.player("Cheater").getUniqueId()));
        assertTrue(log().contains("Cheater | BadPackets (x5) | BookPages=101"));

        // Flags 6 to 14 give no warning; the fifteenth reaches the WARN threshold.
        assertFalse(flag("Cheater", 9).contains("Attention"));
        assertTrue(flag("Cheater", 1).contains("[to Cheater] [GuardianAC] Attention : comportement suspect détecté (BadPackets)"));
        assertTrue(log().contains("[INFO] Punition WARN pour Cheater"));
    }

    @Test
    void alertsSkipOptedOutStaffAndPlayersWithoutThePermission() {
        // Admin turns alerts off and Watcher lacks guardian.alerts, so neither sees the five
        // flags.
        server.run("as Admin guardian alerts");
        String printed = flag("Watcher", 5);
        assertFalse(printed.contains("[to Admin]") || printed.contains("[to Watcher]"), printed);
        server.run("as Admin guardian alerts", "perm Watcher guardian.alerts");
        printed = flag("Watcher", 1);
        assertTrue(printed.contains("[to Admin]") && printed.contains("[to Watcher]"), printed);

        server.configure("settings.alerts-enabled", false);
        assertFalse(flag("Watcher", 1).contains("a échoué"));
        server.configure("settings.alerts-enabled", true);
    }

    @Test
    void aCommandPunishmentRunsFromTheConsoleOnTheNextTick() {
        // With KICK at threshold 2, the second flag runs the kick command; both values are
        // restored for the other tests.
        server.configure("checks.badpackets.punishment", "KICK");
        server.configure("checks.badpackets.punishment-threshold", 2);
        String printed = flag("Kicked", 2);
        server.configure("checks.badpackets.punishment", "WARN");
        server.configure("checks.badpackets.punishment-threshold", 15);
        assertTrue(printed.contains("[kick] Kicked"), printed);
        assertFalse(printed.contains("Attention"));
    }

    @Test
    void autoBanRunsItsCommandAtTheSessionTotalWhenEnabled() throws IOException {
        // Two flags with auto-ban off run nothing. Once it is on, the third flag gives a session
        // total of 3, which is at or above 2 and runs the ban.
        server.configure("settings.auto-ban.threshold", 2);
        assertFalse(flag("Banned", 2).contains("[ban]"));
        server.configure("settings.auto-ban.enabled", true);
        String printed = flag("Banned", 1);
        server.configure("settings.auto-ban.enabled", false);
        assertTrue(printed.contains("[ban] Banned: [GuardianAC]"), printed);
        assertTrue(log().contains("[INFO] Auto-ban de Banned"));
        assertTrue(server.run("join Banned").contains("[refused] Banned is banned"));
    }

    @Test
    void bypassPermissionOpsDisabledChecksAndNewcomersAreExempt() {
        server.run("perm Bypasser guardian.bypass");
        flag("Bypasser", 1);
        assertEquals(0, server.violations("Bypasser", "BadPackets"));

        // An op is counted while bypass-ops is false and ignored while it is true.
        flag("Boss", 1);
        assertEquals(1, server.violations("Boss", "BadPackets"));
        server.configure("settings.bypass-ops", true);
        flag("Boss", 1);
        server.configure("settings.bypass-ops", false);
        assertEquals(1, server.violations("Boss", "BadPackets"));

        server.run("guardian disable badpackets");
        flag("Boss", 1);
        server.run("guardian enable badpackets");
        assertEquals(1, server.violations("Boss", "BadPackets"));

        // A player who has only just joined is still in the grace period counted from joinTime, so
        // this flag is ignored.
        server.run("join Newcomer");
        flag("Newcomer", 1);
        assertEquals(0, server.violations("Newcomer", "BadPackets"));
    }
}
