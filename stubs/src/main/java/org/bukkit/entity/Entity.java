// Stand-in for the Bukkit server API (stubs/): only what GuardianAC calls; not part of the plugin jar.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {

    private final String name;
    private final UUID uuid;
    private Location location;
    private float fallDistance;

    public Entity(String name, UUID uuid, Location location) {
        this.name = name;
        this.uuid = uuid;
        this.location = location.clone();
    }

    public String getName() { return name; }
    public UUID getUniqueId() { return uuid; }
    /** A copy: changing it moves nothing. */
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public float getFallDistance() { return fallDistance; }
    public void setFallDistance(float distance) { fallDistance = distance; }

    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }
}
