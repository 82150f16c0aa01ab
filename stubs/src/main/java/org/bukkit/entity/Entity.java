// Stand-in for the Bukkit server API (stubs/): only what GuardianAC calls; not part of the plugin jar.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.BoundingBox;

public class Entity {

    private final String name;
    private final UUID uuid;
    private Location location;
    private float fallDistance;
    // A player's size; the console can give a mob another one
    private double width = 0.6, height = 1.8;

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

    public void setSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    /** The hitbox: width wide around the feet on x and z, height tall above them. */
    public BoundingBox getBoundingBox() {
        double half = width / 2;
        return new BoundingBox(location.getX() - half, location.getY(), location.getZ() - half,
                location.getX() + half, location.getY() + height, location.getZ() + half);
    }

    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }
}
