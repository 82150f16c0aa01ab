/*
 * Loads the plugin configuration into typed fields and per-check maps, and serves them with
 * defaults when a key is absent. reload re-reads the file and refills every field and map. The
 * constructor calls reload, so the getters work right after construction. Per-check maps are keyed
 * by lowercase check name, and their getters lowercase the argument. Numeric tuning values sit in
 * two maps keyed by "check.option" strings, and the two setters update both the cached value and
 * the configuration before saving.
 */
package com.renmevan.guardianac.managers;

import com.renmevan.guardianac.GuardianAC;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {

    private final GuardianAC plugin;
    /**
     * Holds the configuration from the last reload; the setters write into this object before
     * saving.
     */
    private FileConfiguration config;
    /**
     * Keyed by lowercase check name; each reload overwrites the same keys rather than adding new
     * ones.
     */
    private final Map<String, Boolean> checkEnabled = new HashMap<>();
    private final Map<String, Integer> checkViolationThreshold = new HashMap<>();
    private final Map<String, Integer> checkPunishmentThreshold = new HashMap<>();
    private final Map<String, String> checkPunishment = new HashMap<>();
    private final Map<String, String> checkPunishmentCommand = new HashMap<>();
    /**
     * Keys are the path under "checks.", such as "speed.max-speed-air"; only the keys filled in
     * reload exist.
     */
    private final Map<String, Double> checkDoubleValues = new HashMap<>();
    private final Map<String, Integer> checkIntValues = new HashMap<>();

    private String prefix;
    private boolean alertsEnabled;
    private boolean broadcastViolations;
    private int violationBroadcastThreshold;
    private boolean autoBan;
    private int autoBanThreshold;
    private String autoBanCommand;
    private boolean logToFile;
    private int maxLogsDays;

    public ConfigManager(GuardianAC plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        // Re-reading comes before getConfig so the values below come from the current file.
        plugin.reloadConfig();
        config = plugin.getConfig();

        // The default prefix also goes through color, so its & codes are converted like configured
        // ones.
        prefix = color(config.getString("settings.prefix", "&8[&bGuardian&8AC&8]&r"));
        alertsEnabled = config.getBoolean("settings.alerts-enabled", true);
        broadcastViolations = config.getBoolean("settings.broadcast-violations", true);
        violationBroadcastThreshold = config.getInt("settings.violation-broadcast-threshold", 5);
        autoBan = config.getBoolean("settings.auto-ban.enabled", false);
        autoBanThreshold = config.getInt("settings.auto-ban.threshold", 100);
        autoBanCommand = config.getString("settings.auto-ban.command", "ban %player% [GuardianAC]");
        logToFile = config.getBoolean("settings.log-to-file", true);
        maxLogsDays = config.getInt("settings.max-logs-days", 30);

        // Each name here gets an entry in all five per-check maps, with defaults when its section
        // is missing.
        String[] checks = {"killaura", "autoclick", "reach", "speed", "fly", "nofall",
                "scaffold", "fastplace", "timer", "inventory", "antiafk", "badpackets"};

        for (String check : checks) {
            String path = "checks." + check + ".";
            // With no "checks.fly" section, fly is enabled, flags at 5 violations, and is punished
            // with WARN at 15.
            checkEnabled.put(check, config.getBoolean(path + "enabled", true));
            checkViolationThreshold.put(check, config.getInt(path + "violations-to-flag", 5));
            checkPunishmentThreshold.put(check, config.getInt(path + "punishment-threshold", 15));
            checkPunishment.put(check, config.getString(path + "punishment", "WARN"));
            checkPunishmentCommand.put(check, config.getString(path + "punishment-command", "kick %player%"));
        }

        // Only the keys listed here are read; getCheckDouble and getCheckInt return 0 for any
        // other key.
        checkDoubleValues.put("killaura.max-cps", config.getDouble("checks.killaura.max-cps", 20.0));
        checkDoubleValues.put("killaura.max-reach", config.getDouble("checks.killaura.max-reach", 3.1));
        checkDoubleValues.put("reach.max-distance", config.getDouble("checks.reach.max-distance", 3.1));
        checkDoubleValues.put("reach.max-distance-combat", config.getDouble("checks.reach.max-distance-combat", 3.2));
        checkDoubleValues.put("speed.max-speed-ground", config.getDouble("checks.speed.max-speed-ground", 0.29));
        checkDoubleValues.put("speed.max-speed-air", config.getDouble("checks.speed.max-speed-air", 0.4));
        checkDoubleValues.put("speed.max-speed-multiplier", config.getDouble("checks.speed.max-speed-multiplier", 1.2));
        checkDoubleValues.put("nofall.min-fall-distance", config.getDouble("checks.nofall.min-fall-distance", 3.0));
        checkDoubleValues.put("timer.max-tick-rate", config.getDouble("checks.timer.max-tick-rate", 21.0));
        checkDoubleValues.put("timer.min-tick-rate", config.getDouble("checks.timer.min-tick-rate", 19.0));

        checkIntValues.put("fly.max-air-ticks", config.getInt("checks.fly.max-air-ticks", 20));
        checkIntValues.put("autoclick.max-cps", config.getInt("checks.autoclick.max-cps", 18));
        checkIntValues.put("autoclick.average-window", config.getInt("checks.autoclick.average-window", 20));
        checkIntValues.put("scaffold.max-blocks-per-second", config.getInt("checks.scaffold.max-blocks-per-second", 6));
        checkIntValues.put("fastplace.min-delay-ticks", config.getInt("checks.fastplace.min-delay-ticks", 2));
        checkIntValues.put("inventory.max-moves-per-second", config.getInt("checks.inventory.max-moves-per-second", 15));
        checkIntValues.put("badpackets.max-book-pages", config.getInt("checks.badpackets.max-book-pages", 100));
        checkIntValues.put("badpackets.max-book-page-length", config.getInt("checks.badpackets.max-book-page-length", 256));
    }

    /**
     * Turns every & into §, the Minecraft formatting character, so "&8[" becomes "§8["; null
     * yields an empty string.
     */
    private String color(String s) {
        return s == null ? "" : s.replace("&", "§");
    }

    /**
     * A name missing from the map counts as enabled.
     */
    public boolean isCheckEnabled(String check) {
        return checkEnabled.getOrDefault(check.toLowerCase(), true);
    }

    /**
     * The key is lowercased for both the map and the config path, so "Fly" updates
     * "checks.fly.enabled"; each call saves the file.
     */
    public void setCheckEnabled(String check, boolean enabled) {
        checkEnabled.put(check.toLowerCase(), enabled);
        config.set("checks." + check.toLowerCase() + ".enabled", enabled);
        plugin.saveConfig();
    }

    public int getViolationThreshold(String check) {
        return checkViolationThreshold.getOrDefault(check.toLowerCase(), 5);
    }

    public int getPunishmentThreshold(String check) {
        return checkPunishmentThreshold.getOrDefault(check.toLowerCase(), 15);
    }

    public String getPunishment(String check) {
        return checkPunishment.getOrDefault(check.toLowerCase(), "WARN");
    }

    public String getPunishmentCommand(String check) {
        return checkPunishmentCommand.getOrDefault(check.toLowerCase(), "kick %player%");
    }

    /**
     * Keys are matched exactly here, unlike the per-check getters, and a missing key yields 0.0.
     */
    public double getCheckDouble(String key) {
        return checkDoubleValues.getOrDefault(key, 0.0);
    }

    public int getCheckInt(String key) {
        return checkIntValues.getOrDefault(key, 0);
    }

    public String getPrefix() { return prefix; }
    public boolean isAlertsEnabled() { return alertsEnabled; }
    /**
     * Updates the cached flag and persists it, so a later reload keeps the new value.
     */
    public void setAlertsEnabled(boolean alertsEnabled) {
        this.alertsEnabled = alertsEnabled;
        config.set("settings.alerts-enabled", alertsEnabled);
        plugin.saveConfig();
    }
    public boolean isBroadcastViolations() { return broadcastViolations; }
    public int getViolationBroadcastThreshold() { return violationBroadcastThreshold; }
    public boolean isAutoBan() { return autoBan; }
    public int getAutoBanThreshold() { return autoBanThreshold; }
    public String getAutoBanCommand() { return autoBanCommand; }
    public boolean isLogToFile() { return logToFile; }
    public int getMaxLogsDays() { return maxLogsDays; }
    public FileConfiguration getConfig() { return config; }

    /**
     * Looks the message up under "messages."; a missing path falls back to an empty string.
     */
    public String getMessage(String path) {
        return color(config.getString("messages." + path, ""));
    }

    /**
     * Unlike getMessage, a missing GUI title falls back to the key itself, so "main" is shown as
     * "main".
     */
    public String getGuiTitle(String key) {
        return color(config.getString("gui." + key, key));
    }
}
