// Stand-in for the Bukkit server API (stubs/): only what GuardianAC calls; not part of the plugin jar.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public class Block {

    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() { return world.getType(x, y, z); }
    public boolean isEmpty() { return getType() == Material.AIR; }
    public boolean isLiquid() { return getType() == Material.WATER || getType() == Material.LAVA; }
    public int getY() { return y; }
}
