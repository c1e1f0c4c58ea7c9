// Stand-in for Bukkit's PersistentDataContainer: values stored per key, read back as their type.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {
    private final Map<NamespacedKey, Object> values = new HashMap<>();

    public <C> void set(NamespacedKey key, PersistentDataType<?, C> type, C value) { values.put(key, value); }
    public <C> boolean has(NamespacedKey key, PersistentDataType<?, C> type) { return type.type.isInstance(values.get(key)); }
    /**
     * A value of another type gives null here, where Bukkit throws IllegalArgumentException.
     */
    public <C> C get(NamespacedKey key, PersistentDataType<?, C> type) { return has(key, type) ? type.type.cast(values.get(key)) : null; }
    public <C> C getOrDefault(NamespacedKey key, PersistentDataType<?, C> type, C def) { return has(key, type) ? get(key, type) : def; }
}
