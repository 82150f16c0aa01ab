/*
 * Handles the /guardian command and its tab completion for holders of guardian.admin. The first
 * argument, lowercased, selects a subcommand, several of which have aliases. Players get inventory
 * panels from one GuardianGUI built in the constructor and shared with the GUIListener registered
 * there. Console senders get the same data as chat lines from the violation and database managers.
 * Every path of onCommand returns true, so Bukkit never prints the command's usage text, and
 * messages pass through color to turn & codes into section signs.
 */
package com.renmevan.guardianac.commands;

import com.renmevan.guardianac.GuardianAC;
import com.renmevan.guardianac.checks.AbstractCheck;
import com.renmevan.guardianac.gui.GUIListener;
import com.renmevan.guardianac.gui.GuardianGUI;
import com.renmevan.guardianac.models.PlayerData;
import com.renmevan.guardianac.models.Violation;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class GuardianCommand implements CommandExecutor, TabCompleter {

    private final GuardianAC plugin;
    private final GuardianGUI gui;

    public GuardianCommand(GuardianAC plugin) {
        this.plugin = plugin;
        // Built once per command object, and the listener registered below receives this same
        // instance.
        this.gui = new GuardianGUI(plugin);
        // Register GUI listener
        Bukkit.getPluginManager().registerEvents(new GUIListener(plugin, gui), plugin);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Checked before anything else, so an unauthorised sender gets only this message whatever
        // the arguments.
        if (!sender.hasPermission("guardian.admin")) {
            sender.sendMessage(color(plugin.getConfigManager().getPrefix() + " &cVous n'avez pas la permission."));
            return true;
        }

        // Without arguments a player gets the main panel and any other sender gets the console
        // help.
        if (args.length == 0) {
            // Ouvrir panel admin si joueur
            if (sender instanceof Player player) {
                gui.openMainPanel(player);
            } else {
                sendConsoleHelp(sender);
            }
            return true;
        }

        // Lowercasing makes subcommands case-insensitive. Words that match no case fall through to
        // the help text.
        switch (args[0].toLowerCase()) {
            case "spec", "inspect", "check" -> {
                if (args.length < 2) {
                    sender.sendMessage(color(plugin.getConfigManager().getPrefix() + " &cUsage: /guardian spec <joueur>"));
                    return true;
                }
                // Only online players are found. An unknown or offline name gives null and a
                // message.
                Player target = Bukkit.getPlayerExact(args[1]);
                if (target == null) {
                    sender.sendMessage(color(plugin.getConfigManager().getPrefix() + " &cJoueur &f" + args[1] + " &cnon trouvé."));
                    return true;
                }
                if (sender instanceof Player player) {
                    gui.openPlayerSpec(player, target);
                } else {
                    // Console: afficher en chat
                    sendPlayerInfo(sender, target);
                }
            }

            case "logs" -> {
                // Without a second argument the date is today on the server clock in LocalDate's
                // year-month-day form. A given date is used as typed, for both the panel and the
                // query.
                String date = args.length > 1 ? args[1] : LocalDate.now().toString();
                if (sender instanceof Player player) {
                    gui.openLogsPanel(player, date);
                } else {
                    List<Violation> violations = plugin.getDatabaseManager().getViolationsByDate(date);
                    sender.sendMessage(color("&b=== Logs du " + date + " (" + violations.size() + " violations) ==="));
                    for (Violation v : violations) {
                        sender.sendMessage(color("&c" + v.getPlayerName() + " &7| &f" + v.getCheckName() + " &7(x" + v.getViolationLevel() + ") | " + v.getDetail()));
                    }
                }
            }

            case "alerts", "alertes" -> {
                if (sender instanceof Player player) {
                    // Toggles first and then reads the state back, so the message shows the state
                    // after the change.
                    plugin.getAlertManager().toggleAlerts(player.getUniqueId());
                    boolean on = plugin.getAlertManager().hasAlertsEnabled(player.getUniqueId());
                    sender.sendMessage(color(plugin.getConfigManager().getPrefix() + " &7Vos alertes: " + (on ? "&aACTIVÉES" : "&cDÉSACTIVÉES")));
                } else {
                    sender.sendMessage("Commande réservée aux joueurs.");
                }
            }

            case "reload" -> {
                // The confirmation is sent unconditionally once reload returns.
                plugin.getConfigManager().reload();
                sender.sendMessage(color(plugin.getConfigManager().getPrefix() + " &aConfiguration rechargée."));
            }

            case "reset" -> {
                if (args.length < 2) {
                    sender.sendMessage(color(plugin.getConfigManager().getPrefix() + " &cUsage: /guardian reset <joueur>"));
                    return true;
                }
                Player target = Bukkit.getPlayerExact(args[1]);
                if (target == null) {
                    sender.sendMessage(color(plugin.getConfigManager().getPrefix() + " &cJoueur non trouvé."));
                    return true;
                }
                // getPlayerData can return null. In that case nothing is reset, but the
                // confirmation is still sent.
                PlayerData data = plugin.getViolationManager().getPlayerData(target.getUniqueId());
                if (data != null) data.resetAllViolations();
                sender.sendMessage(color(plugin.getConfigManager().getPrefix() + " &7Violations de &b" + target.getName() + " &7réinitialisées."));
            }

            case "enable", "activer" -> {
                if (args.length < 2) {
                    sender.sendMessage(color(plugin.getConfigManager().getPrefix() + " &cUsage: /guardian enable <check>"));
                    return true;
                }
                // The check name is passed to the config manager exactly as typed and echoed back
                // in the reply.
                plugin.getConfigManager().setCheckEnabled(args[1], true);
                sender.sendMessage(color(plugin.getConfigManager().getPrefix() + " &7Check &b" + args[1] + " &aactivé."));
            }

            case "disable", "désactiver" -> {
                if (args.length < 2) {
                    sender.sendMessage(color(plugin.getConfigManager().getPrefix() + " &cUsage: /guardian disable <check>"));
                    return true;
                }
                plugin.getConfigManager().setCheckEnabled(args[1], false);
                sender.sendMessage(color(plugin.getConfigManager().getPrefix() + " &7Check &b" + args[1] + " &cdésactivé."));
            }

            case "status" -> {
                sender.sendMessage(color("&b=== GuardianAC Status ==="));
                sender.sendMessage(color("&7Alertes: " + (plugin.getConfigManager().isAlertsEnabled() ? "&aON" : "&cOFF")));
                sender.sendMessage(color("&7Checks actifs:"));
                // Lists each registered check with its current enabled state, below the global
                // alerts flag.
                for (AbstractCheck check : plugin.getCheckManager().getChecks()) {
                    String st = check.isEnabled() ? "&aON" : "&cOFF";
                    sender.sendMessage(color("  &7- " + check.getCheckName() + ": " + st));
                }
            }

            case "violations", "vio" -> {
                if (args.length < 2) {
                    sender.sendMessage(color(plugin.getConfigManager().getPrefix() + " &cUsage: /guardian violations <joueur>"));
                    return true;
                }
                Player target = Bukkit.getPlayerExact(args[1]);
                if (target == null) {
                    sender.sendMessage(color(plugin.getConfigManager().getPrefix() + " &cJoueur non trouvé."));
                    return true;
                }
                if (sender instanceof Player player) {
                    gui.openViolationsDetail(player, target);
                } else {
                    // Console senders get the player's database history, while players get the
                    // detail panel.
                    List<Violation> violations = plugin.getDatabaseManager().getViolationsByPlayer(target.getUniqueId());
                    sender.sendMessage(color("&b=== Violations de " + target.getName() + " ==="));
                    for (Violation v : violations) {
                        // Keeps the first 19 characters of the timestamp text and swaps 'T' for a
                        // space, giving the date and time to the second.
                        sender.sendMessage(color("&c" + v.getCheckName() + " &7| " + v.getDetail() + " | " + v.getTimestamp().toString().substring(0, 19).replace("T", " ")));
                    }
                }
            }

            case "help", "aide" -> sendHelp(sender);

            // Unknown subcommands show the same help as help and aide.
            default -> sendHelp(sender);
        }

        return true;
    }

    private void sendHelp(CommandSender sender) {
        sender.sendMessage(color("&b=== GuardianAC - Aide ==="));
        sender.sendMessage(color("&b/guardian &7- Ouvre le panel admin"));
        sender.sendMessage(color("&b/guardian spec <joueur> &7- Inspecter un joueur"));
        sender.sendMessage(color("&b/guardian logs [date] &7- Voir les logs"));
        sender.sendMessage(color("&b/guardian violations <joueur> &7- Violations d'un joueur"));
        sender.sendMessage(color("&b/guardian alerts &7- Toggle vos alertes"));
        sender.sendMessage(color("&b/guardian enable/disable <check> &7- Activer/désactiver un check"));
        sender.sendMessage(color("&b/guardian reset <joueur> &7- Reset violations session"));
        sender.sendMessage(color("&b/guardian status &7- Voir le statut des checks"));
        sender.sendMessage(color("&b/guardian reload &7- Recharger la config"));
    }

    /**
     * The console help lists fewer subcommands than the player help above.
     */
    private void sendConsoleHelp(CommandSender sender) {
        sender.sendMessage("[GuardianAC] Commandes console:");
        sender.sendMessage("  /guardian spec <joueur> - Info sur un joueur");
        sender.sendMessage("  /guardian logs [date] - Logs du jour");
        sender.sendMessage("  /guardian status - Statut des checks");
        sender.sendMessage("  /guardian reload - Recharger config");
    }

    /**
     * Combines live session counts from the violation manager, shown only when session data
     * exists, with the all-time count from the database, which is always queried.
     */
    private void sendPlayerInfo(CommandSender sender, Player target) {
        PlayerData data = plugin.getViolationManager().getPlayerData(target.getUniqueId());
        sender.sendMessage(color("&b=== Inspection: " + target.getName() + " ==="));
        sender.sendMessage(color("&7UUID: &f" + target.getUniqueId()));
        sender.sendMessage(color("&7Ping: &f" + target.getPing() + "ms"));
        sender.sendMessage(color("&7Gamemode: &f" + target.getGameMode()));

        if (data != null) {
            sender.sendMessage(color("&7Violations session: &c" + data.getTotalViolations()));
            data.getAllViolations().forEach((k, v) -> sender.sendMessage(color("  &7- " + k + ": &c" + v)));
        }

        int dbViolations = plugin.getDatabaseManager().getTotalViolationCountByPlayer(target.getUniqueId());
        sender.sendMessage(color("&7Violations total (DB): &c" + dbViolations));
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        // Unauthorised senders get an empty list, so no subcommands are suggested to them.
        if (!sender.hasPermission("guardian.admin")) return completions;

        if (args.length == 1) {
            // Only primary names are offered. Aliases such as inspect or vio still work when typed
            // but are never suggested.
            List<String> subCommands = List.of("spec", "logs", "alerts", "reload", "reset", "enable", "disable", "status", "violations", "help");
            String input = args[0].toLowerCase();
            for (String cmd : subCommands) {
                // Prefix match on the lowercased input. An empty first argument matches every
                // entry.
                if (cmd.startsWith(input)) completions.add(cmd);
            }
        } else if (args.length == 2) {
            String sub = args[0].toLowerCase();
            // Player names are offered after spec, inspect, reset and violations, matched
            // case-insensitively but added in their real case.
            if (sub.equals("spec") || sub.equals("inspect") || sub.equals("reset") || sub.equals("violations")) {
                for (Player p : Bukkit.getOnlinePlayers()) {
                    if (p.getName().toLowerCase().startsWith(args[1].toLowerCase())) {
                        completions.add(p.getName());
                    }
                }
            } else if (sub.equals("enable") || sub.equals("disable")) {
                for (String checkName : plugin.getCheckManager().getCheckNames()) {
                    if (checkName.toLowerCase().startsWith(args[1].toLowerCase())) {
                        // Check names are suggested in lower case, the form in which enable and
                        // disable then pass them on.
                        completions.add(checkName.toLowerCase());
                    }
                }
            }
        }

        return completions;
    }

    /**
     * Every ampersand becomes a section sign, including any in echoed user input. A null string
     * becomes an empty string.
     */
    private String color(String s) {
        return s == null ? "" : s.replace("&", "§");
    }
}
