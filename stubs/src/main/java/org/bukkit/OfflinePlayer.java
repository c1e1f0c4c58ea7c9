// Stand-in for Bukkit's OfflinePlayer: the player an economy account belongs to.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer { UUID getUniqueId(); }
