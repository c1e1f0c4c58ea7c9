/*
 * Runs each player's delivery job from start to payout, keeping one ActiveJob per player UUID.
 * startJob reads the job and difficulty from config, picks an item and amount, spawns a tagged
 * villager and records the job. handleDialog moves the job through two dialog titles to
 * IN_PROGRESS on successive clicks, and once the player carries the items it opens the bargain
 * menu. processBargain pays money and XP, scaled by difficulty, level, perks and an optional
 * bargain roll, then takes the items and ends the job. sendNpcCoordinates and cancelJob find the
 * villager through the UUID stored in the job.
 */
package me.dralalix.fluxjobs;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class JobManager {
    private final FluxJobsPlugin plugin;
    /**
     * One job per player, keyed by UUID; jobs live only in this map, so nothing here saves them
     * across restarts.
     */
    private final HashMap<UUID, ActiveJob> activeJobs = new HashMap<>();
    private final Random random = new Random();

    public JobManager(FluxJobsPlugin plugin) { this.plugin = plugin; }

    public boolean hasActiveJob(Player player) { return activeJobs.containsKey(player.getUniqueId()); }

    public void startJob(Player player, String jobType, String difficulty) {
        // An unknown difficulty name uses a multiplier of 1.0.
        double multi = plugin.getConfig().getDouble("difficulty-multipliers." + difficulty, 1.0);
        String path = "jobs." + jobType;
        List<String> materials = plugin.getConfig().getStringList(path + ".materials");
        // A non-empty materials list wins and one entry is picked at random; otherwise the single
        // material key is used, defaulting to STONE. matchMaterial returns null for unknown names,
        // which also fall back to STONE.
        String matStr = (materials != null && !materials.isEmpty()) ? materials.get(random.nextInt(materials.size())) : plugin.getConfig().getString(path + ".material", "STONE");
        Material mat = Material.matchMaterial(matStr);
        if (mat == null) mat = Material.STONE;

        int minAmount = plugin.getConfig().getInt(path + ".min-amount", 10);
        int maxAmount = plugin.getConfig().getInt(path + ".max-amount", 32);
        // The min–max span is split into three bands of width step; both are kept at least 1
        // because Random.nextInt needs a positive bound. Example: min 10 and max 32 give range 22
        // and step 7.
        int range = Math.max(1, maxAmount - minAmount);
        int step = Math.max(1, range / 3);

        // Continuing the example: easy draws 10–16, medium 17–23, and any other difficulty counts
        // down from the maximum, giving 26–32.
        int baseAmount;
        if (difficulty.equalsIgnoreCase("easy")) {
            baseAmount = minAmount + random.nextInt(step);
        } else if (difficulty.equalsIgnoreCase("medium")) {
            baseAmount = minAmount + step + random.nextInt(step);
        } else {
            baseAmount = maxAmount - random.nextInt(step);
        }

        // The difficulty multiplier scales the drawn amount and the result is truncated, so 20 at
        // 1.5 needs 30 items.
        int amount = (int)(baseAmount * multi);
        double minMoney = plugin.getConfig().getDouble(path + ".money-min", 200);
        double maxMoney = plugin.getConfig().getDouble(path + ".money-max", 500);
        int baseXp = plugin.getConfig().getInt(path + ".xp", 100);

        // The villager is spawned before the job is built because the job stores its UUID.
        Villager npc = spawnNpc(player);
        ActiveJob job = new ActiveJob(jobType, mat, amount, npc.getUniqueId(), multi, minMoney, maxMoney, baseXp);

        // put replaces any earlier entry for the same player.
        activeJobs.put(player.getUniqueId(), job);
        player.sendMessage(plugin.getLang().getMsg("npc_spawned"));
    }

    /**
     * The NPC has no AI, can't be hurt and doesn't push players. It isn't saved with its chunk, so
     * it is gone once that unloads and sendNpcCoordinates spawns a new one. The owner's UUID is
     * stored in its data container, and NpcInteractListener checks it.
     */
    private Villager spawnNpc(Player player) {
        Villager npc = (Villager) player.getWorld().spawnEntity(player.getLocation(), EntityType.VILLAGER);
        npc.setAI(false); npc.setInvulnerable(true); npc.setCollidable(false); npc.setPersistent(false);
        npc.customName(plugin.getLang().getRaw("npc_name"));
        npc.setCustomNameVisible(true);
        npc.getPersistentDataContainer().set(plugin.getNpcKey(), PersistentDataType.STRING, player.getUniqueId().toString());
        return npc;
    }

    public void sendNpcCoordinates(Player player) {
        ActiveJob job = activeJobs.get(player.getUniqueId());
        if (job == null) return;
        Entity npc = Bukkit.getEntity(job.npcUuid);
        // When the villager can't be found or is no longer valid, a new one is spawned at the
        // player and the job is re-pointed to its UUID; otherwise its block coordinates and world
        // name are sent.
        if (npc == null || !npc.isValid()) {
            Villager newNpc = spawnNpc(player);
            job.npcUuid = newNpc.getUniqueId();
            player.sendMessage(plugin.getLang().getMsg("npc_respawned"));
            player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_AMBIENT, 1f, 1f);
        } else {
            Location loc = npc.getLocation();
            String coords = "X: " + loc.getBlockX() + " Y: " + loc.getBlockY() + " Z: " + loc.getBlockZ();
            player.sendMessage(plugin.getLang().getMsg("npc_location_info", "%coords%", coords, "%world%", loc.getWorld().getName()));
            player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 1f, 1f);
        }
    }

    public void cancelJob(Player player) {
        ActiveJob job = activeJobs.get(player.getUniqueId());
        if (job != null) {
            Entity npc = Bukkit.getEntity(job.npcUuid);
            // Bukkit.getEntity returns null when the villager isn't loaded; the job is dropped
            // either way.
            if (npc != null) npc.remove();
            activeJobs.remove(player.getUniqueId());
            player.sendMessage(plugin.getLang().getMsg("job_cancelled"));
        }
    }

    /**
     * Each click by the owner advances the job one step: the first title, then the title naming
     * the item and amount, then IN_PROGRESS, where later clicks either open the bargain menu or
     * show the not-enough title.
     */
    public void handleDialog(Player player, Villager npc) {
        ActiveJob job = activeJobs.get(player.getUniqueId());
        if (job == null) return;
        LanguageManager lang = plugin.getLang();
        Title.Times times = Title.Times.times(Duration.ofMillis(500), Duration.ofSeconds(3), Duration.ofMillis(500));

        if (job.state == JobState.DIALOG_1) {
            player.showTitle(Title.title(lang.getRaw("dialog_1_title"), lang.getRaw("dialog_1_sub"), times));
            player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_AMBIENT, 1f, 1f);
            job.state = JobState.DIALOG_2;
        } else if (job.state == JobState.DIALOG_2) {
            player.showTitle(Title.title(lang.getRaw("dialog_1_title"), lang.getRaw("dialog_2_sub", "%amount%", String.valueOf(job.requiredAmount), "%item%", job.requiredItem.name()), times));
            player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_TRADE, 1f, 1f);
            job.state = JobState.IN_PROGRESS;
        } else if (job.state == JobState.IN_PROGRESS) {
            // contains(material, amount) counts the item across all stacks, so 30 items split over
            // two stacks pass.
            if (player.getInventory().contains(job.requiredItem, job.requiredAmount)) {
                GUIListener.openBargainMenu(plugin, player);
            } else {
                player.showTitle(Title.title(lang.getRaw("dialog_1_title"), lang.getRaw("dialog_not_enough"), times));
                player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
            }
        }
    }

    /**
     * attemptBargain chooses between the plain payout and a roll that either raises or halves it.
     */
    public void processBargain(Player player, boolean attemptBargain) {
        ActiveJob job = activeJobs.get(player.getUniqueId());
        if (job == null) return;
        Entity npc = Bukkit.getEntity(job.npcUuid);
        // The items are checked again here because the inventory may have changed since the menu
        // opened; without them the method returns and the job stays active.
        if (!player.getInventory().contains(job.requiredItem, job.requiredAmount)) return;

        LanguageManager lang = plugin.getLang();
        // Money is drawn uniformly from [minMoney, maxMoney) and scaled by the difficulty
        // multiplier, as is the base XP, which is truncated.
        double randomMoney = job.minMoney + random.nextDouble() * (job.maxMoney - job.minMoney);
        double finalMoney = randomMoney * job.multiplier;
        int finalXp = (int)(job.baseXp * job.multiplier);

        // Вычисление бонусов из Дерева Навыков
        int playerLevel = plugin.getProfileManager().getLevel(player);
        double baseLvlBonus = plugin.getConfig().getDouble("skill-tree.base-level-bonus", 0.05);
        // Level 1 gets no level bonus; level 3 with the default 0.05 gets 0.10.
        double levelBonus = (playerLevel - 1) * baseLvlBonus;

        double extraMoneyMultiplier = 0.0;
        double extraXpMultiplier = 0.0;

        // Each perk entry gives a level and a bonus (0.1 if unset); owning money_<level> or
        // xp_<level> adds that bonus to the money or XP multiplier.
        ConfigurationSection perks = plugin.getConfig().getConfigurationSection("skill-tree.perks");
        if (perks != null) {
            for (String key : perks.getKeys(false)) {
                int lvl = perks.getInt(key + ".level");
                double bonus = perks.getDouble(key + ".bonus", 0.1);
                if (plugin.getProfileManager().hasPerk(player, "money_" + lvl)) extraMoneyMultiplier += bonus;
                if (plugin.getProfileManager().hasPerk(player, "xp_" + lvl)) extraXpMultiplier += bonus;
            }
        }

        // Bonuses add rather than compound: 300 money with a 0.10 level bonus and one 0.1 money
        // perk becomes 300 + 300 × 0.2 = 360. The XP bonus is truncated before it is added.
        finalMoney += (finalMoney * (levelBonus + extraMoneyMultiplier));
        finalXp += (int)(finalXp * (levelBonus + extraXpMultiplier));

        // Расчет шанса на торг.
        double bargainStart = plugin.getConfig().getDouble("skill-tree.bargain-start-chance", 0.50);
        double bargainPerLvl = plugin.getConfig().getDouble("skill-tree.bargain-chance-per-level", 0.02);
        double bargainMax = plugin.getConfig().getDouble("skill-tree.max-bargain-chance", 0.90);

        // With the defaults, level 11 gives 0.50 + 10 × 0.02 = 0.70, and from level 21 on the
        // chance stays capped at 0.90.
        double bargainChance = bargainStart + ((playerLevel - 1) * bargainPerLvl);
        if (bargainChance > bargainMax) bargainChance = bargainMax;

        // A won bargain multiplies the payout by 1.5 and a lost one halves it; declining leaves it
        // unchanged. Villager sounds play only when its entity was found.
        if (attemptBargain) {
            if (random.nextDouble() <= bargainChance) {
                finalMoney *= 1.5;
                player.sendMessage(lang.getMsg("bargain_success"));
                if (npc != null) player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_YES, 1f, 1f);
            } else {
                finalMoney *= 0.5;
                player.sendMessage(lang.getMsg("bargain_fail"));
                if (npc != null) player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
            }
        } else {
            if (npc != null) player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_YES, 1f, 1f);
        }

        // Payout order: the items are taken, money goes through the economy, then XP is added,
        // which may level the player up.
        player.getInventory().removeItem(new ItemStack(job.requiredItem, job.requiredAmount));
        plugin.getEconomy().depositPlayer(player, finalMoney);
        plugin.getProfileManager().addXp(player, finalXp);

        String formattedMoney = String.format("%.2f", finalMoney);
        Title.Times times = Title.Times.times(Duration.ofMillis(500), Duration.ofSeconds(3), Duration.ofMillis(500));
        player.showTitle(Title.title(lang.getRaw("dialog_1_title"), lang.getRaw("dialog_done"), times));
        player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1f, 1f);
        player.sendMessage(lang.getMsg("job_completed", "%money%", formattedMoney, "%xp%", String.valueOf(finalXp)));

        if (npc != null) npc.remove();
        // Removing the map entry ends the job, so a repeated call finds nothing and returns at
        // once.
        activeJobs.remove(player.getUniqueId());
        player.closeInventory();
    }

    /**
     * Dialog steps in order; handleDialog moves a job forward one value per click and never back.
     */
    public enum JobState { DIALOG_1, DIALOG_2, IN_PROGRESS }

    /**
     * Per-player job record; state starts at DIALOG_1 and npcUuid is replaced when
     * sendNpcCoordinates respawns the villager.
     */
    public static class ActiveJob {
        public String type; public Material requiredItem; public int requiredAmount; public UUID npcUuid;
        public double multiplier, minMoney, maxMoney; public int baseXp;
        public JobState state = JobState.DIALOG_1;
        public ActiveJob(String jobType, Material material, int amount, UUID npcUuid, double multi, double minimumMoney, double maximumMoney, int xp) {
            this.type = jobType; this.requiredItem = material; this.requiredAmount = amount; this.npcUuid = npcUuid;
            this.multiplier = multi; this.minMoney = minimumMoney; this.maxMoney = maximumMoney; this.baseXp = xp;
        }
    }
}
