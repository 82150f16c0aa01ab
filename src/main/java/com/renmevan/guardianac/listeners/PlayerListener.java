package com.renmevan.guardianac.listeners;

import com.renmevan.guardianac.GuardianAC;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Crée les données de session à la connexion (la période de grâce commence) et les supprime à
 * la déconnexion.
 */
public class PlayerListener implements Listener {

    private final GuardianAC plugin;

    public PlayerListener(GuardianAC plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        plugin.getViolationManager().getOrCreatePlayerData(event.getPlayer());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        plugin.getViolationManager().removePlayerData(event.getPlayer().getUniqueId());
    }
}
