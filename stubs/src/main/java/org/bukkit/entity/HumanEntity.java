// Stand-in for the Bukkit server API (stubs/): only what GuardianAC calls; not part of the plugin jar.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class HumanEntity extends LivingEntity {

    public HumanEntity(String name, UUID uuid, Location location) { super(name, uuid, location); }
}
