/*
 * Opens the admin panels as the op Admin with the guardian command and clicks them by slot number.
 * It then checks the printed titles, item lines and messages, and the config and violation state
 * behind them. A printed inventory lists each named slot as its number, item type and name, and
 * the contains checks match against that. The server lasts for the whole class, so toggles are
 * clicked twice to end as they began, and sneaking is switched back off.
 */
package com.renmevan.guardianac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renmevan.guardianac.gui.GuardianGUI;

import java.time.LocalDate;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PanelTest extends PluginTest {

    @BeforeAll
    static void start() throws Exception {
        startWith("Admin op", "Steve", "Kickme", "Banme");
        // Steve's 101-page book edit is the event that the later checks for a log dated today and
        // a BadPackets entry rely on.
        server.run("book Steve 101 1");
    }

    @Test
    void mainPanelClicksOpenLogsDatesChecksPlayersAndToggleAlerts() {
        String today = LocalDate.now().toString();
        // Slot 45 leads back out of the logs and slot 49 out of the checks panel to the main
        // panel, where the next slot is clicked.
        String printed = server.run("as Admin guardian", "invclick Admin 10");
        assertTrue(printed.contains("[inventory Admin] 📋 Logs du " + today), printed);
        printed = server.run("invclick Admin 45", "invclick Admin 12");
        assertTrue(printed.contains("Sélectionner une Date") && printed.contains("  10 BOOK " + today), printed);
        assertTrue(server.run("invclick Admin 10").contains("[inventory Admin] 📋 Logs du " + today));

        assertTrue(server.run("invclick Admin 45", "invclick Admin 14", "invclick Admin 10").contains("Check KillAura : DÉSACTIVÉ"));
        // The toggle reaches the config manager, and the next click turns the check back on so the
        // shared server is left as it was.
        assertFalse(server.plugin().getConfigManager().isCheckEnabled("killaura"));
        assertTrue(server.run("invclick Admin 10").contains("Check KillAura : ACTIVÉ"));

        assertTrue(server.run("invclick Admin 49", "invclick Admin 16").contains("Alertes globales: DÉSACTIVÉES"));
        assertFalse(server.plugin().getConfigManager().isAlertsEnabled());
        assertTrue(server.run("invclick Admin 16").contains("Alertes globales: ACTIVÉES"));

        printed = server.run("invclick Admin 28", "invclick Admin 11");
        assertTrue(printed.contains("Joueurs en ligne") && printed.contains("[inventory Admin] 🔍 Inspection: Steve"), printed);
        assertTrue(server.run("invclick Admin 49", "invclick Admin 30").contains("Consultez les logs via /guardian logs"));
        assertTrue(server.run("invclick Admin 49").contains("[closed Admin]"));
    }

    @Test
    void inspectionPanelClicksTeleportToggleResetShowHistoryAndGoBack() {
        server.player("Steve").teleport(new Location(server.player("Steve").getWorld(), 10, 64, 10, 0, 0));
        server.run("as Admin guardian spec Steve");
        assertTrue(server.run("invclick Admin 25").contains("Téléporté vers Steve"));
        assertEquals(10, server.player("Admin").getLocation().getX());

        server.run("as Admin guardian spec Steve");
        String printed = server.run("invclick Admin 23");
        assertTrue(printed.contains("Vos alertes: DÉSACTIVÉES") && printed.contains("Inspection: Steve"), printed);
        assertTrue(server.run("invclick Admin 23").contains("Vos alertes: ACTIVÉES"));
        assertTrue(server.run("invclick Admin 33").contains("Violations de Steve réinitialisées."));
        // violations reads the session count, so 0 shows the reset cleared it, while the history
        // panel opened next still lists BadPackets.
        assertEquals(0, server.violations("Steve", "BadPackets"));

        printed = server.run("invclick Admin 21");
        assertTrue(printed.contains("[inventory Admin] 📚 Violations de Steve") && printed.contains("10 PAPER BadPackets"), printed);
        assertTrue(server.run("invclick Admin 49").contains("[inventory Admin] [GuardianAC] Panel Admin"));
    }

    @Test
    void kickAndBanNeedSneaking() {
        server.run("as Admin guardian spec Kickme");
        assertFalse(server.run("invclick Admin 29").contains("[kick]"));
        // Without sneaking, the kick slot prints nothing; with sneaking, the server prints its
        // kick line with the plugin's reason.
        assertTrue(server.run("sneak Admin on", "invclick Admin 29").contains("[kick] Kickme: [GuardianAC] Expulsé par Admin"));
        server.run("as Admin guardian spec Banme");
        // the head is named after Banme, whose name holds "ban"
        assertFalse(server.run("invclick Admin 13").contains("[ban]"));
        // The ban keeps Banme's name, so joining again is refused, and sneaking is turned off for
        // the other tests.
        assertTrue(server.run("invclick Admin 31", "sneak Admin off").contains("[ban] Banme: [GuardianAC] Banni par Admin"));
        assertTrue(server.run("join Banme").contains("[refused]"));
    }

    @Test
    void onlyPanelTitlesAreRoutedAndTheirClicksCancelled() {
        server.run("as Admin guardian");
        assertEquals("[cancelled] inventory click", server.run("invclick Admin 0").strip());

        // a chest of the server's own, holding an item named like a panel's close button
        Inventory chest = Bukkit.createInventory(null, 9, "Coffre");
        chest.setItem(0, new GuardianGUI(server.plugin()).createItem(Material.BARRIER, "&c✖ Fermer", List.of()));
        server.player("Admin").openInventory(chest);
        // A run with no lines only clears what opening the chest printed, so the next output
        // belongs to the click alone.
        server.run();
        // Empty output means the click was neither cancelled nor handled, so panels are recognised
        // by title, not by item name.
        assertEquals("", server.run("invclick Admin 0"));
    }
}
