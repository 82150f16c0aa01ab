// Stand-in for the Bukkit server API (stubs/): only what GuardianAC calls; not part of the plugin jar.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

public class ItemMeta {

    private String displayName = "";
    private List<String> lore = new ArrayList<>();

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { displayName = name == null ? "" : name; }
    public List<String> getLore() { return lore; }
    public void setLore(List<String> lore) { this.lore = new ArrayList<>(lore); }
}
