/*
 * Counts each player's position-changing move events per window of at least one second, and flags
 * when the count exceeds timer.max-tick-rate in three windows in a row. It runs at MONITOR
 * priority and skips cancelled events, so it only observes moves that went through and never
 * changes them. A window closes on the first move arriving 1000 ms or more after it started. That
 * move is counted in the closing window, then the count and start time reset.
 */
package com.renmevan.guardianac.checks;

import com.renmevan.guardianac.GuardianAC;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Timer Check - Détecte les manipulations de tick rate (Timer hack)
 * Analyse la fréquence des events de mouvement
 */
public class TimerCheck extends AbstractCheck {

    private final Map<UUID, Long> windowStart = new HashMap<>();
    private final Map<UUID, Integer> moveCount = new HashMap<>();
    private final Map<UUID, Integer> consecutiveViolations = new HashMap<>();

    public TimerCheck(GuardianAC plugin) {
        super(plugin, "Timer", "Détecte les manipulations de tick rate (Timer hack)");
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onMove(PlayerMoveEvent event) {
        // Ignorer si pas de vrai déplacement (juste rotation de tête)
        if (event.getFrom().getX() == event.getTo().getX()
            && event.getFrom().getY() == event.getTo().getY()
            && event.getFrom().getZ() == event.getTo().getZ()) return;

        Player player = event.getPlayer();
        if (shouldBypass(player)) return;

        UUID uuid = player.getUniqueId();
        long now = System.currentTimeMillis();

        windowStart.putIfAbsent(uuid, now);
        // Counted before the elapsed test, so the move that closes a window belongs to that
        // window.
        moveCount.merge(uuid, 1, Integer::sum);

        long elapsed = now - windowStart.get(uuid);

        if (elapsed >= 1000) {
            int moves = moveCount.getOrDefault(uuid, 0);
            double maxRate = plugin.getConfigManager().getCheckDouble("timer.max-tick-rate");

            // For example, with a limit of 22, windows of 25, 24 and 26 moves flag on the third. A
            // window of 20 in between restarts the streak.
            if (moves > maxRate) {
                // Buffer de 3 fenêtres consécutives pour éviter les faux positifs
                int consec = consecutiveViolations.merge(uuid, 1, Integer::sum);
                if (consec >= 3) {
                    flag(player, "MPS=" + moves + " (max=" + (int)maxRate + ")");
                    consecutiveViolations.put(uuid, 0);
                }
            } else {
                consecutiveViolations.put(uuid, 0);
            }

            // The count and start time reset whether or not the window was over the limit.
            moveCount.put(uuid, 0);
            windowStart.put(uuid, now);
        }
    }
}
