// Stand-in for the Bukkit server API (stubs/): only what GuardianAC calls; not part of the plugin jar.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/** A plugin the server loaded: data folder plugins/<name>/, config.yml with the jar's as defaults. */
public abstract class JavaPlugin implements Plugin {

    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;
    private boolean enabled;

    /** Called by the server once, right after it creates the plugin. */
    public final void init(Server server, PluginDescriptionFile description) {
        this.server = server;
        this.description = description;
        // The data folder here is always plugins/<name> under the server folder, whereas Bukkit
        // places it beside the plugin's jar file, in the folder that holds the jar.
        this.dataFolder = new File(new File(server.getFolder(), "plugins"), description.getName());
        this.logger = server.createLogger(description.getName());
    }

    public void onEnable() {}
    public void onDisable() {}

    @Override public final boolean isEnabled() { return enabled; }

    /** Switching it on calls onEnable, off calls onDisable. */
    @Override
    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable();
        else onDisable();
    }

    public Server getServer() { return server; }
    public PluginDescriptionFile getDescription() { return description; }
    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return logger; }

    /** Null for a command plugin.yml doesn't declare. */
    public PluginCommand getCommand(String name) { return server.getPluginCommand(name); }

    private File configFile() { return new File(dataFolder, "config.yml"); }

    private InputStream resource(String name) { return getClass().getClassLoader().getResourceAsStream(name); }

    public void saveDefaultConfig() {
        if (configFile().exists()) return;
        dataFolder.mkdirs();
        try (InputStream in = resource("config.yml")) {
            Files.copy(in, configFile().toPath());
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save config.yml", e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(configFile());
        try (InputStream in = resource("config.yml")) {
            if (in != null) {
                Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
                config.setDefaults(YamlConfiguration.loadConfiguration(reader));
            }
        } catch (IOException e) {
            logger.log(Level.WARNING, "Could not read the default config.yml", e);
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile());
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save config.yml", e);
        }
    }
}
