/*
 * Limits how fast a player can place blocks by comparing each placement with the time of the last
 * accepted one, stored in PlayerData. Placements that come too soon are flagged, and once the
 * violation threshold is reached they are cancelled.
 */
package com.renmevan.guardianac.checks;

import com.renmevan.guardianac.GuardianAC;
import com.renmevan.guardianac.models.PlayerData;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * FastPlace Check: Détecte la pose de blocs trop rapide.
 */
public class FastPlaceCheck extends AbstractCheck {

    public FastPlaceCheck(GuardianAC plugin) {
        super(plugin, "FastPlace", "Détecte la pose de blocs trop rapide");
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event) {
        Player player = event.getPlayer();
        if (shouldBypass(player)) return;

        PlayerData data = plugin.getViolationManager().getOrCreatePlayerData(player);
        long now = System.currentTimeMillis();
        long last = data.getLastBlockPlaceTime();

        int minDelayTicks = plugin.getConfigManager().getCheckInt("fastplace.min-delay-ticks");
        // Ticks to milliseconds at 50 ms per tick, e.g. 2 ticks give 100 ms; the 50L keeps the
        // product in long arithmetic.
        long minDelayMs = minDelayTicks * 50L;

        // A stored time of 0 is taken as no previous placement, so the first block is never
        // measured.
        if (last > 0 && now - last < minDelayMs) {
            flag(player, "Delay=" + (now - last) + "ms (min=" + minDelayMs + "ms)");
            if (shouldPrevent(player)) {
                event.setCancelled(true);
                return;
            }
        }

        // Cancelled placements return before this line, so the next placement is timed from the
        // last one that was allowed, including flagged ones that were not prevented.
        data.setLastBlockPlaceTime(now);
    }
}
