// Stand-in for Bukkit's EntityType: the kinds of entity that FluxJobs meets.
package org.bukkit.entity;

public enum EntityType { VILLAGER, PLAYER }
