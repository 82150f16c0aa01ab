/*
 * Drives KillAura, AutoClick and Reach with scripted clicks and attacks, then asserts session
 * counts and whether an attack comes back marked as cancelled.
 */
package com.renmevan.guardianac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;


import org.bukkit.Location;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CombatChecksTest extends PluginTest {

    @BeforeAll
    static void start() throws Exception {
        startWith("Admin op", "Killer", "Clicker", "Reacher", "Target");
    }

    @Test
    void killAuraFlagsAboveMaxCpsAndCancelsFromTheThreshold() {
        // AutoClick shares the click window and would clear it first
        server.run("guardian disable autoclick");
        // 24 rapid attacks give 4 flags and no cancellation, so cancelling starts only at a count
        // threshold.
        String printed = server.repeat(24, "attack Killer Admin");
        assertEquals(4, server.violations("Killer", "KillAura"));
        assertFalse(printed.contains("[cancelled]"), printed);
        // The 25th attack is both the fifth flag and the first one cancelled.
        assertTrue(server.run("attack Killer Admin").contains("[cancelled] attack"));
        assertEquals(5, server.violations("Killer", "KillAura"));
        // Re-enabled so the other tests on the shared server run with AutoClick active.
        server.run("guardian enable autoclick");
    }

    @Test
    void autoClickFlagsAnAverageAboveMaxCpsOverTheWindow() {
        // 19 clicks split by a 5 ms pause stay unflagged; the 20th pushes the average over the
        // limit.
        server.repeat(10, "click Clicker");
        server.run("wait 5");
        server.repeat(9, "click Clicker");
        assertEquals(0, server.violations("Clicker", "AutoClick"));
        server.run("click Clicker");
        assertEquals(1, server.violations("Clicker", "AutoClick"));
    }

    @Test
    void reachFlagsThreeFarHitsInARowWithTheCombatRangeForPlayers() {
        // hitboxes 3.15 blocks from the eyes: past max-distance (mobs), within max-distance-combat (players)
        server.run("mob far 3.95 64 0.5", "mob near 1.5 64 0.5");
        server.player("Target").teleport(new Location(server.player("Target").getWorld(), 3.95, 64, 0.5, 0, 0));
        server.repeat(3, "attack Reacher Target");
        assertEquals(0, server.violations("Reacher", "Reach"));

        // a mob 4 blocks wide: its centre is 4 blocks away, its near side 2
        server.run("mob wide 4.5 64 0.5 4 4");
        // No flag, so distance is taken to the hitbox's near side at 2 blocks, not to its centre
        // at 4.
        server.repeat(3, "attack Reacher wide");
        assertEquals(0, server.violations("Reacher", "Reach"));

        // The near hit breaks the streak, so these four far hits never make three in a row.
        server.run("attack Reacher far", "attack Reacher far", "attack Reacher near", "attack Reacher far", "attack Reacher far");
        assertEquals(0, server.violations("Reacher", "Reach"));
        // This is the third far hit in a row.
        server.run("attack Reacher far");
        assertEquals(1, server.violations("Reacher", "Reach"));
    }
}
