/*
 * Tags a menu inventory with a type string and an optional integer context, which is zero when not
 * given; it holds no inventory of its own, so getInventory returns null.
 */
package me.dralalix.fluxjobs;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class JobMenuHolder implements InventoryHolder {
    private final String type;
    private int context;

    public JobMenuHolder(String type) { this.type = type; }
    public JobMenuHolder(String type, int context) { this.type = type; this.context = context; }
    public String getType() { return type; }
    public int getContext() { return context; }
    @Override public Inventory getInventory() { return null; }
}
