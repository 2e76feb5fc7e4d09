// Stand-in for the Bukkit server API: settings kept in a YAML file, read and written with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Files.writeString(file.toPath(), new Yaml(options).dump(toMap()), StandardCharsets.UTF_8);
    }

    public void load(File file) throws IOException {
        Object data = new Yaml().load(Files.readString(file.toPath(), StandardCharsets.UTF_8));
        // A top level that is not a map is skipped, where Bukkit throws
        // InvalidConfigurationException.
        if (data instanceof Map<?, ?> map) {
            map.forEach((key, value) -> set(String.valueOf(key), value));
        }
    }
}
