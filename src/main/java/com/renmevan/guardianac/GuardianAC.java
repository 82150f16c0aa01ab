/*
 * Bukkit entry point that wires the anti-cheat together: onEnable saves the default config, then
 * builds the six managers in a fixed order, each handed this plugin, and only then registers the
 * player listener and the guardian command. A manager that reads another through the getters while
 * being constructed sees only the ones built before it. If any constructor throws, the plugin
 * disables itself and returns before registration. onDisable closes the database and log managers,
 * and the getters let checks and listeners reach the shared managers.
 */
package com.renmevan.guardianac;

import com.renmevan.guardianac.commands.GuardianCommand;
import com.renmevan.guardianac.listeners.PlayerListener;
import com.renmevan.guardianac.managers.AlertManager;
import com.renmevan.guardianac.managers.CheckManager;
import com.renmevan.guardianac.managers.ConfigManager;
import com.renmevan.guardianac.managers.DatabaseManager;
import com.renmevan.guardianac.managers.LogManager;
import com.renmevan.guardianac.managers.ViolationManager;

import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * GuardianAC - Plugin Anti-Cheat pour serveurs Minecraft
 */
public final class GuardianAC extends JavaPlugin {

    private static GuardianAC instance;

    private ConfigManager configManager;
    private ViolationManager violationManager;
    private AlertManager alertManager;
    private DatabaseManager databaseManager;
    private CheckManager checkManager;
    private LogManager logManager;

    @Override
    public void onEnable() {
        // Assigned first so getInstance() is already non-null while the managers below are
        // constructed.
        instance = this;

        getLogger().info("§b=== GuardianAC by Example Studio ===");
        getLogger().info("§7Initialisation en cours...");

        // Sauvegarde de la config par défaut
        saveDefaultConfig();

        // A throwing constructor leaves every later field null; the catch returns before listeners
        // or commands are registered, so nothing is wired to a half-built plugin.
        try {
            // Initialisation des managers
            this.configManager = new ConfigManager(this);
            this.logManager = new LogManager(this);
            this.databaseManager = new DatabaseManager(this);
            this.violationManager = new ViolationManager(this);
            this.alertManager = new AlertManager(this);
            this.checkManager = new CheckManager(this);

        } catch (Exception e) {
            getLogger().log(Level.SEVERE, "Erreur lors de l'initialisation de GuardianAC!", e);
            // Disabling the plugin makes Bukkit call onDisable, which is why onDisable null-checks
            // the managers.
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }

        // Enregistrement des écouteurs
        registerListeners();

        // Enregistrement des commandes
        registerCommands();

        getLogger().info("§aGuardianAC v" + getDescription().getVersion() + " activé avec succès!");
        getLogger().info("§b================================");
    }

    @Override
    public void onDisable() {
        // Null checks are required because onDisable also runs after a failed onEnable, where
        // these fields may never have been assigned.
        if (databaseManager != null) {
            databaseManager.close();
        }
        if (logManager != null) {
            logManager.close();
        }
        getLogger().info("§cGuardianAC désactivé.");
    }

    private void registerListeners() {
        PlayerListener playerListener = new PlayerListener(this);
        Bukkit.getPluginManager().registerEvents(playerListener, this);
    }

    private void registerCommands() {
        GuardianCommand guardianCommand = new GuardianCommand(this);
        // The command must be declared in the plugin descriptor for getCommand to find it; one
        // GuardianCommand instance serves as both executor and tab completer.
        getCommand("guardian").setExecutor(guardianCommand);
        getCommand("guardian").setTabCompleter(guardianCommand);
    }

    // === Getters ===

    public static GuardianAC getInstance() {
        // Null until onEnable has run.
        return instance;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public ViolationManager getViolationManager() {
        return violationManager;
    }

    public AlertManager getAlertManager() {
        return alertManager;
    }

    public DatabaseManager getDatabaseManager() {
        return databaseManager;
    }

    public CheckManager getCheckManager() {
        return checkManager;
    }

    public LogManager getLogManager() {
        return logManager;
    }
}
