/*
 * Holds each online player's session counters and turns every detection into a stored, logged and
 * possibly punished violation. PlayerListener creates the entry on join and drops it on quit. flag
 * raises the per-check count, builds a Violation with the current TPS and ping, and passes it to
 * the database and log managers. It then tests the alert, punishment and auto-ban thresholds from
 * ConfigManager. computeIfAbsent on the concurrent map yields one PlayerData per UUID even under
 * concurrent calls.
 */
package com.renmevan.guardianac.managers;

import com.renmevan.guardianac.GuardianAC;
import com.renmevan.guardianac.models.PlayerData;
import com.renmevan.guardianac.models.Violation;

import java.sql.Timestamp;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ViolationManager {

    private final GuardianAC plugin;
    private final Map<UUID, PlayerData> playerData = new ConcurrentHashMap<>();

    public ViolationManager(GuardianAC plugin) {
        this.plugin = plugin;
    }

    /**
     * Null for a player without session data.
     */
    public PlayerData getPlayerData(UUID uuid) {
        return playerData.get(uuid);
    }

    public PlayerData getOrCreatePlayerData(Player player) {
        // An existing entry is returned unchanged, so a flag before join, or a second join, reuses
        // the counters instead of resetting them.
        return playerData.computeIfAbsent(player.getUniqueId(), uuid -> new PlayerData());
    }

    public void removePlayerData(UUID uuid) {
        // A player who rejoins gets a fresh PlayerData: counts start from zero and joinTime, and
        // with it the grace period, starts again.
        playerData.remove(uuid);
    }

    /**
     * Counts the violation for the session, stores it in the database and the log file, then
     * alerts staff, punishes and auto-bans when their thresholds are reached.
     */
    public void flag(Player player, String checkName, String detail) {
        PlayerData data = getOrCreatePlayerData(player);
        // level is this check's count after the increment, for example 5 on the fifth BadPackets
        // flag of the session.
        int level = data.addViolation(checkName);
        Violation violation = new Violation(player.getUniqueId(), player.getName(), checkName, detail,
                level, getTps(), player.getPing(), new Timestamp(System.currentTimeMillis()));

        // Storage and logging come before any threshold test, so every flag is recorded even when
        // no alert or punishment follows.
        plugin.getDatabaseManager().insertViolation(violation);
        plugin.getLogManager().logViolation(violation);

        ConfigManager config = plugin.getConfigManager();
        if (config.isAlertsEnabled() && config.isBroadcastViolations()
                && level >= config.getViolationBroadcastThreshold()) {
            plugin.getAlertManager().broadcastAlert(violation);
        }

        // The test uses >=, so the punishment repeats on every later flag of that check, not only
        // on the one that first reaches the threshold.
        if (level >= config.getPunishmentThreshold(checkName)) {
            String punishment = config.getPunishment(checkName);
            // WARN, in any letter case, only messages the player; any other value runs the check's
            // configured command.
            if (punishment.equalsIgnoreCase("WARN")) {
                player.sendMessage(config.getPrefix() + " " + config.getMessage("punishment-warn").replace("%check%", checkName));
            } else {
                runConsoleCommand(config.getPunishmentCommand(checkName), player);
            }
            plugin.getLogManager().logInfo("Punition " + punishment + " pour " + player.getName() + " (" + checkName + " x" + level + ")");
        }

        // Auto-ban compares the session total over all checks, not this check's level, and also
        // fires again on each later flag.
        int total = data.getTotalViolations();
        if (config.isAutoBan() && total >= config.getAutoBanThreshold()) {
            runConsoleCommand(config.getAutoBanCommand(), player);
            plugin.getLogManager().logInfo("Auto-ban de " + player.getName() + " (" + total + " violations)");
        }
    }

    /**
     * The command runs from the console on the next tick, with %player% replaced.
     */
    private void runConsoleCommand(String command, Player player) {
        String line = command.replace("%player%", player.getName());
        // runTask queues the dispatch for the main thread's next tick, so the command runs after
        // flag has returned.
        Bukkit.getScheduler().runTask(plugin, () -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), line));
    }

    /**
     * Read as GuardianGUI reads it: the server's getTPS by reflection, capped at 20, else 20.0.
     */
    private double getTps() {
        try {
            double[] tpsArray = (double[]) Bukkit.getServer().getClass().getMethod("getTPS").invoke(Bukkit.getServer());
            // Caps a reading above 20 at 20. Any failure, such as a server without a getTPS
            // method, falls into the catch.
            return Math.min(20.0, tpsArray[0]);
        } catch (Exception e) {
            return 20.0;
        }
    }
}
