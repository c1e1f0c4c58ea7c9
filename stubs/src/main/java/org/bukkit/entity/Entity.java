// Stand-in for Bukkit's Entity: an id, a place in the world, a custom name and a data container, until it is removed.
package org.bukkit.entity;

import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.persistence.PersistentDataContainer;

public class Entity {
    private final UUID id = UUID.randomUUID();
    private final EntityType type;
    private final PersistentDataContainer data = new PersistentDataContainer();
    private Location location;
    private Component customName;
    private boolean customNameVisible, valid = true, persistent = true;

    public Entity(EntityType type, Location location) { this.type = type; this.location = location; }
    public UUID getUniqueId() { return id; }
    public EntityType getType() { return type; }
    public Location getLocation() { return location; }
    public World getWorld() { return location.getWorld(); }
    /**
     * Always moves the entity and returns nothing, while Bukkit's teleport returns whether the
     * move happened and can refuse it.
     */
    public void teleport(Location to) { location = to; }
    public boolean isValid() { return valid; }
    public boolean isPersistent() { return persistent; }
    public void setPersistent(boolean persistent) { this.persistent = persistent; }
    public void remove() { valid = false; getWorld().getEntities().remove(this); }
    public Component customName() { return customName; }
    public void customName(Component name) { customName = name; }
    public void setCustomNameVisible(boolean visible) { customNameVisible = visible; }
    public PersistentDataContainer getPersistentDataContainer() { return data; }
}
