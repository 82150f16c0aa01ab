package com.renmevan.guardianac.checks;

import com.renmevan.guardianac.GuardianAC;
import com.renmevan.guardianac.models.PlayerData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

/**
 * Base abstraite pour tous les checks anti-triche.
 */
public abstract class AbstractCheck implements Listener {

    protected final GuardianAC plugin;
    private final String checkName;
    private final String description;

    protected final Map<UUID, Integer> cancelBuffer = new HashMap<>();

    public AbstractCheck(GuardianAC plugin, String checkName, String description) {
        this.plugin = plugin;
        this.checkName = checkName;
        this.description = description;
    }

    public String getCheckName() {
        return checkName;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Vérifie si ce check est activé dans la config
     */
    public boolean isEnabled() {
        // Config keys use the lower-cased check name, e.g. "AutoClick" reads "autoclick".
        return plugin.getConfigManager().isCheckEnabled(checkName.toLowerCase());
    }

    /**
     * Enregistre une violation pour le joueur
     */
    protected void flag(Player player, String detail) {
        plugin.getViolationManager().flag(player, checkName, detail);
    }

    /**
     * Vérifie si le joueur est exempté
     */
    protected boolean shouldBypass(Player player) {
        // Permission de bypass
        if (player.hasPermission("guardian.bypass")) return true;
        // OP
        if (player.isOp() && plugin.getConfig().getBoolean("settings.bypass-ops", false)) return true;

        // Exemptions are tried in order: permission, OP with settings.bypass-ops, exempt data,
        // disabled check, then a 5000 ms grace after joining. Without player data the exempt flag
        // and the grace period are skipped.
        PlayerData data = plugin.getViolationManager().getPlayerData(player.getUniqueId());
        if (data != null && data.isExemptFromChecks()) return true;

        // Check désactivé
        if (!isEnabled()) return true;

        // Joueur récemment joint
        if (data != null && System.currentTimeMillis() - data.getJoinTime() < 5000) return true;

        return false;
    }

    /**
     * Vérifie si on doit annuler l'action basé sur le seuil de violations
     */
    protected boolean shouldPrevent(Player player) {
        // Prevention starts once this check's violations reach the threshold (>=). With no player
        // data the count is 0, so only a threshold of 0 or less prevents.
        int threshold = plugin.getConfigManager().getViolationThreshold(checkName.toLowerCase());
        int vios = 0;
        PlayerData data = plugin.getViolationManager().getPlayerData(player.getUniqueId());
        if (data != null) {
            vios = data.getViolations(checkName);
        }
        return vios >= threshold;
    }

    /**
     * Téléporte un joueur à sa position sécurisée
     */
    protected void teleportBack(Player player, Location safe) {
        // The teleport runs as a main-thread task, and the online check covers a player who leaves
        // before it runs. The passed location itself receives the current yaw and pitch.
        plugin.getServer().getScheduler().runTask(plugin, () -> {
            if (player.isOnline()) {
                Location current = player.getLocation();
                // Conserve la rotation actuelle
                safe.setYaw(current.getYaw());
                safe.setPitch(current.getPitch());
                player.teleport(safe);
            }
        });
    }
}
