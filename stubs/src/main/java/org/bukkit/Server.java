// Stand-in for the Bukkit server API (stubs/): only what GuardianAC calls; not part of the plugin jar.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The stand-in server: one flat world, the online players, the plugin plugin.yml names, its
 * commands, the server's own kick and ban, and what a server prints, colour codes left out.
 */
public class Server {

    private final File folder;
    private final PrintStream out;
    private final Logger logger = createLogger("Server");
    private final PluginManager pluginManager = new PluginManager(this);
    private final BukkitScheduler scheduler = new BukkitScheduler(logger);
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);
    private final World world = new World("world");
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Set<String> banned = new HashSet<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private PluginDescriptionFile description;
    private JavaPlugin plugin;

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    /** Reads plugin.yml from the classpath, creates its main class and enables it. */
    public JavaPlugin loadPlugin() throws ReflectiveOperationException, java.io.IOException {
        ClassLoader loader = Server.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new java.io.FileNotFoundException("plugin.yml");
            description = new PluginDescriptionFile(in);
        }
        for (String name : description.getCommands()) commands.put(name, new PluginCommand(name));
        plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, description);
        print("[server] Enabling " + description.getName() + " v" + description.getVersion());
        plugin.setEnabled(true);
        return plugin;
    }

    public void stop() {
        if (plugin != null) pluginManager.disablePlugin(plugin);
        print("[server] stopped");
    }

    public File getFolder() { return folder; }
    public Logger getLogger() { return logger; }
    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public ConsoleCommandSender getConsoleSender() { return console; }
    public World getWorld() { return world; }
    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }

    public String getPermissionDefault(String node) {
        return description == null ? "op" : description.getPermissionDefault(node);
    }

    /**
     * Returns a copy taken at the call, whereas Bukkit documents getOnlinePlayers as a view that
     * changes as players join and leave.
     */
    public Collection<? extends Player> getOnlinePlayers() { return List.copyOf(players.values()); }

    /** Case-insensitive, online players only. */
    public Player getPlayerExact(String name) { return players.get(name.toLowerCase()); }

    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        for (Player player : players.values()) {
            if (player.getUniqueId().equals(uuid)) return player;
        }
        return () -> uuid;
    }

    public Inventory createInventory(InventoryHolder holder, int size, String title) {
        return new Inventory(holder, size, title);
    }

    /** A plugin command, or the server's own "kick|ban <player> [reason]" for the console and ops. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        String label = words[0].toLowerCase();
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        PluginCommand command = commands.get(label);
        // Here a disabled plugin's command falls through and ends as an unknown command, whereas
        // Bukkit's PluginCommand throws a CommandException for a disabled plugin.
        if (command != null && plugin.isEnabled()) {
            try {
                return command.execute(sender, label, args);
            } catch (RuntimeException e) {
                logger.log(java.util.logging.Level.SEVERE, "Unhandled exception executing '" + commandLine + "'", e);
                return false;
            }
        }
        boolean allowed = sender == console || (sender instanceof Player p && p.isOp());
        // The server's own kick and ban are only imitated: the line is printed and the target
        // leaves. A ban is held in memory as a lowercased name, not saved to banned-players.json
        // as a real server does.
        if ((label.equals("kick") || label.equals("ban")) && args.length > 0 && allowed) {
            String reason = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
            if (label.equals("ban")) banned.add(args[0].toLowerCase());
            Player target = getPlayerExact(args[0]);
            print("[" + label + "] " + args[0] + (reason.isEmpty() ? "" : ": " + reason));
            if (target != null) leave(target);
            return true;
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    public List<String> tabComplete(CommandSender sender, String partialLine) {
        String[] words = partialLine.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || words.length < 2) return new ArrayList<>();
        return command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** A player connects at the world spawn, on the ground; a banned name is refused. */
    public Player join(String name, boolean op) {
        if (banned.contains(name.toLowerCase())) {
            print("[refused] " + name + " is banned");
            return null;
        }
        if (getPlayerExact(name) != null) throw new IllegalArgumentException(name + " is already online");
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        Player player = new Player(this, name, uuid, new Location(world, 0.5, 64, 0.5, 0, 0), op);
        players.put(name.toLowerCase(), player);
        print("[join] " + name + (op ? " (op)" : ""));
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void leave(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getName().toLowerCase());
        player.setOnline(false);
        print("[quit] " + player.getName());
    }

    /** The title, then each slot whose item has a name that isn't blank. */
    public void printInventory(Player player, Inventory inventory) {
        print("[inventory " + player.getName() + "] " + inventory.getTitle());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item == null || item.getItemMeta() == null || item.getItemMeta().getDisplayName().isBlank()) continue;
            print("  " + slot + " " + item.getType() + " " + item.getItemMeta().getDisplayName()
                    + " | " + String.join(" / ", item.getItemMeta().getLore()));
        }
    }

    public void print(String line) {
        out.println(line.replaceAll("§.", ""));
    }

    /** A logger that prints "[LEVEL] [name] message" and any stack trace. */
    public Logger createLogger(String name) {
        Logger created = Logger.getAnonymousLogger();
        created.setUseParentHandlers(false);
        created.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
                if (record.getThrown() != null) {
                    StringWriter trace = new StringWriter();
                    record.getThrown().printStackTrace(new PrintWriter(trace));
                    print(trace.toString().stripTrailing());
                }
            }

            @Override public void flush() {}
            @Override public void close() {}
        });
        return created;
    }
}
