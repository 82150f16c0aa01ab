// Stand-in for the Bukkit server API (stubs/): only what GuardianAC calls; not part of the plugin jar.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

/** plugin.yml: name, version, main class, commands and permission defaults. */
public class PluginDescriptionFile {

    private final Map<String, Object> yaml;

    public PluginDescriptionFile(InputStream in) {
        this.yaml = new Yaml().load(in);
    }

    public String getName() { return String.valueOf(yaml.get("name")); }
    public String getVersion() { return String.valueOf(yaml.get("version")); }
    public String getMain() { return String.valueOf(yaml.get("main")); }

    public Set<String> getCommands() { return section("commands").keySet(); }

    /** "true", "false", "op" or "not op"; a node plugin.yml doesn't declare defaults to "op". */
    public String getPermissionDefault(String node) {
        Object permission = section("permissions").get(node);
        Object def = permission instanceof Map<?, ?> map ? map.get("default") : null;
        return def == null ? "op" : def.toString();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> section(String key) {
        Object value = yaml.get(key);
        return value instanceof Map ? (Map<String, Object>) value : Map.of();
    }
}
