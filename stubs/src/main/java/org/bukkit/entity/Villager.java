// Stand-in for Bukkit's Villager: an entity whose AI, invulnerability and collision can be set.
package org.bukkit.entity;

import org.bukkit.Location;

public class Villager extends Entity {
    private boolean ai = true, invulnerable, collidable = true;

    public Villager(Location location) { super(EntityType.VILLAGER, location); }
    public void setAI(boolean ai) { this.ai = ai; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public void setCollidable(boolean collidable) { this.collidable = collidable; }
}
