// Stand-in for the Bukkit server API: only what the plugin and the stand-in server use.
package org.bukkit.configuration;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Values read by dotted path, such as "rewards.word.money".
 */
public interface ConfigurationSection {

    Set<String> getKeys(boolean deep);

    boolean contains(String path);

    String getString(String path, String def);

    int getInt(String path, int def);

    double getDouble(String path, double def);

    boolean getBoolean(String path, boolean def);

    List<String> getStringList(String path);

    List<Map<?, ?>> getMapList(String path);

    ConfigurationSection getConfigurationSection(String path);
}
