// Stand-in for Bukkit's InventoryClickEvent: a click on a slot of the open menu or, past it, of the player's own inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
    private final HumanEntity who;
    private final Inventory inventory;
    private final int rawSlot;
    private boolean cancelled;

    public InventoryClickEvent(HumanEntity who, Inventory inventory, int rawSlot) { this.who = who; this.inventory = inventory; this.rawSlot = rawSlot; }
    public HumanEntity getWhoClicked() { return who; }
    public Inventory getInventory() { return inventory; }
    public int getRawSlot() { return rawSlot; }
    /** Null on an empty slot; past the menu lies the player's own inventory, a slot a material held. */
    public ItemStack getCurrentItem() { return rawSlot < 0 ? null : rawSlot < inventory.getSize() ? inventory.getItem(rawSlot) : who.getInventory().getItem(rawSlot - inventory.getSize()); }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
