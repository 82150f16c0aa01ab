// Stand-in for the Bukkit server API (stubs/): only what GuardianAC calls; not part of the plugin jar.
package org.bukkit;

/** Blocks and items that GuardianAC and the stand-in's world use; true marks a solid block. */
public enum Material {
    AIR, WATER, LAVA, STONE(true), DIRT(true), COBBLESTONE(true), OAK_PLANKS(true),
    ICE(true), PACKED_ICE(true), BLUE_ICE(true), FROSTED_ICE(true), SLIME_BLOCK(true), HONEY_BLOCK(true),
    LADDER, VINE, SCAFFOLDING, TWISTING_VINES, WEEPING_VINES, OAK_TRAPDOOR, OAK_LEAVES(true),
    GRAY_STAINED_GLASS_PANE, BOOK, CLOCK, COMPARATOR, BELL, BARRIER(true), PLAYER_HEAD, REDSTONE,
    DIAMOND_SWORD, PAPER, LIME_DYE, RED_DYE, ARROW, EMERALD, ENDER_EYE, REDSTONE_BLOCK(true), TNT(true), SHIELD;

    private final boolean solid;

    Material() { this(false); }
    Material(boolean solid) { this.solid = solid; }

    public boolean isSolid() { return solid; }
}
