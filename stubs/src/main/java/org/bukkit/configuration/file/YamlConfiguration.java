// Stand-in for the Bukkit server API: only what the plugin and the stand-in server use.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * A configuration parsed from a YAML file by SnakeYAML.
 */
public class YamlConfiguration extends FileConfiguration {

    /**
     * A missing or unreadable file gives an empty configuration, with the cause printed.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            Object data = new Yaml().load(reader);
            if (data instanceof Map) {
                config.map = (Map<?, ?>) data;
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("Cannot load " + file + ": " + e);
        }
        return config;
    }
}
