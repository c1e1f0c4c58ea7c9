// Stand-in for Bukkit's Material: the materials that FluxJobs and its config.yml name.
package org.bukkit;

import java.util.Locale;

public enum Material {
    BLACK_STAINED_GLASS_PANE, LIME_STAINED_GLASS_PANE, YELLOW_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE, PLAYER_HEAD, OAK_SAPLING,
    ARROW, GOLD_INGOT, EXPERIENCE_BOTTLE, COMPASS, BARRIER, LIME_DYE, ORANGE_DYE, RED_DYE, EMERALD, TNT, STONE,
    IRON_PICKAXE, COAL, WHEAT, CARROT, POTATO, OAK_LOG;

    /** The material of that name, in any case and with or without "minecraft:", or null when there is none. */
    public static Material matchMaterial(String name) {
        try { return valueOf(name.toUpperCase(Locale.ROOT).replace("MINECRAFT:", "")); } catch (IllegalArgumentException e) { return null; }
    }
}
