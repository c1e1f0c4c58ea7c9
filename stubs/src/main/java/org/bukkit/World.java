// Stand-in for Bukkit's World: a name and the entities spawned in it, in spawn order.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Villager;

public class World {
    private final String name;
    private final List<Entity> entities = new ArrayList<>();
    /** Entities kept with a chunk that was unloaded; getEntities() and Bukkit.getEntity don't see them until it loads. */
    public final List<Entity> unloaded = new ArrayList<>();

    public World(String name) { this.name = name; }
    public String getName() { return name; }
    public List<Entity> getEntities() { return entities; }

    public Entity spawnEntity(Location location, EntityType type) {
        if (type != EntityType.VILLAGER) throw new IllegalArgumentException("the stand-in spawns villagers only, not " + type);
        Entity entity = new Villager(location);
        entities.add(entity);
        return entity;
    }
}
