package com.renmevan.guardianac;

import com.renmevan.guardianac.models.PlayerData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;

import org.bukkit.ServerConsole;
import org.bukkit.entity.Player;

/**
 * The stand-in server started with the plugin in a temporary folder, as the README's start does;
 * tests type console lines and read what the server printed.
 */
public class TestServer {

    public final File folder;
    public final ServerConsole console;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public TestServer(Path folder) throws Exception {
        this.folder = folder.toFile();
        this.console = new ServerConsole(this.folder, new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    /** Runs the lines and returns what the server printed since the last call. */
    public String run(String... lines) {
        for (String line : lines) console.run(line);
        String printed = out.toString(StandardCharsets.UTF_8);
        out.reset();
        return printed;
    }

    public String repeat(int times, String line) {
        return run(Collections.nCopies(times, line).toArray(String[]::new));
    }

    /** Joins the players, then waits out the 5 s grace that follows a join. */
    public void joinAndWait(String... names) {
        for (String name : names) run("join " + name);
        run("wait 5100");
    }

    public GuardianAC plugin() {
        return GuardianAC.getInstance();
    }

    public Player player(String name) {
        return console.getServer().getPlayerExact(name);
    }

    /** The player's session count for the check. */
    public int violations(String name, String check) {
        PlayerData data = plugin().getViolationManager().getPlayerData(player(name).getUniqueId());
        return data == null ? 0 : data.getViolations(check);
    }

    /** Writes the setting to config.yml, then /guardian reload reads it. */
    public void configure(String path, Object value) {
        plugin().getConfig().set(path, value);
        plugin().saveConfig();
        run("guardian reload");
    }
}
