/*
 * Builds the chest-style admin menus of the anti-cheat: a main panel, a check list, logs for one
 * date, a date picker, an online-player list, a per-player inspection screen and a per-player
 * violation list. Each open method creates a fresh 54-slot inventory and covers it with gray glass
 * panes. It then places items in fixed slots, using data from the config, check, database,
 * violation and alert managers reached through the plugin reference, and shows the inventory to
 * the admin. The only shared state is that plugin reference. Every text uses '&' colour codes that
 * pass through color before reaching the item or title.
 */
package com.renmevan.guardianac.gui;

import com.renmevan.guardianac.GuardianAC;
import com.renmevan.guardianac.checks.AbstractCheck;
import com.renmevan.guardianac.models.PlayerData;
import com.renmevan.guardianac.models.Violation;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Stateless apart from the plugin handle, so the open methods can be called in any order and each
 * call rebuilds its menu from current data.
 */
public class GuardianGUI {

    private final GuardianAC plugin;

    public GuardianGUI(GuardianAC plugin) {
        this.plugin = plugin;
    }

    // ──────────────────────────────────────────────────────────────────────────
    //  Main Panel
    // ──────────────────────────────────────────────────────────────────────────

    public void openMainPanel(Player admin) {
        String title = color(plugin.getConfigManager().getGuiTitle("main-title"));
        // No holder and 54 slots, six rows of nine, numbered 0 to 53 from the top-left.
        Inventory inv = Bukkit.createInventory(null, 54, title);

        // Pads every slot with a blank-named pane; because the slots are still empty here, all 54
        // get one, and each setItem below replaces a pane.
        fill(inv, Material.GRAY_STAINED_GLASS_PANE, " ", List.of());

        // ─── Logs du Jour ───────────────────────────────────
        String today = LocalDate.now().toString();
        // Queried once and reused for both the daily-logs item and the global-stats item, so the
        // two always show the same number.
        int todayViolations = plugin.getDatabaseManager().getTotalViolationsToday();
        inv.setItem(10, createItem(Material.BOOK, "&b📋 Logs du Jour",
                List.of("&7Date: &f" + today, "&7Violations: &c" + todayViolations, "",
                        "&eClick pour voir les logs aujourd'hui")));

        // ─── Logs par Date ──────────────────────────────────
        inv.setItem(12, createItem(Material.CLOCK, "&b📅 Logs par Date",
                List.of("&7Voir les logs d'un jour précis", "", "&eClick pour choisir une date")));

        // ─── Checks Management ──────────────────────────────
        inv.setItem(14, createItem(Material.COMPARATOR, "&b⚙ Gestion des Checks",
                List.of("&7Activer / Désactiver les détections",
                        "&7" + plugin.getCheckManager().getChecks().size() + " checks disponibles",
                        "", "&eClick pour gérer")));

        // ─── Alertes Toggle ─────────────────────────────────
        boolean alertsOn = plugin.getConfigManager().isAlertsEnabled();
        // The global alert flag from config picks both the icon and the text, giving a bell with
        // green text when on and a barrier with red text when off.
        inv.setItem(16, createItem(
                alertsOn ? Material.BELL : Material.BARRIER,
                alertsOn ? "&a🔔 Alertes: &aACTIVÉES" : "&c🔕 Alertes: &cDÉSACTIVÉES",
                List.of("&7Alertes globales: " + (alertsOn ? "&aON" : "&cOFF"),
                        "", "&eClick pour basculer")));

        // ─── Joueurs en ligne ───────────────────────────────
        int onlinePlayers = Bukkit.getOnlinePlayers().size();
        // A plain head with no owner set; unlike the player list, no skin is attached here.
        inv.setItem(28, createItem(Material.PLAYER_HEAD, "&b👥 Joueurs en ligne",
                List.of("&7" + onlinePlayers + " joueur(s) connecté(s)",
                        "", "&eClick pour inspecter")));

        // ─── Top Violateurs ─────────────────────────────────
        inv.setItem(30, createItem(Material.REDSTONE, "&b⚠ Top Violateurs",
                List.of("&7Joueurs avec le plus de violations",
                        "", "&eClick pour voir")));

        // ─── Inspecter Joueur ───────────────────────────────
        inv.setItem(32, createItem(Material.DIAMOND_SWORD, "&b🔍 Inspecter un Joueur",
                List.of("&7Voir les détails d'un joueur spécifique",
                        "", "&eClick pour choisir")));

        // ─── Stats Globales ─────────────────────────────────
        inv.setItem(34, createItem(Material.PAPER, "&b📊 Statistiques Globales",
                List.of("&7Total violations aujourd'hui: &c" + todayViolations,
                        "&7Checks actifs: &a" + countActiveChecks(),
                        "&7Checks désactivés: &c" + (plugin.getCheckManager().getChecks().size() - countActiveChecks()),
                        "", "&eClick pour plus")));

        // ─── Close ──────────────────────────────────────────
        inv.setItem(49, createItem(Material.BARRIER, "&c✖ Fermer", List.of("&7Ferme le panel")));

        // The inventory is fully built before it is opened, so the admin never sees a half-filled
        // menu.
        admin.openInventory(inv);
    }

    // ──────────────────────────────────────────────────────────────────────────
    //  Checks Panel
    // ──────────────────────────────────────────────────────────────────────────

    public void openChecksPanel(Player admin) {
        String title = color(plugin.getConfigManager().getGuiTitle("checks-title"));
        // Rows needed for the checks plus one row, capped at 54: for 5 checks, ceil(5 / 9.0) * 9 +
        // 9 = 18.
        int size = Math.min(54, (int) Math.ceil(plugin.getCheckManager().getChecks().size() / 9.0) * 9 + 9);
        // Math.max with 54 makes the size 54 for any number of checks, so the 18 from 5 checks
        // becomes 54 and slot 49 below always exists.
        Inventory inv = Bukkit.createInventory(null, Math.max(54, size), title);

        fill(inv, Material.GRAY_STAINED_GLASS_PANE, " ", List.of());

        List<AbstractCheck> checks = plugin.getCheckManager().getChecks();
        // Two inner rows of seven slots, leaving the border columns as panes, so at most 14 checks
        // are shown and any beyond the fourteenth are not listed.
        int[] slots = {10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25};

        // Stops at whichever list runs out first, so having fewer checks than slots just leaves
        // panes in the unused positions.
        for (int i = 0; i < checks.size() && i < slots.length; i++) {
            AbstractCheck check = checks.get(i);
            boolean enabled = check.isEnabled();
            Material mat = enabled ? Material.LIME_DYE : Material.RED_DYE;
            String status = enabled ? "&aACTIVÉ" : "&cDÉSACTIVÉ";
            // Lime dye for enabled and red dye for disabled; the last lore line names the action a
            // click would take, which is the reverse of the current state.
            inv.setItem(slots[i], createItem(mat,
                    "&b" + check.getCheckName(),
                    List.of(
                            "&7" + check.getDescription(),
                            "",
                            "&7Status: " + status,
                            "&7Seuil alert: &f" + plugin.getConfigManager().getViolationThreshold(check.getCheckName().toLowerCase()),
                            "&7Seuil punition: &f" + plugin.getConfigManager().getPunishmentThreshold(check.getCheckName().toLowerCase()),
                            "&7Punition: &f" + plugin.getConfigManager().getPunishment(check.getCheckName().toLowerCase()),
                            "",
                            "&eClick pour " + (enabled ? "désactiver" : "activer")
                    )));
        }

        // Back arrow in slot 49, the centre of the bottom row, the same slot used for back or
        // close in every menu.
        inv.setItem(49, createItem(Material.ARROW, "&7← Retour", List.of("&eRetour au panel principal")));
        admin.openInventory(inv);
    }

    // ──────────────────────────────────────────────────────────────────────────
    //  Logs Panel
    // ──────────────────────────────────────────────────────────────────────────

    public void openLogsPanel(Player admin, String date) {
        // The date is put into the configured title before color runs, so any '&' in the date
        // string is also turned into a colour code.
        String title = color(plugin.getConfigManager().getGuiTitle("logs-title")
                .replace("%date%", date));
        Inventory inv = Bukkit.createInventory(null, 54, title);

        fill(inv, Material.GRAY_STAINED_GLASS_PANE, " ", List.of());

        // Violations come back in the order the database manager returns them, and that order
        // decides which 21 are shown.
        List<Violation> violations = plugin.getDatabaseManager().getViolationsByDate(date);

        // With no rows, a single barrier in slot 22, the centre of the grid, replaces the whole
        // list.
        if (violations.isEmpty()) {
            inv.setItem(22, createItem(Material.BARRIER, "&cAucune violation",
                    List.of("&7Aucune violation trouvée pour le &f" + date)));
        } else {
            // Three inner rows of seven slots give room for 21 entries.
            int[] slots = {10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25,
                    28, 29, 30, 31, 32, 33, 34};
            int count = Math.min(violations.size(), slots.length);

            for (int i = 0; i < count; i++) {
                Violation v = violations.get(i);
                // Characters 11 to 18 of the timestamp's string form are the HH:mm:ss part of an
                // ISO yyyy-MM-ddTHH:mm:ss value; a string shorter than 19 characters would throw
                // StringIndexOutOfBoundsException.
                String time = v.getTimestamp().toString().substring(11, 19);
                inv.setItem(slots[i], createItem(Material.PAPER,
                        "&c" + v.getPlayerName() + " &8- &f" + v.getCheckName(),
                        List.of(
                                "&7Heure: &f" + time,
                                "&7Joueur: &f" + v.getPlayerName(),
                                "&7Check: &c" + v.getCheckName(),
                                "&7Violations: &c" + v.getViolationLevel(),
                                "&7Détail: &f" + v.getDetail(),
                                "&7TPS: &f" + String.format("%.1f", v.getTps()),
                                "&7Ping: &f" + String.format("%.0f", v.getPing()) + "ms"
                        )));
            }

            // Overflow marker in slot 35, just right of the grid: 30 violations show 21 items and
            // "+9 autres...".
            if (violations.size() > slots.length) {
                inv.setItem(35, createItem(Material.BOOK,
                        "&7+" + (violations.size() - slots.length) + " autres...",
                        List.of("&7Trop de violations à afficher.", "&7Consultez les logs fichiers.")));
            }
        }

        // Bottom row: back at 45, the shown date at 47 and the grand total at 49; the total counts
        // every row, not only the 21 shown.
        inv.setItem(45, createItem(Material.ARROW, "&7← Retour", List.of("&eRetour au panel principal")));
        inv.setItem(47, createItem(Material.CLOCK, "&7" + date, List.of("&7Date affichée")));

        // Uses the full list size, so it can be larger than the number of paper items in the grid.
        int total = violations.size();
        inv.setItem(49, createItem(Material.EMERALD, "&aTotal: &f" + total + " violation(s)",
                List.of("&7Pour le &f" + date)));
        admin.openInventory(inv);
    }

    // ──────────────────────────────────────────────────────────────────────────
    //  Date Selector Panel
    // ──────────────────────────────────────────────────────────────────────────

    public void openDateSelector(Player admin) {
        Inventory inv = Bukkit.createInventory(null, 54, color("&8📅 &7Sélectionner une Date"));
        fill(inv, Material.GRAY_STAINED_GLASS_PANE, " ", List.of());

        // The list order decides which 21 dates get a slot.
        List<String> dates = plugin.getDatabaseManager().getAvailableDates();

        if (dates.isEmpty()) {
            inv.setItem(22, createItem(Material.BARRIER, "&cAucune donnée",
                    List.of("&7Aucun log disponible")));
        } else {
            int[] slots = {10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25,
                    28, 29, 30, 31, 32, 33, 34};
            int count = Math.min(dates.size(), slots.length);

            for (int i = 0; i < count; i++) {
                String date = dates.get(i);
                // Loads each date's whole violation list only to count it, so up to 21 database
                // queries run every time this menu opens.
                int violationCount = plugin.getDatabaseManager().getViolationsByDate(date).size();
                inv.setItem(slots[i], createItem(Material.BOOK,
                        "&b" + date,
                        List.of("&7Violations: &c" + violationCount, "", "&eClick pour voir")));
            }
        }

        inv.setItem(49, createItem(Material.ARROW, "&7← Retour", List.of("&eRetour au panel principal")));
        admin.openInventory(inv);
    }

    // ──────────────────────────────────────────────────────────────────────────
    //  Player List Panel
    // ──────────────────────────────────────────────────────────────────────────

    public void openPlayerList(Player admin) {
        // Title is fixed here rather than read from config, unlike the main, checks, logs and
        // player menus.
        Inventory inv = Bukkit.createInventory(null, 54, color("&8👥 &7Joueurs en ligne"));
        fill(inv, Material.GRAY_STAINED_GLASS_PANE, " ", List.of());

        Collection<? extends Player> players = Bukkit.getOnlinePlayers();
        // Starts at slot 10, the first inner slot of the second row.
        int slot = 10;

        for (Player p : players) {
            // Checked before each head is placed, so nothing is written into the bottom row where
            // the back button sits.
            if (slot >= 45) break;
            PlayerData data = plugin.getViolationManager().getPlayerData(p.getUniqueId());
            // A player with no tracked data shows 0 violations instead of failing.
            int totalViolations = data != null ? data.getTotalViolations() : 0;

            ItemStack skull = new ItemStack(Material.PLAYER_HEAD);
            // A player-head item's meta is a SkullMeta, which allows the owner to be set so the
            // head shows the player's skin.
            SkullMeta meta = (SkullMeta) skull.getItemMeta();
            meta.setOwningPlayer(Bukkit.getOfflinePlayer(p.getUniqueId()));
            meta.setDisplayName(color("&b" + p.getName()));
            meta.setLore(List.of(
                    color("&7Violations: &c" + totalViolations),
                    color("&7Ping: &f" + p.getPing() + "ms"),
                    color("&7Gamemode: &f" + p.getGameMode().name()),
                    color(""),
                    color("&eClick pour inspecter")
            ));
            skull.setItemMeta(meta);
            inv.setItem(slot, skull);
            slot++;
            // Skips the border columns: after 16 comes 19, after 25 comes 28, after 34 comes 37.
            // Heads fill 10-16, 19-25, 28-34 and 37-44, so at most 29 players appear and the rest
            // are left out.
            if (slot == 17) slot = 19;
            if (slot == 26) slot = 28;
            if (slot == 35) slot = 37;
        }

        inv.setItem(49, createItem(Material.ARROW, "&7← Retour", List.of("&eRetour au panel principal")));
        admin.openInventory(inv);
    }

    // ──────────────────────────────────────────────────────────────────────────
    //  Player Spec Panel
    // ──────────────────────────────────────────────────────────────────────────

    public void openPlayerSpec(Player admin, Player target) {
        String title = color(plugin.getConfigManager().getGuiTitle("player-title")
                .replace("%player%", target.getName()));
        Inventory inv = Bukkit.createInventory(null, 54, title);
        fill(inv, Material.GRAY_STAINED_GLASS_PANE, " ", List.of());

        // Unlike the player list, this call gets or creates session data, and the lore below reads
        // data without a null check.
        PlayerData data = plugin.getViolationManager().getOrCreatePlayerData(target);
        // Database total across all stored history, shown next to the session total from the
        // in-memory data so the two can differ.
        int totalViolations = plugin.getDatabaseManager().getTotalViolationCountByPlayer(target.getUniqueId());

        // ─── Tête du joueur ─────────────────────────────────
        ItemStack skull = new ItemStack(Material.PLAYER_HEAD);
        // Same skin setup as the player list, with more detail in the lore.
        SkullMeta skullMeta = (SkullMeta) skull.getItemMeta();
        skullMeta.setOwningPlayer(Bukkit.getOfflinePlayer(target.getUniqueId()));
        skullMeta.setDisplayName(color("&b" + target.getName()));
        // TPS comes from getTPS, which falls back to "20.0" when the server does not expose a
        // value.
        skullMeta.setLore(List.of(
                color("&7UUID: &f" + target.getUniqueId()),
                color("&7Ping: &f" + target.getPing() + "ms"),
                color("&7Gamemode: &f" + target.getGameMode()),
                color("&7Monde: &f" + target.getWorld().getName()),
                color("&7TPS: &f" + getTPS()),
                color(""),
                color("&7Total violations (DB): &c" + totalViolations),
                color("&7Violations session: &c" + data.getTotalViolations())
        ));
        skull.setItemMeta(skullMeta);
        inv.setItem(13, skull);

        // ─── Violations par check ────────────────────────────
        List<String> checksLore = new ArrayList<>();
        // Raw '&' strings collected here are coloured later by createItem, so they are not passed
        // through color now.
        checksLore.add("&7Violations par check (session):");
        checksLore.add("");
        Map<String, Integer> allViolations = data.getAllViolations();
        // An empty map gets a single green line instead of a blank list.
        if (allViolations.isEmpty()) {
            checksLore.add("&aAucune violation en session");
        } else {
            // Lines follow the map's own iteration order, one per check name with its session
            // count.
            allViolations.forEach((k, v) -> checksLore.add("&7" + k + ": &c" + v));
        }
        inv.setItem(19, createItem(Material.PAPER, "&b⚠ Violations Session", checksLore));

        // ─── Historique DB ───────────────────────────────────
        List<Violation> history = plugin.getDatabaseManager().getViolationsByPlayer(target.getUniqueId());
        List<String> histLore = new ArrayList<>();
        histLore.add("&7Dernières violations (DB):");
        histLore.add("");
        // At most the first 8 database rows, in the order the database manager returns them.
        int shown = Math.min(history.size(), 8);
        for (int i = 0; i < shown; i++) {
            Violation v = history.get(i);
            // First 19 characters of the ISO timestamp with 'T' swapped for a space, giving
            // yyyy-MM-dd HH:mm:ss.
            String time = v.getTimestamp().toString().substring(0, 19).replace("T", " ");
            histLore.add("&c" + v.getCheckName() + " &7(" + time + ")");
        }
        // Added after the loop; when history is empty the loop ran zero times, so this is the only
        // entry under the header.
        if (history.isEmpty()) histLore.add("&aAucune violation");
        inv.setItem(21, createItem(Material.BOOK, "&b📚 Historique Violations", histLore));

        // ─── Toggle Alertes ──────────────────────────────────
        boolean alertEnabled = plugin.getAlertManager().hasAlertsEnabled(admin.getUniqueId());
        // Bell for on, barrier for off, the same icon rule as the global toggle on the main panel.
        inv.setItem(23, createItem(
                alertEnabled ? Material.BELL : Material.BARRIER,
                alertEnabled ? "&a🔔 Alertes: ON" : "&c🔕 Alertes: OFF",
                List.of("&7Vos alertes personnelles", "", "&eClick pour basculer")));

        // ─── TP ───────────────────────────────────────────────
        inv.setItem(25, createItem(Material.ENDER_EYE, "&b🔭 Téléporter vers",
                List.of("&7Vous téléporte vers &b" + target.getName(), "", "&eClick pour téléporter")));

        // ─── Kick ─────────────────────────────────────────────
        inv.setItem(29, createItem(Material.REDSTONE_BLOCK, "&cKick",
                List.of("&7Kick &b" + target.getName(), "", "&4Shift+Click pour confirmer")));

        // ─── Ban ──────────────────────────────────────────────
        inv.setItem(31, createItem(Material.TNT, "&cBan (DB)",
                List.of("&7Bannir &b" + target.getName(), "", "&4Shift+Click pour confirmer")));

        // ─── Reset Violations ────────────────────────────────
        inv.setItem(33, createItem(Material.SHIELD, "&aReset Violations",
                List.of("&7Réinitialise les violations de session",
                        "&7pour &b" + target.getName(),
                        "", "&eClick pour réinitialiser")));

        // ─── Back ─────────────────────────────────────────────
        inv.setItem(49, createItem(Material.ARROW, "&7← Retour", List.of("&eRetour à la liste")));

        // The chat message goes out after the menu is open and uses the configured prefix.
        admin.openInventory(inv);
        admin.sendMessage(color(plugin.getConfigManager().getPrefix() + " &7Inspection de &b" + target.getName() + " &7ouverte."));
    }

    // ──────────────────────────────────────────────────────────────────────────
    //  Violations Detail Panel
    // ──────────────────────────────────────────────────────────────────────────

    public void openViolationsDetail(Player admin, Player target) {
        String title = color(plugin.getConfigManager().getGuiTitle("violations-title")
                .replace("%player%", target.getName()));
        Inventory inv = Bukkit.createInventory(null, 54, title);
        fill(inv, Material.GRAY_STAINED_GLASS_PANE, " ", List.of());

        // Reads the target's database history, not session data.
        List<Violation> violations = plugin.getDatabaseManager().getViolationsByPlayer(target.getUniqueId());

        int[] slots = {10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25,
                28, 29, 30, 31, 32, 33, 34};
        // Caps the list at the 21 grid slots; unlike the logs panel, no overflow marker is shown
        // for extra rows.
        int count = Math.min(violations.size(), slots.length);

        for (int i = 0; i < count; i++) {
            Violation v = violations.get(i);
            // Same substring rule as the history lore, so each timestamp string must be at least
            // 19 characters long.
            String time = v.getTimestamp().toString().substring(0, 19).replace("T", " ");
            inv.setItem(slots[i], createItem(Material.PAPER,
                    "&c" + v.getCheckName(),
                    List.of(
                            "&7Date: &f" + time,
                            "&7Détail: &f" + v.getDetail(),
                            "&7Violations: &c" + v.getViolationLevel(),
                            "&7TPS: &f" + String.format("%.1f", v.getTps()),
                            "&7Ping: &f" + String.format("%.0f", v.getPing()) + "ms"
                    )));
        }

        // Only a back item is added; the bottom row otherwise stays filled with panes.
        inv.setItem(49, createItem(Material.ARROW, "&7← Retour", List.of("&eRetour")));
        admin.openInventory(inv);
    }

    // ──────────────────────────────────────────────────────────────────────────
    //  Utility Methods
    // ──────────────────────────────────────────────────────────────────────────

    private void fill(Inventory inv, Material mat, String name, List<String> lore) {
        // One ItemStack is built and passed to every empty slot instead of creating a new item per
        // slot.
        ItemStack glass = createItem(mat, name, lore);
        for (int i = 0; i < inv.getSize(); i++) {
            // Only empty slots are filled, so calling this after items are placed would leave
            // those items as they are.
            if (inv.getItem(i) == null) {
                inv.setItem(i, glass);
            }
        }
    }

    /**
     * Public, so other code can build items with the same colouring rules.
     */
    public ItemStack createItem(Material mat, String name, List<String> lore) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        // getItemMeta returns null for air, and then the bare item is returned without a name or
        // lore.
        if (meta != null) {
            meta.setDisplayName(color(name));
            List<String> coloredLore = new ArrayList<>();
            // Each lore line goes through color, so callers pass raw '&' strings and a null line
            // becomes an empty string.
            for (String line : lore) coloredLore.add(color(line));
            meta.setLore(coloredLore);
            item.setItemMeta(meta);
        }
        return item;
    }

    private String color(String s) {
        // Swaps every '&' for the section sign used by legacy colour codes, so "&cKick" becomes
        // red "Kick". Any literal '&' in player names or details is changed too, and null gives an
        // empty string.
        return s == null ? "" : s.replace("&", "§");
    }

    private String getTPS() {
        try {
            // Looks up a public no-argument getTPS method on the running server class by
            // reflection and reads index 0 of the returned double array.
            double[] tpsArray = (double[]) Bukkit.getServer().getClass().getMethod("getTPS").invoke(Bukkit.getServer());
            // Capped at 20 and rounded to one decimal: 20.37 gives "20.0" and 18.46 gives "18.5".
            return String.format("%.1f", Math.min(20.0, tpsArray[0]));
        } catch (Exception e) {
            // Any failure, such as no such method, a wrong return type or an empty array, is
            // caught and reported as a full 20.0.
            return "20.0";
        }
    }

    private int countActiveChecks() {
        // Recounted on each call, so openMainPanel's two uses each stream the check list again;
        // the disabled count there is the list size minus this value.
        return (int) plugin.getCheckManager().getChecks().stream()
                .filter(AbstractCheck::isEnabled)
                .count();
    }
}
