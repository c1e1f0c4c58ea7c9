// Stand-in for Bukkit's static entry point to the server: the stand-in server's one world, plug-in manager and services manager.
package org.bukkit;

import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Entity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public final class Bukkit {
    static World world;
    static PluginManager pluginManager;
    static ServicesManager servicesManager;

    private Bukkit() {}
    public static Inventory createInventory(InventoryHolder holder, int size, Component title) { return new Inventory(holder, size, title); }
    public static Entity getEntity(UUID id) { return world.getEntities().stream().filter(e -> e.getUniqueId().equals(id)).findFirst().orElse(null); }
    public static PluginManager getPluginManager() { return pluginManager; }
    public static ServicesManager getServicesManager() { return servicesManager; }
}
