// Stand-in for Bukkit's Player: chat, titles and sounds become lines of what the player sees.
package org.bukkit.entity;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player extends HumanEntity implements OfflinePlayer, CommandSender {
    public Player(Location location) { super(EntityType.PLAYER, location); }
    public void sendMessage(Component message) { seen.add("[chat] " + plain(message)); }
    public void showTitle(Title title) { seen.add("[title] " + plain(title.title()) + " | " + plain(title.subtitle())); }
    public void playSound(Location location, Sound sound, float volume, float pitch) { seen.add("[sound] " + sound); }
}
