// Stand-in for Bukkit's PlayerInventory: the amount held of each material, summed over all slots.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;

public class PlayerInventory {
    private final Map<Material, Integer> amounts = new LinkedHashMap<>();

    public void addItem(ItemStack... items) { for (ItemStack item : items) amounts.merge(item.getType(), item.getAmount(), Integer::sum); }
    /** The slot-th material held, in the order it was first given, as one stack of all of it. */
    public ItemStack getItem(int slot) { return amounts.entrySet().stream().skip(slot).findFirst().map(e -> new ItemStack(e.getKey(), e.getValue())).orElse(null); }
    public boolean contains(Material material, int amount) { return amounts.getOrDefault(material, 0) >= amount; }
    public void removeItem(ItemStack... items) {
        for (ItemStack item : items) amounts.computeIfPresent(item.getType(), (material, held) -> held > item.getAmount() ? held - item.getAmount() : null);
    }
    @Override public String toString() { return amounts.toString(); }
}
