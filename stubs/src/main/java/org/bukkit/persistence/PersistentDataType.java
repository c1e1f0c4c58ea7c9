// Stand-in for Bukkit's PersistentDataType: the type a stored value is read as.
package org.bukkit.persistence;

public final class PersistentDataType<P, C> {
    public static final PersistentDataType<String, String> STRING = new PersistentDataType<>(String.class);
    public static final PersistentDataType<Integer, Integer> INTEGER = new PersistentDataType<>(Integer.class);
    final Class<C> type;

    private PersistentDataType(Class<C> type) { this.type = type; }
}
