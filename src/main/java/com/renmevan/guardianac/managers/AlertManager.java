/*
 * Formats violation alerts from a configured message template, sends them to online staff, and
 * tracks which players opted out. broadcastAlert reads the template from the config manager and
 * fills its placeholders from the violation. It sends the result to each permitted player not in
 * the opt-out set, then writes the violation to the server log. toggleAlerts and hasAlertsEnabled
 * share that same set.
 */
package com.renmevan.guardianac.managers;

import com.renmevan.guardianac.GuardianAC;
import com.renmevan.guardianac.models.Violation;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class AlertManager {

    private final GuardianAC plugin;
    /**
     * UUIDs of players who switched alerts off; kept only in memory, so a player absent from the
     * set counts as enabled.
     */
    private final Set<UUID> alertsDisabled = new HashSet<>();

    public AlertManager(GuardianAC plugin) {
        this.plugin = plugin;
    }

    public void broadcastAlert(Violation violation) {
        // TPS keeps one decimal and ping none, so a TPS of 19.96 shows as 20.0 and a ping of 87.6
        // as 88.
        String message = plugin.getConfigManager().getMessage("violation-alert")
                .replace("%player%", violation.getPlayerName())
                .replace("%check%", violation.getCheckName())
                .replace("%violations%", String.valueOf(violation.getViolationLevel()))
                .replace("%tps%", String.format("%.1f", violation.getTps()))
                .replace("%ping%", String.format("%.0f", violation.getPing()))
                .replace("%detail%", violation.getDetail());

        for (Player player : Bukkit.getOnlinePlayers()) {
            // A player needs the guardian.alerts permission and must not have opted out.
            if (player.hasPermission("guardian.alerts") && !alertsDisabled.contains(player.getUniqueId())) {
                player.sendMessage(message);
            }
        }

        // Logged once per violation, even when no player received the message.
        plugin.getLogger().info("[VIOLATION] " + violation.toString());
    }

    public void toggleAlerts(UUID uuid) {
        if (alertsDisabled.contains(uuid)) alertsDisabled.remove(uuid);
        else alertsDisabled.add(uuid);
    }

    public boolean hasAlertsEnabled(UUID uuid) {
        return !alertsDisabled.contains(uuid);
    }

    public void sendAlert(Player admin, String message) {
        admin.sendMessage(plugin.getConfigManager().getPrefix() + " " + message);
    }
}
