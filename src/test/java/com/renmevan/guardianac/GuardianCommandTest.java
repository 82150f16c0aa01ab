/*
 * Runs each /guardian sub-command as the op Admin, where several open an inventory panel, and from
 * the console, where they print text. It checks replies, aliases, usage lines, permission refusals
 * and tab completion. The BeforeAll flags Steve and Bob once each, so the inspection, log and
 * violation views have one BadPackets row to show.
 */
package com.renmevan.guardianac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.time.LocalDate;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GuardianCommandTest extends PluginTest {

    @BeforeAll
    static void start() throws Exception {
        startWith("Admin op", "Steve", "Bob");
        // One flag each gives the count of 1 that the inspect, logs, violations and reset tests
        // expect.
        server.run("book Steve 101 1", "book Bob 101 1");
    }

    private static List<String> tab(String sender, String line) {
        // The name console picks the server's console sender; any other name resolves to that
        // online player.
        CommandSender who = sender.equals("console") ? server.console.getServer().getConsoleSender() : server.player(sender);
        return server.console.getServer().tabComplete(who, line);
    }

    @Test
    void guardianAloneOpensTheMainPanelOrPrintsConsoleHelpAndNeedsAdmin() {
        // The op gets the main panel, the console gets help text, and Steve, who lacks the
        // permission, is refused.
        assertTrue(server.run("as Admin guardian").contains("[inventory Admin] [GuardianAC] Panel Admin"));
        assertTrue(server.run("guardian").contains("[to console] [GuardianAC] Commandes console:"));
        assertTrue(server.run("as Steve guardian status").contains("[to Steve] [GuardianAC] Vous n'avez pas la permission."));
    }

    @Test
    void specOpensTheInspectionPanelOrPrintsTheTextWithUsageAndUnknownPlayer() {
        assertTrue(server.run("as Admin guardian spec Steve").contains("[inventory Admin] 🔍 Inspection: Steve"));
        // Lower-case steve still resolves, and the DB total counts the single stored flag.
        String printed = server.run("guardian inspect steve");
        assertTrue(printed.contains("=== Inspection: Steve ===") && printed.contains("BadPackets: 1")
                && printed.contains("Violations total (DB): 1"), printed);
        // check with no player prints the spec usage.
        assertTrue(server.run("guardian check").contains("Usage: /guardian spec <joueur>"));
        assertTrue(server.run("guardian spec Nobody").contains("Joueur Nobody non trouvé."));
    }

    @Test
    void logsOpensTheDayPanelOrListsItAtTheConsole() {
        assertTrue(server.run("as Admin guardian logs").contains("[inventory Admin] 📋 Logs du " + LocalDate.now()));
        // With no date the console lists today's rows in the same one-line format as the log file.
        assertTrue(server.run("guardian logs").contains("Steve | BadPackets (x1) | BookPages=101 (max=100)"));
        // A day with no rows still prints its header with a count of 0.
        assertTrue(server.run("guardian logs 2000-01-01").contains("=== Logs du 2000-01-01 (0 violations) ==="));
    }

    @Test
    void violationsOpensThePlayerPanelOrListsThemAtTheConsole() {
        assertTrue(server.run("as Admin guardian vio Steve").contains("[inventory Admin] 📚 Violations de Steve"));
        String printed = server.run("guardian violations Steve");
        assertTrue(printed.contains("BadPackets | BookPages=101 (max=100) | " + LocalDate.now()), printed);
        assertTrue(server.run("guardian violations").contains("Usage: /guardian violations <joueur>"));
        assertTrue(server.run("guardian vio Nobody").contains("Joueur non trouvé."));
    }

    @Test
    void alertsTogglesTheSendersOwnAlerts() {
        // alertes works like alerts; the first toggle turns Admin's alerts off and the second
        // turns them back on.
        assertTrue(server.run("as Admin guardian alertes").contains("Vos alertes: DÉSACTIVÉES"));
        assertFalse(server.plugin().getAlertManager().hasAlertsEnabled(server.player("Admin").getUniqueId()));
        assertTrue(server.run("as Admin guardian alerts").contains("Vos alertes: ACTIVÉES"));
        // The console has no alerts of its own to toggle.
        assertTrue(server.run("guardian alerts").contains("Commande réservée aux joueurs."));
    }

    @Test
    void reloadReadsConfigYmlAgain() {
        // The value is saved to config.yml but not yet read, so ConfigManager keeps returning 20
        // until reload.
        server.plugin().getConfig().set("checks.fly.max-air-ticks", 7);
        server.plugin().saveConfig();
        assertEquals(20, server.plugin().getConfigManager().getCheckInt("fly.max-air-ticks"));
        assertTrue(server.run("guardian reload").contains("Configuration rechargée."));
        assertEquals(7, server.plugin().getConfigManager().getCheckInt("fly.max-air-ticks"));
    }

    @Test
    void resetClearsTheSessionCounts() {
        assertEquals(1, server.violations("Bob", "BadPackets"));
        // The count of 1 from the BeforeAll flag drops to 0.
        assertTrue(server.run("guardian reset Bob").contains("Violations de Bob réinitialisées."));
        assertEquals(0, server.violations("Bob", "BadPackets"));
        assertTrue(server.run("guardian reset").contains("Usage: /guardian reset <joueur>"));
    }

    @Test
    void enableAndDisableSwitchACheckAndSaveIt() {
        File config = new File(dir.toFile(), "plugins/GuardianAC/config.yml");
        // The French word and the capitalised check name both work, and the change is written to
        // config.yml.
        assertTrue(server.run("guardian désactiver Timer").contains("Check Timer désactivé."));
        assertFalse(server.plugin().getCheckManager().getCheck("timer").isEnabled());
        assertFalse(YamlConfiguration.loadConfiguration(config).getBoolean("checks.timer.enabled", true));
        server.run("guardian activer timer");
        assertTrue(YamlConfiguration.loadConfiguration(config).getBoolean("checks.timer.enabled", false));
        assertTrue(server.run("as Admin guardian enable").contains("Usage: /guardian enable <check>"));
    }

    @Test
    void statusShowsAlertsAndEachCheck() {
        // Scaffold is re-enabled before the assertion, so a failed assertion cannot leave it off
        // for other tests.
        server.run("guardian disable scaffold");
        String printed = server.run("guardian status");
        server.run("guardian enable scaffold");
        assertTrue(printed.contains("Alertes: ON") && printed.contains("- KillAura: ON") && printed.contains("- Scaffold: OFF"), printed);
    }

    @Test
    void helpAndUnknownWordsShowTheHelp() {
        assertTrue(server.run("guardian aide").contains("=== GuardianAC - Aide ==="));
        // An unknown word shows the help to whoever sent it, here Admin.
        assertTrue(server.run("as Admin guardian nimportequoi").contains("[to Admin] === GuardianAC - Aide ==="));
    }

    @Test
    void tabCompletesSubCommandsPlayersAndChecks() {
        // Completions are filtered by prefix, so re matches reload and reset.
        assertEquals(List.of("reload", "reset"), tab("console", "guardian re"));
        // Player names match regardless of case: st completes to Steve.
        assertEquals(List.of("Steve"), tab("Admin", "guardian inspect st"));
        assertEquals(List.of("killaura"), tab("console", "guardian enable k"));
        // Steve lacks the permission and is offered nothing.
        assertEquals(List.of(), tab("Steve", "guardian "));
    }
}
