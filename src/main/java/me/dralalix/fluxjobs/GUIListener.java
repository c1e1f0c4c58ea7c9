/*
 * Builds the plugin's chest menus (job list, profile, skill tree, perk choice, active job,
 * difficulty, bargain) and turns clicks in them into menu changes or manager calls. Each open
 * method fills every slot with a dark glass pane, places its buttons, and tags the inventory with
 * a JobMenuHolder type string. onClick reads that string plus the clicked item's material to pick
 * the action. Choices that span two menus wait in static maps keyed by player UUID: a job waits
 * for a difficulty, and a perk level waits for a money or xp pick.
 */
package me.dralalix.fluxjobs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GUIListener implements Listener {

    private final FluxJobsPlugin plugin;
    /**
     * Job key picked in the main menu, held until a difficulty is clicked; it is removed only
     * after that click starts the job.
     */
    private static final HashMap<UUID, String> pendingJob = new HashMap<>();
    /**
     * Perk level picked from a yellow pane, held while the money/xp choice menu is open and
     * removed once either is chosen.
     */
    private static final HashMap<UUID, Integer> pendingPerkLevel = new HashMap<>();
    /**
     * Icon material to job key, shared by all players and rebuilt on every openMainMenu call; if
     * two jobs use the same icon, the later key wins for both.
     */
    private static final HashMap<Material, String> matToJobMap = new HashMap<>();

    public GUIListener(FluxJobsPlugin plugin) { this.plugin = plugin; }

    /**
     * Players with a running job get the active-job menu instead, so the job list is only offered
     * when no job is active.
     */
    public static void openMainMenu(FluxJobsPlugin plugin, Player player) {
        if (plugin.getJobManager().hasActiveJob(player)) { openActiveJobMenu(plugin, player); return; }
        LanguageManager lang = plugin.getLang();
        Inventory inv = Bukkit.createInventory(new JobMenuHolder("MAIN"), 45, lang.getRaw("gui_main_title"));
        // Background filler; onClick ignores clicks on this material, so empty-looking slots do
        // nothing.
        ItemStack bg = createItem(Material.BLACK_STAINED_GLASS_PANE, MiniMessage.miniMessage().deserialize("<color:#111113> "));
        for (int i = 0; i < 45; i++) inv.setItem(i, bg);

        int lvl = plugin.getProfileManager().getLevel(player);
        int xp = plugin.getProfileManager().getXp(player);
        int reqXp = plugin.getProfileManager().getRequiredXp(lvl);

        // Slot 31 holds the profile head; a job configured for slot 31 would replace it, since
        // jobs are placed afterwards.
        inv.setItem(31, createItem(Material.PLAYER_HEAD, lang.getRaw("profile_name"),
                lang.getRaw("profile_lore_1","%level%", String.valueOf(lvl)),
                lang.getRaw("profile_lore_2","%xp%", String.valueOf(xp),"%req_xp%", String.valueOf(reqXp)),
                lang.getRaw("click_to_select")));

        // Cleared first so jobs removed from config no longer map to a clickable icon.
        matToJobMap.clear();
        ConfigurationSection section = plugin.getConfig().getConfigurationSection("jobs");
        if (section != null) {
            for (String jobKey : section.getKeys(false)) {
                // Icon lookup falls back in order: icon, first entry of materials, material, then
                // STONE; e.g. no icon but materials [OAK_LOG, BIRCH_LOG] gives OAK_LOG.
                String iconStr = section.getString(jobKey + ".icon");
                if (iconStr == null) {
                    List<String> mats = section.getStringList(jobKey + ".materials");
                    if (!mats.isEmpty()) iconStr = mats.get(0);
                    else iconStr = section.getString(jobKey + ".material", "STONE");
                }
                // An unknown material name yields null here and is replaced by STONE, so the slot
                // still shows a button.
                Material mat = Material.matchMaterial(iconStr);
                if (mat == null) mat = Material.STONE;
                // A job without a slot lands in slot 0, and several such jobs overwrite each other
                // there.
                int slot = section.getInt(jobKey + ".slot", 0);
                inv.setItem(slot, createItem(mat, lang.getRaw("job_" + jobKey), lang.getRaw("click_to_select")));
                matToJobMap.put(mat, jobKey);
            }
        }
        player.openInventory(inv);
    }

    public static void openProfileMenu(FluxJobsPlugin plugin, Player player) {
        LanguageManager lang = plugin.getLang();
        Inventory inv = Bukkit.createInventory(new JobMenuHolder("PROFILE"), 27, lang.getRaw("gui_profile_title"));
        ItemStack bg = createItem(Material.BLACK_STAINED_GLASS_PANE, MiniMessage.miniMessage().deserialize("<color:#111113> "));
        for (int i = 0; i < 27; i++) inv.setItem(i, bg);

        // Level and xp are read fresh on each open, so the head shows current progress.
        int lvl = plugin.getProfileManager().getLevel(player);
        int xp = plugin.getProfileManager().getXp(player);
        int reqXp = plugin.getProfileManager().getRequiredXp(lvl);

        inv.setItem(11, createItem(Material.PLAYER_HEAD, lang.getRaw("profile_name"),
                lang.getRaw("profile_lore_1","%level%", String.valueOf(lvl)),
                lang.getRaw("profile_lore_2","%xp%", String.valueOf(xp),"%req_xp%", String.valueOf(reqXp))));

        inv.setItem(15, createItem(Material.OAK_SAPLING, lang.getRaw("skill_tree_name"), lang.getRaw("skill_tree_lore"), lang.getRaw("click_to_select")));

        inv.setItem(26, createItem(Material.ARROW, lang.getRaw("gui_back"), lang.getRaw("gui_back_lore")));
        player.openInventory(inv);
    }

    /**
     * Each configured perk becomes a pane whose colour encodes its state; only yellow panes react
     * to clicks.
     */
    public static void openSkillTreeMenu(FluxJobsPlugin plugin, Player player) {
        LanguageManager lang = plugin.getLang();
        Inventory inv = Bukkit.createInventory(new JobMenuHolder("SKILL_TREE"), 45, lang.getRaw("gui_skill_tree_title"));
        ItemStack bg = createItem(Material.BLACK_STAINED_GLASS_PANE, MiniMessage.miniMessage().deserialize("<color:#111113> "));
        for (int i = 0; i < 45; i++) inv.setItem(i, bg);

        int currentLevel = plugin.getProfileManager().getLevel(player);
        ConfigurationSection perks = plugin.getConfig().getConfigurationSection("skill-tree.perks");
        if (perks != null) {
            for (String key : perks.getKeys(false)) {
                // A missing level or slot reads as 0; a level-0 perk shows as unlocked but its
                // click is skipped because onClick requires a level above 0.
                int reqLvl = perks.getInt(key + ".level");
                int slot = perks.getInt(key + ".slot");

                // E.g. at level 7, a perk needing 5 not yet chosen is yellow, one needing 5
                // already chosen is lime, and one needing 10 is red.
                if (currentLevel >= reqLvl) {
                    if (plugin.getProfileManager().hasSelectedPerk(player, reqLvl)) {
                        inv.setItem(slot, createItem(Material.LIME_STAINED_GLASS_PANE, lang.getRaw("perk_level","%level%", String.valueOf(reqLvl)), lang.getRaw("perk_selected")));
                    } else {
                        inv.setItem(slot, createItem(Material.YELLOW_STAINED_GLASS_PANE, lang.getRaw("perk_level","%level%", String.valueOf(reqLvl)), lang.getRaw("perk_ready")));
                    }
                } else {
                    inv.setItem(slot, createItem(Material.RED_STAINED_GLASS_PANE, lang.getRaw("perk_level","%level%", String.valueOf(reqLvl)), lang.getRaw("perk_locked","%level%", String.valueOf(reqLvl))));
                }
            }
        }
        // Placed after the perks, so a perk configured at slot 44 is covered by the back arrow.
        inv.setItem(44, createItem(Material.ARROW, lang.getRaw("gui_back"), lang.getRaw("gui_back_lore")));
        player.openInventory(inv);
    }

    /**
     * The menu is the same for every level; the level the choice applies to is taken from
     * pendingPerkLevel when clicked.
     */
    public static void openSkillChoiceMenu(FluxJobsPlugin plugin, Player player, int level) {
        LanguageManager lang = plugin.getLang();
        Inventory inv = Bukkit.createInventory(new JobMenuHolder("SKILL_CHOICE"), 27, lang.getRaw("gui_skill_choice_title"));
        ItemStack bg = createItem(Material.BLACK_STAINED_GLASS_PANE, MiniMessage.miniMessage().deserialize("<color:#111113> "));
        for (int i = 0; i < 27; i++) inv.setItem(i, bg);

        inv.setItem(11, createItem(Material.GOLD_INGOT, lang.getRaw("perk_money_name"), lang.getRaw("click_to_select")));
        inv.setItem(15, createItem(Material.EXPERIENCE_BOTTLE, lang.getRaw("perk_xp_name"), lang.getRaw("click_to_select")));
        inv.setItem(26, createItem(Material.ARROW, lang.getRaw("gui_back"), lang.getRaw("gui_back_lore")));
        player.openInventory(inv);
    }

    public static void openActiveJobMenu(FluxJobsPlugin plugin, Player player) {
        LanguageManager lang = plugin.getLang();
        Inventory inv = Bukkit.createInventory(new JobMenuHolder("ACTIVE"), 45, lang.getRaw("gui_active_job_title"));
        ItemStack bg = createItem(Material.BLACK_STAINED_GLASS_PANE, MiniMessage.miniMessage().deserialize("<color:#111113> "));
        for(int i = 0; i < 45; i++) inv.setItem(i, bg);
        inv.setItem(20, createItem(Material.COMPASS, lang.getRaw("locate_npc"), lang.getRaw("locate_npc_lore")));
        inv.setItem(24, createItem(Material.BARRIER, lang.getRaw("cancel_job")));
        inv.setItem(44, createItem(Material.ARROW, lang.getRaw("gui_back"), lang.getRaw("gui_back_lore")));
        player.openInventory(inv);
    }

    public static void openDifficultyMenu(FluxJobsPlugin plugin, Player player) {
        // Dye colours map to difficulty in onClick: lime to easy, orange to medium, red to hard.
        Inventory inv = Bukkit.createInventory(new JobMenuHolder("DIFF"), 45, plugin.getLang().getRaw("gui_diff_title"));
        ItemStack bg = createItem(Material.BLACK_STAINED_GLASS_PANE, MiniMessage.miniMessage().deserialize("<color:#111113> "));
        for (int i = 0; i < 45; i++) inv.setItem(i, bg);
        inv.setItem(19, createItem(Material.LIME_DYE, MiniMessage.miniMessage().deserialize("<color:#00FF99>ᴇᴀꜱʏ</color>")));
        inv.setItem(22, createItem(Material.ORANGE_DYE, MiniMessage.miniMessage().deserialize("<color:#FF9900>ᴍᴇᴅɪᴜᴍ</color>")));
        inv.setItem(25, createItem(Material.RED_DYE, MiniMessage.miniMessage().deserialize("<color:#FF0033>ʜᴀʀᴅ</color>")));
        inv.setItem(44, createItem(Material.ARROW, plugin.getLang().getRaw("gui_back"), plugin.getLang().getRaw("gui_back_lore")));
        player.openInventory(inv);
    }

    /**
     * No back button and no close on click; the emerald and TNT choices go to processBargain with
     * false and true.
     */
    public static void openBargainMenu(FluxJobsPlugin plugin, Player player) {
        LanguageManager lang = plugin.getLang();
        Inventory inv = Bukkit.createInventory(new JobMenuHolder("BARGAIN"), 45, lang.getRaw("gui_bargain_title"));
        ItemStack bg = createItem(Material.BLACK_STAINED_GLASS_PANE, MiniMessage.miniMessage().deserialize("<color:#111113> "));
        for (int i = 0; i < 45; i++) inv.setItem(i, bg);

        inv.setItem(20, createItem(Material.EMERALD, lang.getRaw("bargain_accept"), lang.getRaw("bargain_accept_lore")));
        inv.setItem(24, createItem(Material.TNT, lang.getRaw("bargain_risk"), lang.getRaw("bargain_risk_lore")));
        player.openInventory(inv);
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        // Only inventories made with a JobMenuHolder are handled, and every click in them is
        // cancelled, so no menu item can be taken or moved. The holder type string must match one
        // of the cases below. Only the menu's own slots act as buttons, not the player's inventory
        // below it.
        if (!(e.getInventory().getHolder() instanceof JobMenuHolder holder)) return;
        e.setCancelled(true);
        // Empty slots and raw slots at or past the menu size (the player's own inventory) are
        // ignored.
        if (e.getCurrentItem() == null || e.getRawSlot() >= e.getInventory().getSize()) return;
        // The cast relies on clicks in these menus coming from players.
        Player p = (Player) e.getWhoClicked();
        Material mat = e.getCurrentItem().getType();

        switch (holder.getType()) {
            case "MAIN" -> {
                if (mat == Material.BLACK_STAINED_GLASS_PANE) return;
                if (mat == Material.PLAYER_HEAD) { p.closeInventory(); openProfileMenu(plugin, p); return; }
                // A job icon is recognised by material alone, using the map filled by the last
                // openMainMenu call.
                String clickedJob = matToJobMap.get(mat);
                if (clickedJob != null) { pendingJob.put(p.getUniqueId(), clickedJob); openDifficultyMenu(plugin, p); }
            }
            case "PROFILE" -> {
                if (mat == Material.ARROW) { p.closeInventory(); openMainMenu(plugin, p); return; }
                if (mat == Material.OAK_SAPLING) { p.closeInventory(); openSkillTreeMenu(plugin, p); }
            }
            case "SKILL_TREE" -> {
                if (mat == Material.ARROW) { p.closeInventory(); openProfileMenu(plugin, p); return; }
                if (mat == Material.YELLOW_STAINED_GLASS_PANE) {
                    // The clicked slot is matched back to its perk entry; the first entry with
                    // that slot gives the level, and with no match lvl stays 0 and nothing opens.
                    int clickedSlot = e.getRawSlot();
                    int lvl = 0;
                    ConfigurationSection perks = plugin.getConfig().getConfigurationSection("skill-tree.perks");
                    if (perks != null) {
                        for (String key : perks.getKeys(false)) {
                            if (perks.getInt(key + ".slot") == clickedSlot) { lvl = perks.getInt(key + ".level"); break; }
                        }
                    }

                    if (lvl > 0) {
                        pendingPerkLevel.put(p.getUniqueId(), lvl);
                        p.closeInventory();
                        openSkillChoiceMenu(plugin, p, lvl);
                    }
                }
            }
            case "SKILL_CHOICE" -> {
                if (mat == Material.ARROW) { p.closeInventory(); openSkillTreeMenu(plugin, p); return; }
                // Without a stored level (for example after a reload of the map's contents) the
                // choice is ignored rather than applied to an unknown level.
                if (!pendingPerkLevel.containsKey(p.getUniqueId())) return;
                int lvl = pendingPerkLevel.get(p.getUniqueId());
                // The perk id joins the kind and level, e.g. gold at level 10 stores "money_10";
                // the tree reopens to show the pane as lime.
                if (mat == Material.GOLD_INGOT) { plugin.getProfileManager().selectPerk(p, lvl, "money_" + lvl); pendingPerkLevel.remove(p.getUniqueId()); openSkillTreeMenu(plugin, p); }
                else if (mat == Material.EXPERIENCE_BOTTLE) { plugin.getProfileManager().selectPerk(p, lvl, "xp_" + lvl); pendingPerkLevel.remove(p.getUniqueId()); openSkillTreeMenu(plugin, p); }
            }
            case "DIFF" -> {
                if (mat == Material.ARROW) { p.closeInventory(); openMainMenu(plugin, p); return; }
                // Any material other than the three dyes gives null, so non-dye clicks do nothing.
                String diff = mat == Material.LIME_DYE ? "easy" : mat == Material.ORANGE_DYE ? "medium" : mat == Material.RED_DYE ? "hard" : null;
                // A difficulty click with no stored job is ignored; the stored job is consumed
                // only once startJob has been called.
                if (diff != null && pendingJob.containsKey(p.getUniqueId())) {
                    p.closeInventory();
                    plugin.getJobManager().startJob(p, pendingJob.get(p.getUniqueId()), diff);
                    pendingJob.remove(p.getUniqueId());
                }
            }
            case "ACTIVE" -> {
                if (mat == Material.ARROW) { p.closeInventory(); openMainMenu(plugin, p); return; }
                // Both actions close the menu first, then ask the job manager to report the NPC
                // location or cancel the job.
                if (mat == Material.COMPASS) { p.closeInventory(); plugin.getJobManager().sendNpcCoordinates(p); }
                else if (mat == Material.BARRIER) { p.closeInventory(); plugin.getJobManager().cancelJob(p); }
            }
            case "BARGAIN" -> {
                // The menu stays open after either choice; any closing or follow-up is left to
                // processBargain.
                if (mat == Material.EMERALD) plugin.getJobManager().processBargain(p, false);
                else if (mat == Material.TNT) plugin.getJobManager().processBargain(p, true);
            }
        }
    }

    /**
     * Minecraft shows custom item names and lore in italics by default, so italic is switched off
     * on the name and each lore line; lore is set only when lines are given, and items without
     * meta are returned plain.
     */
    public static ItemStack createItem(Material mat, Component name, Component... lore) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.displayName(name.decoration(TextDecoration.ITALIC, false));
            if (lore.length > 0) {
                List<Component> loreList = new ArrayList<>();
                for(Component c : lore) loreList.add(c.decoration(TextDecoration.ITALIC, false));
                meta.lore(loreList);
            }
            item.setItemMeta(meta);
        }
        return item;
    }
}
