/*
 * Guards book editing by checking the submitted book against the configured page-count and
 * page-length limits. The first breach found cancels the edit and flags it, regardless of the
 * violation threshold, and the method returns, so one edit gives at most one flag.
 */
package com.renmevan.guardianac.checks;

import com.renmevan.guardianac.GuardianAC;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.PlayerEditBookEvent;
import org.bukkit.inventory.meta.BookMeta;

/**
 * BadPackets Check: Détecte les paquets malformés et techniques d'exploitation.
 * Surveille l'édition de livres (nombre et longueur des pages).
 */
public class BadPacketsCheck extends AbstractCheck {

    public BadPacketsCheck(GuardianAC plugin) {
        super(plugin, "BadPackets", "Détecte les paquets malformés / exploits");
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBookEdit(PlayerEditBookEvent event) {
        Player player = event.getPlayer();
        if (shouldBypass(player)) return;

        int maxPages = plugin.getConfigManager().getCheckInt("badpackets.max-book-pages");
        int maxPageLen = plugin.getConfigManager().getCheckInt("badpackets.max-book-page-length");

        // The new meta is the content the player submitted, not the book as it was before.
        BookMeta meta = event.getNewBookMeta();
        int pages = meta.getPageCount();

        // The count is checked first, so the page loop below never runs past maxPages pages.
        if (pages > maxPages) {
            event.setCancelled(true);
            flag(player, "BookPages=" + pages + " (max=" + maxPages + ")");
            return;
        }

        for (int i = 0; i < pages; i++) {
            // getPage est 1-indexed
            String page = meta.getPage(i + 1);
            // Length is in Java characters; e.g. a limit of 256 flags a page of 257.
            if (page.length() > maxPageLen) {
                event.setCancelled(true);
                flag(player, "BookPageLength=" + page.length() + " (max=" + maxPageLen + ")");
                return;
            }
        }
    }
}
