// Stand-in for the Bukkit server API (stubs/): only what GuardianAC calls; not part of the plugin jar.
package org.bukkit.inventory.meta;

import java.util.List;

public class BookMeta extends ItemMeta {

    private final List<String> pages;

    public BookMeta(List<String> pages) { this.pages = List.copyOf(pages); }

    public int getPageCount() { return pages.size(); }
    /** Pages are numbered from 1. */
    public String getPage(int page) { return pages.get(page - 1); }
}
