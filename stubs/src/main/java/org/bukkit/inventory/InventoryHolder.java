// Stand-in for Bukkit's InventoryHolder: what a menu inventory belongs to.
package org.bukkit.inventory;

public interface InventoryHolder { Inventory getInventory(); }
