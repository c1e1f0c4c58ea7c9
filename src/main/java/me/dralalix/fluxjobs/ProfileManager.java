/*
 * Stores each player's job level, XP and chosen perks in the player's persistent data container
 * under three plugin-namespaced keys. Level defaults to 1 and XP to 0, and addXp turns XP into as
 * many level-ups as it covers. Perks are kept as one string of entries shaped L<level>:<perkId>,
 * appended by selectPerk and searched by substring.
 */
package me.dralalix.fluxjobs;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;

public class ProfileManager {
    private final FluxJobsPlugin plugin;
    private final NamespacedKey levelKey, xpKey, perksKey;

    public ProfileManager(FluxJobsPlugin plugin) {
        this.plugin = plugin;
        this.levelKey = new NamespacedKey(plugin, "job_level");
        this.xpKey = new NamespacedKey(plugin, "job_xp");
        this.perksKey = new NamespacedKey(plugin, "job_perks");
    }

    public int getLevel(Player p) { return p.getPersistentDataContainer().getOrDefault(levelKey, PersistentDataType.INTEGER, 1); }
    public int getXp(Player p) { return p.getPersistentDataContainer().getOrDefault(xpKey, PersistentDataType.INTEGER, 0); }
    /**
     * Each level needs level × 300 XP: level 1 needs 300, level 2 needs 600.
     */
    public int getRequiredXp(int level) { return level * 300; }

    public void addXp(Player p, int amount) {
        int level = getLevel(p); int xp = getXp(p) + amount; int reqXp = getRequiredXp(level);
        while (xp >= reqXp) { xp -= reqXp; level++; reqXp = getRequiredXp(level);
            p.sendMessage(plugin.getLang().getMsg("level_up", "%level%", String.valueOf(level)));
        }
        p.getPersistentDataContainer().set(levelKey, PersistentDataType.INTEGER, level);
        p.getPersistentDataContainer().set(xpKey, PersistentDataType.INTEGER, xp);
    }

    public String getPerksRaw(Player p) { return p.getPersistentDataContainer().getOrDefault(perksKey, PersistentDataType.STRING, ""); }
    public boolean hasSelectedPerk(Player p, int level) { return getPerksRaw(p).contains("L" + level + ":"); }
    /**
     * The colon before and comma after the id keep money_1 from matching an entry for money_10.
     */
    public boolean hasPerk(Player p, String perkId) { return getPerksRaw(p).contains(":" + perkId + ","); }

    public void selectPerk(Player p, int level, String perkId) {
        String raw = getPerksRaw(p); raw += "L" + level + ":" + perkId + ",";
        p.getPersistentDataContainer().set(perksKey, PersistentDataType.STRING, raw);
    }
}
