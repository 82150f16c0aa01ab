/*
 * Drives the Scaffold, FastPlace, Inventory and BadPackets checks through scripted server commands
 * and asserts the session violation counts that follow. Each test uses its own player from
 * startWith, so counts from one test do not mix with another's.
 */
package com.renmevan.guardianac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;


import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BlockAndPacketChecksTest extends PluginTest {

    @BeforeAll
    static void start() throws Exception {
        startWith("Builder", "Tower", "Placer", "Sorter", "Writer");
    }

    @Test
    void scaffoldFlagsFastPlacementsBelowTheFeetWhileLookingDown() {
        // A limit of one block per second makes two placements within one second enough to flag.
        server.configure("checks.scaffold.max-blocks-per-second", 1);
        // looking ahead: as fast, but not suspicious
        server.run("look Tower 0", "place Tower 0 63 0", "place Tower 1 63 0", "place Tower 2 63 0");
        assertEquals(0, server.violations("Tower", "Scaffold"));

        // one placement in each of two windows, then a second one within a second
        server.run("look Builder 60", "place Builder 0 63 0", "wait 1100", "place Builder 1 63 0");
        // The 1100 ms wait puts the first two placements in separate windows.
        assertEquals(0, server.violations("Builder", "Scaffold"));
        // No wait this time, so two placements fall within a second, above the limit of one.
        server.run("place Builder 2 63 0");
        assertEquals(1, server.violations("Builder", "Scaffold"));
    }

    @Test
    void fastPlaceFlagsPlacementsCloserThanTheMinDelayButNotTheFirst() {
        // The first placement has no earlier time to compare with.
        server.run("place Placer 0 64 5");
        assertEquals(0, server.violations("Placer", "FastPlace"));
        server.run("place Placer 1 64 5");
        assertEquals(1, server.violations("Placer", "FastPlace"));
        // After 150 ms there is no new flag, so the minimum delay is at most 150 ms.
        server.run("wait 150", "place Placer 2 64 5");
        assertEquals(1, server.violations("Placer", "FastPlace"));
    }

    @Test
    void inventoryFlagsClicksPerSecondAboveTheLimit() {
        // steady clicking: 14 clicks in one second, then 7 in the next, so never past 15
        server.repeat(7, "invclick Sorter 3");
        server.run("wait 600");
        server.repeat(7, "invclick Sorter 3");
        server.run("wait 600");
        server.repeat(7, "invclick Sorter 3");
        assertEquals(0, server.violations("Sorter", "Inventory"));

        // The wait clears the window; 15 quick clicks equal the limit without passing it.
        server.run("wait 1100");
        server.repeat(15, "invclick Sorter 3");
        assertEquals(0, server.violations("Sorter", "Inventory"));
        // The sixteenth click in the window passes 15.
        server.run("invclick Sorter 3");
        assertEquals(1, server.violations("Sorter", "Inventory"));
    }

    @Test
    void badPacketsRefusesTooManyPagesBeforeTooLongAPage() {
        // 100 pages of 256 characters sit exactly at both limits.
        assertFalse(server.run("book Writer 100 256").contains("[cancelled]"));
        assertTrue(server.run("book Writer 101 300").contains("[cancelled] book"));
        assertTrue(server.run("book Writer 2 257").contains("[cancelled] book"));
        assertEquals(2, server.violations("Writer", "BadPackets"));
        // The list is newest first, so index 1 is the earlier flag, the 101-page book, whose
        // detail shows that pages were checked before page length.
        assertTrue(server.plugin().getDatabaseManager().getViolationsByPlayer(server.player("Writer").getUniqueId())
                .get(1).getDetail().startsWith("BookPages=101"));
    }
}
