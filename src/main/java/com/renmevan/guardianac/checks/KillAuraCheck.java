/*
 * Counts a player's melee hits on living entities per second, using the click-time list in
 * PlayerData that AutoClickCheck also fills. Every hit while the count exceeds killaura.max-cps is
 * flagged, and is cancelled once shouldPrevent reports the violation threshold reached.
 */
package com.renmevan.guardianac.checks;

import com.renmevan.guardianac.GuardianAC;
import com.renmevan.guardianac.models.PlayerData;

import java.util.List;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

/**
 * KillAura Check: Détecte les attaques à haute fréquence.
 *
 * Méthode: Suivi des attaques par seconde (CPS) dans une fenêtre glissante.
 */
public class KillAuraCheck extends AbstractCheck {

    public KillAuraCheck(GuardianAC plugin) {
        super(plugin, "KillAura", "Détecte les attaques automatisées (KillAura)");
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onAttack(EntityDamageByEntityEvent event) {
        if (!(event.getDamager() instanceof Player player)) return;
        if (!(event.getEntity() instanceof LivingEntity)) return;
        if (shouldBypass(player)) return;

        PlayerData data = plugin.getViolationManager().getOrCreatePlayerData(player);
        long now = System.currentTimeMillis();

        // Enregistrer ce clic
        List<Long> clicks = data.getClickTimes();
        // Same lock object as AutoClickCheck, since both append to and trim this shared list.
        synchronized (clicks) {
            clicks.add(now);
            // Garder seulement la dernière seconde
            clicks.removeIf(t -> now - t > 1000);
        }

        int cps = clicks.size();
        // Read as a double, so fractional limits work: with 12.5, the 13th hit inside one second
        // flags, and the message shows max=12 because of the int cast.
        double maxCps = plugin.getConfigManager().getCheckDouble("killaura.max-cps");

        // Unlike AutoClickCheck, the list is not cleared here, so every further hit in the same
        // second flags again.
        if (cps > maxCps) {
            flag(player, "CPS=" + cps + " (max=" + (int) maxCps + ")");

            if (shouldPrevent(player)) {
                event.setCancelled(true);
            }
        }
    }
}
