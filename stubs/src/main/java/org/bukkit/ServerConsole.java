// Stand-in for the Minecraft server (stubs/): the console that starts it; not part of the plugin jar.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerEditBookEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.meta.BookMeta;

/**
 * Starts the stand-in server in the current folder with the plugin plugin.yml names, then reads
 * console lines until "stop" or the end of input; the server ticks once after each line. Lines
 * that are none of the host's words (join, quit, perm, sneak, look, as, tab, move, block, mob,
 * attack, click, place, fall, book, invclick, wait, tick) are console commands.
 */
public class ServerConsole {

    private final Server server;
    private final Map<String, LivingEntity> mobs = new HashMap<>();

    public ServerConsole(File folder, PrintStream out) throws Exception {
        server = new Server(folder, out);
        server.loadPlugin();
    }

    public static void main(String[] args) throws Exception {
        ServerConsole console = new ServerConsole(new File("."), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            console.run(line);
        }
        console.getServer().stop();
    }

    public Server getServer() { return server; }

    /** One console line, then one server tick. */
    public void run(String line) {
        String[] w = line.trim().split(" +");
        try {
            host(w, line.stripLeading());
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            server.print("error: malformed line: " + line.trim());
        } catch (IllegalArgumentException e) {
            server.print("error: " + e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server.getScheduler().tick();
    }

    private void host(String[] w, String line) throws InterruptedException {
        World world = server.getWorld();
        switch (w[0]) {
            case "" -> { }
            case "join" -> server.join(w[1], w.length > 2 && w[2].equals("op"));
            case "quit" -> server.leave(player(w[1]));
            case "perm" -> player(w[1]).grant(w[2]);
            case "sneak" -> player(w[1]).setSneaking(w[2].equals("on"));
            case "look" -> {
                Player p = player(w[1]);
                Location at = p.getLocation();
                at.setPitch(Float.parseFloat(w[2]));
                p.teleport(at);
            }
            case "as" -> server.dispatchCommand(player(w[1]), rest(line, 2));
            case "tab" -> {
                CommandSender sender = w[1].equals("console") ? server.getConsoleSender() : player(w[1]);
                server.print("[tab] " + server.tabComplete(sender, rest(line, 2)));
            }
            case "move" -> move(player(w[1]), w);
            case "block" -> world.setType(num(w[1]), num(w[2]), num(w[3]), Material.valueOf(w[4].toUpperCase()));
            case "mob" -> {
                LivingEntity mob = new LivingEntity(w[1], UUID.randomUUID(), at(w, 2));
                if (w.length > 6) mob.setSize(Double.parseDouble(w[5]), Double.parseDouble(w[6]));
                mobs.put(w[1], mob);
            }
            case "attack" -> {
                Entity target = server.getPlayerExact(w[2]);
                if (target == null) target = mobs.get(w[2]);
                if (target == null) throw new IllegalArgumentException("unknown player or mob " + w[2]);
                call(new EntityDamageByEntityEvent(player(w[1]), target, DamageCause.ENTITY_ATTACK, 1.0), "attack");
            }
            case "click" -> call(new PlayerInteractEvent(player(w[1]), Action.LEFT_CLICK_AIR), "click");
            case "place" -> {
                Player p = player(w[1]);
                Material type = w.length > 5 ? Material.valueOf(w[5].toUpperCase()) : Material.STONE;
                BlockPlaceEvent event = new BlockPlaceEvent(world.getBlockAt(num(w[2]), num(w[3]), num(w[4])), p);
                if (!call(event, "place")) world.setType(num(w[2]), num(w[3]), num(w[4]), type);
            }
            case "fall" -> fall(player(w[1]), Float.parseFloat(w[2]));
            case "book" -> {
                Player p = player(w[1]);
                List<String> pages = Collections.nCopies(num(w[2]), "a".repeat(num(w[3])));
                call(new PlayerEditBookEvent(p, new BookMeta(new ArrayList<>(pages))), "book");
            }
            case "invclick" -> {
                Player p = player(w[1]);
                call(new InventoryClickEvent(p.getOpenInventory(), num(w[2])), "inventory click");
            }
            // Sleeps without ticking, so the scheduler gets only the one tick after the line,
            // while a running server keeps ticking twenty times a second.
            case "wait" -> Thread.sleep(Long.parseLong(w[1]));
            case "tick" -> {
                // Runs n - 1 ticks because run adds one after every line, so tick 5 gives 4 here
                // plus 1, five in all.
                for (long i = 1; i < Long.parseLong(w[1]); i++) server.getScheduler().tick();
            }
            default -> server.dispatchCommand(server.getConsoleSender(), line);
        }
    }

    /** "move <name> <x> <y> <z> [ground]": the player ends where the event's to says. */
    private void move(Player p, String[] w) {
        Location from = p.getLocation();
        Location to = at(w, 2);
        to.setYaw(from.getYaw());
        to.setPitch(from.getPitch());
        p.setOnGround(w.length > 5 && w[5].equals("ground"));
        PlayerMoveEvent event = new PlayerMoveEvent(p, from, to);
        if (call(event, "move")) return;
        if (event.getTo() != to) server.print("[setback] " + p.getName() + " -> " + event.getTo());
        p.teleport(event.getTo());
    }

    /** Fall damage as the server counts it: one point a block past the third, rounded up. */
    private void fall(Player p, float distance) {
        p.setFallDistance(distance);
        // The event fires even for falls of 3 blocks or less, with 0 or negative damage (fall 2
        // gives -1.0), whereas a real server deals no fall damage there.
        double damage = Math.ceil(distance - 3);
        EntityDamageEvent event = new EntityDamageEvent(p, DamageCause.FALL, damage);
        if (!call(event, "fall damage") && event.getDamage() != damage) {
            server.print("[damage] " + p.getName() + ": " + damage + " -> " + event.getDamage());
        }
        p.setFallDistance(0);
    }

    /** Fires the event; returns whether it was cancelled, and says so. */
    private boolean call(Event event, String what) {
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) server.print("[cancelled] " + what);
        return event.isCancelled();
    }

    private Player player(String name) {
        Player p = server.getPlayerExact(name);
        if (p == null) throw new IllegalArgumentException("unknown player " + name);
        return p;
    }

    private Location at(String[] w, int from) {
        return new Location(server.getWorld(), Double.parseDouble(w[from]), Double.parseDouble(w[from + 1]), Double.parseDouble(w[from + 2]), 0, 0);
    }

    private static int num(String word) { return Integer.parseInt(word); }

    /** The line after its first n words. */
    private static String rest(String line, int n) {
        String[] parts = line.split(" +", n + 1);
        if (parts.length <= n) throw new IndexOutOfBoundsException();
        return parts[n];
    }
}
