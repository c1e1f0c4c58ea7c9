// Stand-in for Bukkit's ConfigurationSection: values of parsed YAML read by dotted paths, keys in file order.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    private final Map<String, Object> values;

    /**
     * Bukkit's ConfigurationSection is an interface; this one is a class over SnakeYAML's map, and
     * a null map, from an empty file, reads as no keys.
     */
    public ConfigurationSection(Map<String, Object> values) { this.values = values == null ? Map.of() : values; }

    public Object get(String path) {
        Object value = values;
        for (String part : path.split("\\.")) value = value instanceof Map<?, ?> map ? map.get(part) : null;
        return value;
    }

    /** The keys directly under this section; only those are needed (deep is false everywhere). */
    public Set<String> getKeys(boolean deep) { return values.keySet(); }
    public String getString(String path) { return getString(path, null); }
    public String getString(String path, String def) { Object value = get(path); return value == null ? def : value.toString(); }
    public List<String> getStringList(String path) { return get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : new ArrayList<>(); }
    public int getInt(String path) { return getInt(path, 0); }
    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }
    public double getDouble(String path, double def) { return get(path) instanceof Number n ? n.doubleValue() : def; }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) { return get(path) instanceof Map<?, ?> map ? new ConfigurationSection((Map<String, Object>) map) : null; }
}
