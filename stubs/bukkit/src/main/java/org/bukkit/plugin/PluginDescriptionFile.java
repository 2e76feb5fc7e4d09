// Stand-in for the Bukkit server API: what a plugin's plugin.yml says.
package org.bukkit.plugin;

import java.util.Map;

/**
 * A key missing from plugin.yml gives the string "null" here, while Bukkit rejects a plugin.yml
 * that lacks its name, version or main.
 */
public class PluginDescriptionFile {
    private final Map<String, Object> values;

    public PluginDescriptionFile(Map<String, Object> values) {
        this.values = values;
    }

    public String getName() {
        return String.valueOf(values.get("name"));
    }

    public String getVersion() {
        return String.valueOf(values.get("version"));
    }

    public String getMain() {
        return String.valueOf(values.get("main"));
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) values.getOrDefault("commands", Map.of());
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getPermissions() {
        return (Map<String, Map<String, Object>>) values.getOrDefault("permissions", Map.of());
    }
}
