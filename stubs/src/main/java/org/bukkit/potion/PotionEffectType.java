// Stand-in for the Bukkit server API (stubs/): only what GuardianAC calls; not part of the plugin jar.
package org.bukkit.potion;

public enum PotionEffectType { SPEED, DOLPHINS_GRACE, SLOW_FALLING, LEVITATION, JUMP_BOOST }
