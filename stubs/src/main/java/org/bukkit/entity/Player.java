// Stand-in for the Bukkit server API (stubs/): only what GuardianAC calls; not part of the plugin jar.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.potion.PotionEffectType;

/**
 * A connected player. The stand-in has no flight, vehicles, elytra, beds, tridents or potion
 * effects, so those states are always off.
 */
public class Player extends HumanEntity implements CommandSender, OfflinePlayer {

    private final Server server;
    private final boolean op;
    private final Set<String> granted = new HashSet<>();
    private final Inventory ownInventory = new Inventory(null, 36, "Crafting");
    private InventoryView openView;
    private boolean onGround = true;
    private boolean sneaking;
    private boolean online = true;

    public Player(Server server, String name, UUID uuid, Location location, boolean op) {
        super(name, uuid, location);
        this.server = server;
        this.op = op;
    }

    public boolean isOp() { return op; }

    /** Granted nodes, else the default plugin.yml gives the node. */
    @Override
    public boolean hasPermission(String node) {
        String def = server.getPermissionDefault(node);
        return granted.contains(node) || def.equals("true") || (def.equals("op") && op);
    }

    public void grant(String node) { granted.add(node); }

    @Override
    public void sendMessage(String message) { server.print("[to " + getName() + "] " + message); }

    public boolean isOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }
    /** As the client claims it in its last move. */
    public boolean isOnGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isSneaking() { return sneaking; }
    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }
    public boolean hasPotionEffect(PotionEffectType type) { return false; }
    /** Clients of the stand-in are local: no latency. */
    public int getPing() { return 0; }
    public GameMode getGameMode() { return GameMode.SURVIVAL; }
    public boolean isFlying() { return false; }
    public boolean getAllowFlight() { return false; }
    public boolean isInsideVehicle() { return false; }
    public boolean isGliding() { return false; }
    public boolean isRiptiding() { return false; }
    public boolean isSleeping() { return false; }

    public InventoryView openInventory(Inventory inventory) {
        openView = new InventoryView(this, inventory);
        server.printInventory(this, inventory);
        return openView;
    }

    public void closeInventory() {
        openView = null;
        server.print("[closed " + getName() + "]");
    }

    /** With no panel open, the view of the player's own inventory. */
    public InventoryView getOpenInventory() {
        return openView != null ? openView : new InventoryView(this, ownInventory);
    }
}
