/*
 * Detects automated clicking by timing a player's left clicks and entity hits. Each event appends
 * a timestamp to the click-time list kept in PlayerData, which KillAuraCheck also writes, and
 * trims it to the last second. A flag needs the count to exceed autoclick.max-cps, the list to
 * hold at least autoclick.average-window entries, and the average rate to exceed the same maximum.
 * The event is cancelled only when that call flagged and shouldPrevent reports that the violation
 * threshold is reached.
 */
package com.renmevan.guardianac.checks;

import com.renmevan.guardianac.GuardianAC;
import com.renmevan.guardianac.models.PlayerData;

import java.util.List;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * AutoClick Check: Détecte les clics automatisés anormalement rapides.
 * Utilise le CPS moyen sur la fenêtre de clics pour une détection plus fiable.
 */
public class AutoClickCheck extends AbstractCheck {

    public AutoClickCheck(GuardianAC plugin) {
        super(plugin, "AutoClick", "Détecte les clics automatisés anormalement rapides");
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onAttack(EntityDamageByEntityEvent event) {
        // Only direct player hits count; projectiles and other damagers are skipped.
        if (!(event.getDamager() instanceof Player player)) return;
        if (!(event.getEntity() instanceof LivingEntity)) return;
        if (shouldBypass(player)) return;

        if (recordAndCheck(player)) {
            if (shouldPrevent(player)) {
                event.setCancelled(true);
            }
        }
    }

    /**
     * ignoreCancelled is left false because Bukkit fires air clicks with the event already
     * cancelled, so they would otherwise never arrive here.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onLeftClick(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        if (shouldBypass(player)) return;

        Action action = event.getAction();
        if (action != Action.LEFT_CLICK_AIR &&
                action != Action.LEFT_CLICK_BLOCK) return;

        if (recordAndCheck(player)) {
            if (shouldPrevent(player)) {
                event.setCancelled(true);
            }
        }
    }

    private boolean recordAndCheck(Player player) {
        PlayerData data = plugin.getViolationManager().getOrCreatePlayerData(player);
        long now = System.currentTimeMillis();

        List<Long> clicks = data.getClickTimes();
        // Locks on the list itself because KillAuraCheck adds to and trims the same PlayerData
        // list.
        synchronized (clicks) {
            clicks.add(now);
            // Supprime les clics de plus d'une seconde
            clicks.removeIf(t -> now - t > 1000);
        }

        int cps = clicks.size();
        int maxCps = plugin.getConfigManager().getCheckInt("autoclick.max-cps");

        // Cheap first gate on the raw count before the window and average are computed.
        if (cps <= maxCps) return false;

        // Calcul de la moyenne sur la fenêtre configurée
        int window = plugin.getConfigManager().getCheckInt("autoclick.average-window");
        if (clicks.size() < window) return false;

        // CPS moyen entre le premier et le dernier clic
        long first = clicks.get(0);
        long last = clicks.get(clicks.size() - 1);
        // Guards the division below when every remaining timestamp falls in the same millisecond.
        if (last == first) return false;

        // Clicks divided by the span between oldest and newest timestamp, e.g. 22 clicks across
        // 800 ms give 22000 / 800 = 27.5 CPS.
        double avgCps = (clicks.size() * 1000.0) / (last - first);

        if (avgCps > maxCps) {
            flag(player, "AvgCPS=" + String.format("%.1f", avgCps) + " (max=" + maxCps + ")");
            synchronized (clicks) {
                // Emptying the list means a new flag needs a fresh window of clicks, so one burst
                // yields one violation.
                clicks.clear();
            }
            return true;
        }

        return false;
    }
}
