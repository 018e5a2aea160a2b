// Stand-in for the Bukkit server API: only what the plugin and the stand-in server use.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A section over the nested maps that SnakeYAML loads; a dot in a path steps into a child map.
 */
public class MemorySection implements ConfigurationSection {

    protected Map<?, ?> map;

    public MemorySection(Map<?, ?> map) {
        this.map = map;
    }

    private Object get(String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            // Keys are looked up as the strings of the path, so a YAML key that SnakeYAML reads as
            // a number or boolean is never found in this stub; Bukkit stores every key as its
            // string.
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        map.forEach((key, value) -> {
            keys.add(key.toString());
            if (deep && value instanceof Map) {
                for (String child : new MemorySection((Map<?, ?>) value).getKeys(true)) {
                    keys.add(key + "." + child);
                }
            }
        });
        return keys;
    }

    @Override
    public boolean contains(String path) {
        return get(path) != null;
    }

    @Override
    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    @Override
    public int getInt(String path, int def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    @Override
    public double getDouble(String path, double def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : def;
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        for (Object value : getList(path)) {
            if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                list.add(value.toString());
            }
        }
        return list;
    }

    @Override
    public List<Map<?, ?>> getMapList(String path) {
        List<Map<?, ?>> list = new ArrayList<>();
        for (Object value : getList(path)) {
            if (value instanceof Map) {
                list.add((Map<?, ?>) value);
            }
        }
        return list;
    }

    private List<?> getList(String path) {
        Object value = get(path);
        return value instanceof List ? (List<?>) value : List.of();
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof Map ? new MemorySection((Map<?, ?>) value) : null;
    }
}
