/*
 * Handles clicks in the plugin's admin menus for players with guardian.admin. A view counts as a
 * plugin menu when its lowercased title, with section signs removed, holds one of a set of
 * keywords. Such a click is cancelled, then routed by the clicked item's display name and the
 * title. Close and back buttons come first; the other buttons go to one handler per panel. Those
 * handlers call GuardianGUI to reopen or switch menus and change state through the plugin's
 * config, check, alert and violation managers.
 */
package com.renmevan.guardianac.gui;

import com.renmevan.guardianac.GuardianAC;
import com.renmevan.guardianac.checks.AbstractCheck;
import com.renmevan.guardianac.models.PlayerData;

import java.time.LocalDate;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class GUIListener implements Listener {

    private final GuardianAC plugin;
    private final GuardianGUI gui;

    public GUIListener(GuardianAC plugin, GuardianGUI gui) {
        this.plugin = plugin;
        this.gui = gui;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player admin)) {
            return;
        }

        // Clicks by players without the permission return before cancelling, so even in these
        // menus their clicks keep their normal behaviour.
        if (!admin.hasPermission("guardian.admin")) {
            return;
        }

        String rawTitle = event.getView().getTitle();
        // Only the § sign is removed and the colour letter after it stays, so "§8Guardian" becomes
        // "8guardian". Matching below therefore uses contains, never equals.
        String cleanTitle = rawTitle.replace("§", "").toLowerCase();

        // Matching is by substring, so any open view whose title holds one of these words is
        // handled and cancelled here.
        boolean isGuardianGui = cleanTitle.contains("guardian")
                || cleanTitle.contains("logs")
                || cleanTitle.contains("inspection")
                || cleanTitle.contains("checks")
                || cleanTitle.contains("joueurs")
                || cleanTitle.contains("date")
                || cleanTitle.contains("violations") // Capture l'historique des violations
                || cleanTitle.contains("panel");

        if (!isGuardianGui) {
            return;
        }

        // Cancelling before the item checks keeps clicks on empty slots or unnamed items from
        // moving anything too.
        event.setCancelled(true);

        ItemStack clicked = event.getCurrentItem();
        if (clicked == null || clicked.getType() == Material.AIR) {
            return;
        }

        if (clicked.getItemMeta() == null) {
            return;
        }

        String itemName = clicked.getItemMeta().getDisplayName();
        String strippedName = itemName.replace("§", "").toLowerCase();

        // Close and back are tested before routing by title, so they work in every panel,
        // including the violations and logs views that have no other buttons.
        if (strippedName.contains("fermer")) {
            admin.closeInventory();
            return;
        }

        if (strippedName.contains("retour") || strippedName.contains("←")) {
            gui.openMainPanel(admin);
            return;
        }

        // Branch order matters here. A title containing "guardian" goes to the main panel even if
        // it also contains "checks" or "date", unless it contains "inspection". The inspection and
        // violations titles end with a player's name, so they are routed before the words that a
        // name may hold ("checks", "date").
        if (cleanTitle.contains("panel admin") || (cleanTitle.contains("guardian") && !cleanTitle.contains("inspection"))) {
            handleMainPanel(admin, strippedName);
        } else if (cleanTitle.contains("inspection")) {
            handlePlayerSpec(admin, strippedName, rawTitle);
        } else if (cleanTitle.contains("violations")) {
            // Historique des violations : seuls "fermer" et "retour" sont gérés
        } else if (cleanTitle.contains("gestion des checks") || cleanTitle.contains("checks")) {
            handleChecksPanel(admin, strippedName);
        } else if (cleanTitle.contains("logs du") || cleanTitle.contains("logs -")) {
            // Actuellement dans les logs
        } else if (cleanTitle.contains("sélectionner une date") || cleanTitle.contains("date")) {
            handleDateSelector(admin, strippedName);
        } else if (cleanTitle.contains("joueurs en ligne")) {
            handlePlayerList(admin, strippedName);
        }
    }

    private void handleMainPanel(Player admin, String strippedName) {
        // The date string is in ISO year-month-day form, which the logs panel receives as its key.
        if (strippedName.contains("logs du jour")) {
            gui.openLogsPanel(admin, LocalDate.now().toString());
        } else if (strippedName.contains("logs par date")) {
            gui.openDateSelector(admin);
        } else if (strippedName.contains("gestion des checks")) {
            gui.openChecksPanel(admin);
        } else if (strippedName.contains("alertes")) {
            // The new state is the negation of the value read here, and the message uses the same
            // negation so it shows the saved state.
            boolean current = plugin.getConfigManager().isAlertsEnabled();
            plugin.getConfigManager().setAlertsEnabled(!current);
            admin.sendMessage(color(plugin.getConfigManager().getPrefix() + " &7Alertes globales: " + (!current ? "&aACTIVÉES" : "&cDÉSACTIVÉES")));
            // Recharger le panel
            gui.openMainPanel(admin);
        } else if (strippedName.contains("joueurs en ligne") || strippedName.contains("inspecter")) {
            gui.openPlayerList(admin);
        } else if (strippedName.contains("top violateurs")) {
            // Renvoie vers la commande des logs
            admin.sendMessage(color(plugin.getConfigManager().getPrefix() + " &7Consultez les logs via &b/guardian logs"));
        }
    }

    private void handleChecksPanel(Player admin, String strippedName) {
        // The first check whose lowercased name is a substring of the item name is toggled. If one
        // check's name is contained in another's, the order returned by getChecks decides which
        // one is toggled.
        for (AbstractCheck check : plugin.getCheckManager().getChecks()) {
            if (strippedName.contains(check.getCheckName().toLowerCase())) {
                // The new state comes from the check object, but it is written through the config
                // manager. Reopening the panel redraws the buttons with the saved values.
                boolean newState = !check.isEnabled();
                plugin.getConfigManager().setCheckEnabled(check.getCheckName(), newState);
                admin.sendMessage(color(plugin.getConfigManager().getPrefix() + " &7Check &b" + check.getCheckName() + " &7: " + (newState ? "&aACTIVÉ" : "&cDÉSACTIVÉ")));
                gui.openChecksPanel(admin);
                return;
            }
        }
    }

    private void handleDateSelector(Player admin, String strippedName) {
        // Only dates the database reports can open a logs panel. A button whose name holds none of
        // them does nothing.
        List<String> dates = plugin.getDatabaseManager().getAvailableDates();
        for (String date : dates) {
            if (strippedName.contains(date)) {
                gui.openLogsPanel(admin, date);
                return;
            }
        }
    }

    private void handlePlayerList(Player admin, String strippedName) {
        for (Player p : Bukkit.getOnlinePlayers()) {
            // Each head is named "&b" + name, so only the player whose whole name it holds is opened.
            if (strippedName.equals("b" + p.getName().toLowerCase())) {
                gui.openPlayerSpec(admin, p);
                return;
            }
        }
    }

    private void handlePlayerSpec(Player admin, String strippedName, String rawTitle) {
        // Extraire le nom du joueur du titre
        String targetName = extractTargetName(rawTitle);
        // The marker search is case-sensitive, unlike the title routing above. If the name is
        // empty or the player is offline, target is null, and only the alert toggle still acts.
        Player target = Bukkit.getPlayerExact(targetName);
        // The target's head is named "&b" + name and is no button, whatever words the name holds.
        if (target != null && strippedName.equals("b" + target.getName().toLowerCase())) return;

        if (strippedName.contains("téléporter vers") && target != null) {
            admin.teleport(target.getLocation());
            admin.sendMessage(color(plugin.getConfigManager().getPrefix() + " &7Téléporté vers &b" + target.getName()));
            admin.closeInventory();
        } else if (strippedName.contains("alertes")) {
            plugin.getAlertManager().toggleAlerts(admin.getUniqueId());
            boolean on = plugin.getAlertManager().hasAlertsEnabled(admin.getUniqueId());
            admin.sendMessage(color(plugin.getConfigManager().getPrefix() + " &7Vos alertes: " + (on ? "&aACTIVÉES" : "&cDÉSACTIVÉES")));
            if (target != null) {
                gui.openPlayerSpec(admin, target); // Rafraîchir
            }
        } else if (strippedName.contains("reset violations") && target != null) {
            PlayerData data = plugin.getViolationManager().getPlayerData(target.getUniqueId());
            // A missing PlayerData is skipped, but the confirmation is still sent and the menu
            // reopened.
            if (data != null) {
                data.resetAllViolations();
            }
            admin.sendMessage(color(plugin.getConfigManager().getPrefix() + " &7Violations de &b" + target.getName() + " &7réinitialisées."));
            gui.openPlayerSpec(admin, target);
        } else if (strippedName.contains("kick") && target != null && admin.isSneaking()) {
            // The command runs as the console on a later server tick. The confirmation and
            // closeInventory happen now, before the kick has run.
            Bukkit.getScheduler().runTask(plugin, () ->
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "kick " + target.getName() + " [GuardianAC] Expulsé par " + admin.getName()));
            admin.sendMessage(color(plugin.getConfigManager().getPrefix() + " &b" + target.getName() + " &7a été kické."));
            admin.closeInventory();
        } else if (strippedName.contains("ban") && target != null && admin.isSneaking()) {
            Bukkit.getScheduler().runTask(plugin, () ->
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "ban " + target.getName() + " [GuardianAC] Banni par " + admin.getName()));
            admin.sendMessage(color(plugin.getConfigManager().getPrefix() + " &b" + target.getName() + " &7a été banni."));
            admin.closeInventory();
        } else if (strippedName.contains("historique violations") && target != null) {
            gui.openViolationsDetail(admin, target);
        }
    }

    /** Extrait le nom du joueur du titre de l'inventaire d'inspection */
    private String extractTargetName(String title) {
        // Supprimer les codes couleur
        String clean = title.replace("§", "");
        // Chercher "Inspection: Nom"
        String marker = "Inspection: ";
        // Everything after "Inspection: " is taken as the name, trimmed. A title without the
        // marker yields "", which getPlayerExact resolves to no player.
        int idx = clean.indexOf(marker);
        if (idx >= 0) {
            return clean.substring(idx + marker.length()).trim();
        }
        return "";
    }

    private String color(String s) {
        // Turns & colour codes into §, and null into "".
        return s == null ? "" : s.replace("&", "§");
    }
}
