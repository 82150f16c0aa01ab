// Stand-in for the Bukkit server API (stubs/): only what GuardianAC calls; not part of the plugin jar.
package org.bukkit.command;

import org.bukkit.Server;

/** The server console: it holds every permission and prints what it receives. */
public class ConsoleCommandSender implements CommandSender {

    private final Server server;

    public ConsoleCommandSender(Server server) { this.server = server; }

    @Override public void sendMessage(String message) { server.print("[to console] " + message); }
    @Override public boolean hasPermission(String node) { return true; }
    @Override public String getName() { return "CONSOLE"; }
}
