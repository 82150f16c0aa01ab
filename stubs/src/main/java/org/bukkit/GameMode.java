// Stand-in for the Bukkit server API (stubs/): only what GuardianAC calls; not part of the plugin jar.
package org.bukkit;

public enum GameMode { SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }
