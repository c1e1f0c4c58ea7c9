// Stand-in for Bukkit's Sound: the sounds that FluxJobs plays.
package org.bukkit;

public enum Sound { ENTITY_VILLAGER_AMBIENT, ENTITY_VILLAGER_TRADE, ENTITY_VILLAGER_NO, ENTITY_VILLAGER_YES, BLOCK_NOTE_BLOCK_CHIME, ENTITY_PLAYER_LEVELUP }
