/*
 * Flags players who place blocks faster than a configured per-second rate while looking down and
 * building below their feet. Each player has a one-second window start and a placement count. A
 * placement arriving 1000 ms or more after the window start opens a new window; otherwise the
 * count grows and is tested against scaffold.max-blocks-per-second. A flagged placement may be
 * cancelled, and it resets the count to zero.
 */
package com.renmevan.guardianac.checks;

import com.renmevan.guardianac.GuardianAC;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.BlockPlaceEvent;

public class ScaffoldCheck extends AbstractCheck {

    private final Map<UUID, Long> windowStart = new HashMap<>();
    private final Map<UUID, Integer> blockCount = new HashMap<>();

    public ScaffoldCheck(GuardianAC plugin) {
        super(plugin, "Scaffold", "Détecte la construction rapide en saut (Scaffold/Tower)");
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event) {
        Player player = event.getPlayer();
        if (shouldBypass(player)) return;

        UUID uuid = player.getUniqueId();
        long now = System.currentTimeMillis();

        int maxPerSec = plugin.getConfigManager().getCheckInt("scaffold.max-blocks-per-second");

        // The first placement ever seen for a player opens the window with an elapsed time of 0,
        // so it falls through and is counted as 1.
        long start = windowStart.computeIfAbsent(uuid, k -> now);
        if (now - start >= 1000) {
            windowStart.put(uuid, now);
            // The placement that opens a new window counts as 1 and is never tested itself.
            blockCount.put(uuid, 1);
            return;
        }

        int count = blockCount.merge(uuid, 1, Integer::sum);

        // With a limit of 8, the ninth placement within one window is the first to be examined.
        if (count > maxPerSec) {
            // Vérification angle (le joueur regarde vers le bas en batiment)
            boolean angleCheck = plugin.getConfigManager().getConfig().getBoolean("checks.scaffold.angle-check", true);
            boolean suspicious = true;

            if (angleCheck) {
                float pitch = player.getLocation().getPitch();
                // Block Y minus feet Y: standing at 65.0 and placing at 64 gives -1. Bukkit pitch
                // is positive when looking down.
                double dy = event.getBlock().getY() - player.getLocation().getY();
                suspicious = pitch > 30 && dy < 0; // Regarde vers le bas et pose en dessous
            }

            if (suspicious) {
                flag(player, "BPS=" + count + " (max=" + maxPerSec + ")");
                if (shouldPrevent(player)) {
                    event.setCancelled(true);
                }
                // Counting restarts after a flag within the same window, so another flag needs a
                // full limit's worth of placements. When a placement is not suspicious, the count
                // keeps rising and each later placement is examined again.
                blockCount.put(uuid, 0);
            }
        }
    }
}
