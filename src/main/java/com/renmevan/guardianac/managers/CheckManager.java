/*
 * Builds a fixed set of eleven checks once, at construction, and registers each with the Bukkit
 * plugin manager as an event listener. It also offers lookup by name. The checks get the plugin
 * reference and receive server events directly. The list order decides which check getCheck
 * returns first and the order of getCheckNames.
 */
package com.renmevan.guardianac.managers;

import com.renmevan.guardianac.GuardianAC;
import com.renmevan.guardianac.checks.AbstractCheck;
import com.renmevan.guardianac.checks.AutoClickCheck;
import com.renmevan.guardianac.checks.BadPacketsCheck;
import com.renmevan.guardianac.checks.FastPlaceCheck;
import com.renmevan.guardianac.checks.FlyCheck;
import com.renmevan.guardianac.checks.InventoryCheck;
import com.renmevan.guardianac.checks.KillAuraCheck;
import com.renmevan.guardianac.checks.NoFallCheck;
import com.renmevan.guardianac.checks.ReachCheck;
import com.renmevan.guardianac.checks.ScaffoldCheck;
import com.renmevan.guardianac.checks.SpeedCheck;
import com.renmevan.guardianac.checks.TimerCheck;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;

public class CheckManager {

    private final GuardianAC plugin;
    /**
     * Filled only by registerChecks, in the order shown there.
     */
    private final List<AbstractCheck> checks = new ArrayList<>();

    public CheckManager(GuardianAC plugin) {
        this.plugin = plugin;
        registerChecks();
    }

    private void registerChecks() {
        checks.add(new KillAuraCheck(plugin));
        checks.add(new AutoClickCheck(plugin));
        checks.add(new ReachCheck(plugin));
        checks.add(new SpeedCheck(plugin));
        checks.add(new FlyCheck(plugin));
        checks.add(new NoFallCheck(plugin));
        checks.add(new ScaffoldCheck(plugin));
        checks.add(new FastPlaceCheck(plugin));
        checks.add(new TimerCheck(plugin));
        checks.add(new InventoryCheck(plugin));
        checks.add(new BadPacketsCheck(plugin));

        // Registering with the plugin manager is what routes server events to each check's
        // handlers.
        for (AbstractCheck check : checks) {
            Bukkit.getPluginManager().registerEvents(check, plugin);
        }

        plugin.getLogger().info("§a" + checks.size() + " checks enregistrés.");
    }

    /**
     * Returns the internal list itself, so changes made through it are seen by getCheck and
     * getCheckNames.
     */
    public List<AbstractCheck> getChecks() {
        return checks;
    }

    /**
     * Matching ignores case, so "REACH" finds a check named "reach"; returns null when nothing
     * matches.
     */
    public AbstractCheck getCheck(String name) {
        return checks.stream()
                .filter(c -> c.getCheckName().equalsIgnoreCase(name))
                .findFirst()
                .orElse(null);
    }

    /**
     * Builds a fresh list on each call, in registration order.
     */
    public List<String> getCheckNames() {
        List<String> names = new ArrayList<>();
        for (AbstractCheck check : checks) names.add(check.getCheckName());
        return names;
    }
}
