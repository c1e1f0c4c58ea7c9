// Stand-in for Bukkit's HumanEntity: a player's inventory and open menu; what the player sees is kept
// as lines of the stand-in server's output until the server prints them.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends Entity {
    public final List<String> seen = new ArrayList<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private Inventory open;

    public HumanEntity(EntityType type, Location location) { super(type, location); }
    public PlayerInventory getInventory() { return inventory; }
    public Inventory getOpenInventory() { return open; }
    public void closeInventory() { if (open != null) seen.add("[menu closed]"); open = null; }

    /** Shows the menu's title and each slot whose item has a name that isn't blank. */
    public void openInventory(Inventory menu) {
        open = menu;
        seen.add("[menu] " + plain(menu.getTitle()));
        for (int slot = 0; slot < menu.getSize(); slot++) {
            ItemStack item = menu.getItem(slot);
            String name = item == null ? "" : plain(item.getItemMeta().displayName());
            if (name.isBlank()) continue;
            StringBuilder line = new StringBuilder("  " + slot + " " + item.getType() + " " + name);
            if (item.getItemMeta().lore() != null) for (Component lore : item.getItemMeta().lore()) line.append(" | ").append(plain(lore));
            seen.add(line.toString());
        }
    }

    public static String plain(Component text) { return text == null ? "" : PlainTextComponentSerializer.plainText().serialize(text); }
}
