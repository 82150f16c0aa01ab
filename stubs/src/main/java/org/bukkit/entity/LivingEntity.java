// Stand-in for the Bukkit server API (stubs/): only what GuardianAC calls; not part of the plugin jar.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class LivingEntity extends Entity {

    public LivingEntity(String name, UUID uuid, Location location) { super(name, uuid, location); }

    /** The eyes stand 1.62 blocks above the feet. */
    public Location getEyeLocation() { return getLocation().add(0, 1.62, 0); }
}
