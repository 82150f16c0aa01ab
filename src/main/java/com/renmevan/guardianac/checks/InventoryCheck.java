package com.renmevan.guardianac.checks;

import com.renmevan.guardianac.GuardianAC;
import com.renmevan.guardianac.models.PlayerData;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Inventory Check: Détecte les clics d'inventaire anormaux.
 */
public class InventoryCheck extends AbstractCheck {

    public InventoryCheck(GuardianAC plugin) {
        super(plugin, "Inventory", "Détecte les clics d'inventaire anormaux");
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        if (shouldBypass(player)) return;

        PlayerData data = plugin.getViolationManager().getOrCreatePlayerData(player);
        long now = System.currentTimeMillis();
        int maxPerSec = plugin.getConfigManager().getCheckInt("inventory.max-moves-per-second");

        // The stored time is the first click of the current one-second window: once more than
        // 1000 ms separate now from it, a new window starts at this click.
        if (now - data.getLastInventoryClick() > 1000) {
            data.setInventoryClickCount(0);
            data.setLastInventoryClick(now);
        }

        data.incrementInventoryClickCount();

        // Every click above the limit flags again; at MONITOR the event is only observed.
        if (data.getInventoryClickCount() > maxPerSec) {
            flag(player, "InvClicks=" + data.getInventoryClickCount() + "/s (max=" + maxPerSec + ")");
            // Pas d'annulation automatique ici
        }
    }
}
