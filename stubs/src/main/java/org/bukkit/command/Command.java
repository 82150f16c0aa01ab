// Stand-in for the Bukkit server API (stubs/): only what GuardianAC calls; not part of the plugin jar.
package org.bukkit.command;

public abstract class Command {

    private final String name;

    protected Command(String name) { this.name = name; }

    public String getName() { return name; }
}
