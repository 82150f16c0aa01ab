/*
 * Drives the movement checks with console move and fall lines, then asserts each player's
 * violation counts and the setback or damage lines the server prints. A move that ends in the word
 * ground puts the player on the ground, and any other move is an air move. The server and its
 * counts last for the whole class, so each test uses its own player.
 */
package com.renmevan.guardianac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;


import org.bukkit.Location;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MovementChecksTest extends PluginTest {

    @BeforeAll
    static void start() throws Exception {
        startWith("Runner", "Flyer", "Hoverer", "Faller", "Ticker");
    }

    /**
     * Uses a teleport instead of a console move line, so a test can start high up without climbing
     * there move by move.
     */
    private static void place(String name, double y) {
        server.player(name).teleport(new Location(server.player(name).getWorld(), 0.5, y, 0.5, 0, 0));
    }

    @Test
    void speedFlagsThreeFastMovesInARowAndSetsBackFromTheThreshold() {
        // The steps are 0.2 blocks, then 1.3, then 1 block each up to x 13, and the later setback
        // returns to x 0.70.
        server.run("move Runner 0.7 64 0.5 ground");
        for (int x = 2; x <= 13; x++) server.run("move Runner " + x + " 64 0.5 ground");
        assertEquals(4, server.violations("Runner", "Speed"));
        String printed = server.run("move Runner 14 64 0.5 ground", "move Runner 15 64 0.5 ground", "move Runner 16 64 0.5 ground");
        assertEquals(5, server.violations("Runner", "Speed"));
        assertTrue(printed.contains("[setback] Runner -> 0.70 64.10 0.50"), printed);
    }

    @Test
    void flyFlagsAirTicksAboveTheMaxAndSetsBackToTheLastGround() {
        for (int y = 65; y <= 90; y++) server.run("move Flyer 0.5 " + y + " 0.5");
        assertEquals(4, server.violations("Flyer", "Fly"));
        String printed = server.run("move Flyer 0.5 91 0.5");
        assertTrue(printed.contains("[setback] Flyer -> 0.50 66.00 0.50"), printed);
        assertEquals(66, server.player("Flyer").getLocation().getY());
    }

    @Test
    void flyWithoutAGroundPositionDropsTheMoveBackAndKeepsCounting() {
        place("Hoverer", 100);
        for (int y = 101; y <= 125; y++) server.run("move Hoverer 0.5 " + y + " 0.5");
        assertEquals(5, server.violations("Hoverer", "Fly"));
        // With no ground position to go back to, Hoverer is left at 123.9 instead of being set
        // back, and later moves keep adding violations.
        assertEquals(123.9, server.player("Hoverer").getLocation().getY(), 1e-9);
        server.run("move Hoverer 0.5 130 0.5");
        assertEquals(6, server.violations("Hoverer", "Fly"));
    }

    @Test
    void noFallFlagsUntrackedFallDamageAndSetsTheDamageFromTheThreshold() {
        // Fall damage is ceil(distance - 3), so 3 blocks gives 0 and nothing is flagged, while
        // 10.5 blocks gives 8.0.
        assertFalse(server.run("fall Faller 3").contains("[damage]"));
        assertEquals(0, server.violations("Faller", "NoFall"));
        server.repeat(4, "fall Faller 10.5");
        assertEquals(4, server.violations("Faller", "NoFall"));
        assertTrue(server.run("fall Faller 10.5").contains("[damage] Faller: 8.0 -> 7.5"));

        // a fall the moves show is not flagged
        place("Faller", 80);
        // These sixteen air moves show the same 16 blocks that the fall line reports, so the count
        // stays at 5.
        for (int y = 79; y >= 64; y--) server.run("move Faller 0.5 " + y + " 0.5");
        server.run("fall Faller 16");
        assertEquals(5, server.violations("Faller", "NoFall"));
    }

    @Test
    void timerFlagsMovesAboveTheTickRateForThreeWindowsInARow() {
        for (int window = 1; window <= 3; window++) {
            assertEquals(0, server.violations("Ticker", "Timer"));
            // Each window is 25 moves of 0.005 blocks, followed by a 1000 ms wait.
            for (int i = 0; i < 25; i++) server.run("move Ticker " + (i % 2 == 0 ? "0.505" : "0.5") + " 64 0.5 ground");
            server.run("wait 1000");
        }
        server.run("move Ticker 0.5 64 0.5 ground");
        assertEquals(1, server.violations("Ticker", "Timer"));
    }
}
