/*
 * Drives the whole plug-in through the text lines of StandInServer and checks what the player saw,
 * the world's entities, the balance and the profile. start optionally rewrites config.yml by text
 * pairs before enabling, and run feeds the lines in order. takeMinerJob and openBargainMenu chain
 * the common path (menu, miner in slot 20, medium in slot 22, then talks), so most tests start
 * from an active job. Slots and texts in the assertions follow the shipped config.yml and
 * lang.yml.
 */
package me.dralalix.fluxjobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.StandInServer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test enables the plug-in in a fresh stand-in server and acts as its player does. */
class FluxJobsTest {
    /**
     * JUnit gives each test a new directory, so the data folder starts empty unless start writes
     * config.yml into it.
     */
    @TempDir Path dir;
    StandInServer server;
    FluxJobsPlugin plugin;
    Player player;

    /** Enables the plug-in; with pairs of text, the shipped config.yml with each pair replaced is written first. */
    void start(String... replacements) throws Exception {
        // With no pairs no file is written, and saveDefaultConfig copies the shipped config.yml
        // instead.
        if (replacements.length > 0) {
            String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes());
            // Pairs are read two at a time and String.replace changes every match. An odd count
            // throws on the last pair, and an empty replacement deletes the matched text, as
            // iconFallsBackToStone does.
            for (int i = 0; i < replacements.length; i += 2) config = config.replace(replacements[i], replacements[i + 1]);
            Files.createDirectories(dir.resolve("plugins/FluxJobs"));
            Files.writeString(dir.resolve("plugins/FluxJobs/config.yml"), config);
        }
        // The server enables the plug-in and makes Steve the acting player before it returns.
        server = new StandInServer(dir.toFile(), getClass().getClassLoader());
        plugin = (FluxJobsPlugin) server.plugin;
        player = server.player;
    }

    /**
     * Each line's output is joined by a newline, so a line that shows nothing leaves an empty line
     * in between, and endsWith and startsWith checks look at the first or last line's output.
     */
    String run(String... lines) { return Arrays.stream(lines).map(server::run).collect(Collectors.joining("\n")); }

    /** Takes the miner job on medium and talks through both dialog steps; returns the amount of coal asked for. */
    int takeMinerJob() {
        // The first talk only greets; the amount comes with the second one.
        run("/jobs", "click 20", "click 22", "interact 0");
        Matcher asked = Pattern.compile("Bring me (\\d+) COAL").matcher(run("interact 0"));
        assertTrue(asked.find());
        return Integer.parseInt(asked.group(1));
    }

    /** Takes the miner job, brings 100 coal and opens the bargain menu; returns the amount asked for. */
    int openBargainMenu() {
        int amount = takeMinerJob();
        run("give COAL 100");
        // With enough coal, the third talk opens the bargain menu instead of the refusal title.
        assertTrue(run("interact 0").startsWith("[menu] Hand over the items"));
        return amount;
    }

    @Test
    void jobsOpensTheMainMenuOrTheActiveJob() throws Exception {
        start();
        String menu = run("/jobs");
        // Menu lines read "  slot MATERIAL name | lore", so the leading newline and spaces pin
        // each entry to its slot.
        for (String slot : new String[] { "20 IRON_PICKAXE Miner", "22 WHEAT Farmer", "24 OAK_LOG Lumberjack", "31 PLAYER_HEAD Profile | Level: 1" })
            assertTrue(menu.contains("\n  " + slot), slot);
        // Takes the miner job with the difficulty in slot 19, after which /jobs opens the
        // active-job menu instead.
        run("click 20", "click 19");
        assertTrue(run("/jobs").startsWith("[menu] Your job\n  20 COMPASS Locate the NPC"));
    }

    @Test
    void takingAJobSpawnsTheOwnersVillagerAndAsksForAnAmountInTheBand() throws Exception {
        start();
        assertTrue(run("/jobs", "click 20", "click 22").endsWith("[menu closed]\n[chat] [Jobs] Your client is waiting for you. Right-click to talk."));
        // The villager is the only entity, so index 0 also works for every later "interact 0".
        Entity npc = server.world.getEntities().get(0);
        // The owner is stored as the UUID string under the plug-in's npc_owner key.
        assertEquals(player.getUniqueId().toString(), npc.getPersistentDataContainer().get(plugin.getNpcKey(), PersistentDataType.STRING));
        // (?s) lets .* cross lines, so replaceAll keeps only the number from both talks' output.
        int amount = Integer.parseInt(run("interact 0", "interact 0").replaceAll("(?s).*Bring me (\\d+) COAL.*", "$1"));
        assertTrue(amount >= 21 && amount <= 28, "medium asks 17..23 times 1.25, not " + amount);
    }

    @Test
    void profileShowsLevelAndXpAfterCrossingSeveralLevels() throws Exception {
        start();
        plugin.getProfileManager().addXp(player, 950);
        // addXp runs outside run, so seen() collects its level-up messages.
        assertEquals("[chat] [Jobs] Level up! You are now level 2.\n[chat] [Jobs] Level up! You are now level 3.", server.seen());
        assertTrue(run("/jobs", "click 31").contains("\n  11 PLAYER_HEAD Profile | Level: 3 | XP: 50/900\n"));
    }

    @Test
    void skillTreeStoresAReadyPerkAndRefusesALockedOne() throws Exception {
        start();
        // 3000 XP reaches level 5 but not 10, as the tree checks below show; seen() drops the
        // level-up lines.
        plugin.getProfileManager().addXp(player, 3000);
        server.seen();
        String tree = run("/jobs", "click 31", "click 15");
        assertTrue(tree.contains("\n  20 YELLOW_STAINED_GLASS_PANE Level 5 perk | Ready to choose\n  22 RED_STAINED_GLASS_PANE Level 10 perk | Unlocks at level 10"));
        // A locked perk shows nothing and keeps the tree open.
        assertEquals("", run("click 22"));
        assertTrue(run("click 20").startsWith("[menu closed]\n[menu] Choose a perk"));
        // Slot 15 of the choice menu picks xp_5 and returns to the tree, now marked Chosen.
        assertTrue(run("click 15").contains("\n  20 LIME_STAINED_GLASS_PANE Level 5 perk | Chosen"));
        assertTrue(plugin.getProfileManager().hasPerk(player, "xp_5"));
        assertFalse(plugin.getProfileManager().hasPerk(player, "money_5"));
    }

    @Test
    void locatingFindsTheNpcAndRespawnsALostOne() throws Exception {
        start();
        // The player moves away from the villager, which stays at the spawn point 0 64 0.
        run("/jobs", "click 20", "click 19", "tp 5 70 -3");
        assertTrue(run("/jobs", "click 20").contains("[chat] [Jobs] Your client is at X: 0 Y: 64 Z: 0 in world."));
        // A removed villager turns invalid, so the next locate spawns a new one at the player, 5
        // 70 -3.
        run("remove 0");
        assertTrue(run("/jobs", "click 20").contains("[chat] [Jobs] Your client was lost, so a new one is standing by you."));
        assertTrue(run("/jobs", "click 20").contains("Your client is at X: 5 Y: 70 Z: -3 in world."));
        assertEquals(1, server.world.getEntities().size());
        // Whatever locate does while the villager is unloaded, loading it back must not leave two
        // villagers.
        run("unload 0", "/jobs", "click 20", "load");
        assertEquals(1, server.world.getEntities().size());
    }

    @Test
    void cancellingRemovesTheNpcAndTheJob() throws Exception {
        start();
        run("/jobs", "click 20", "click 19");
        // In the active-job menu slot 24 cancels; the villager goes and /jobs shows the job list
        // again.
        assertTrue(run("/jobs", "click 24").endsWith("[chat] [Jobs] Job cancelled."));
        assertTrue(server.world.getEntities().isEmpty());
        assertTrue(run("/jobs").startsWith("[menu] Jobs"));
    }

    @Test
    void talkingMovesThroughTheDialogAndOnlyTheOwnerIsAnswered() throws Exception {
        start();
        run("/jobs", "click 20", "click 19");
        assertEquals("[title] Client | Hello! I have work for you.\n[sound] ENTITY_VILLAGER_AMBIENT", run("interact 0"));
        assertTrue(run("interact 0").matches("\\[title] Client \\| Bring me \\d+ COAL\\.\n\\[sound] ENTITY_VILLAGER_TRADE"));
        assertEquals("[title] Client | You don't have everything yet.\n[sound] ENTITY_VILLAGER_NO", run("interact 0"));
        Entity npc = server.world.getEntities().get(0);
        // run's interact sends only the main hand, so the off-hand event is built directly; it
        // must be ignored and not cancelled.
        PlayerInteractEntityEvent offHand = new PlayerInteractEntityEvent(player, npc, EquipmentSlot.OFF_HAND);
        Bukkit.getPluginManager().callEvent(offHand);
        assertFalse(offHand.isCancelled());
        // Switches to a new player, Alex, so the next event comes from someone who does not own
        // the villager.
        run("player Alex");
        PlayerInteractEntityEvent other = new PlayerInteractEntityEvent(server.player, npc, EquipmentSlot.HAND);
        Bukkit.getPluginManager().callEvent(other);
        assertTrue(other.isCancelled());
        assertEquals("[chat] [Jobs] This client is waiting for someone else.", server.seen());
    }

    @Test
    void acceptingTakesTheItemsAndPays() throws Exception {
        // Lowering money-max to 200 makes the medium pay at level 1 exactly 200 * 1.25 = 250.00.
        start("money-max: 500", "money-max: 200");
        int amount = openBargainMenu();
        assertTrue(run("click 20").contains("[chat] [Jobs] Job done: 250.00 and 125 XP."));
        assertEquals("[balance] 250.00", run("balance"));
        // Only the asked amount is taken, e.g. 23 asked leaves COAL=77.
        assertEquals("[inventory] {COAL=" + (100 - amount) + "}", run("inventory"));
        assertEquals(125, plugin.getProfileManager().getXp(player));
        // Delivery removes the villager and ends the job.
        assertTrue(server.world.getEntities().isEmpty());
        assertFalse(plugin.getJobManager().hasActiveJob(player));
    }

    /** Bargains for a pay of exactly 250 with a start chance of 1.0 and the given cap; returns what is seen and the balance. */
    String bargain(String maxChance) throws Exception {
        // The start chance is 1.0 and the cap is the argument, so a cap of 1.0 makes the bargain
        // succeed and 0.0 makes it fail.
        start("money-max: 500", "money-max: 200", "bargain-start-chance: 0.50", "bargain-start-chance: 1.0", "max-bargain-chance: 0.90", "max-bargain-chance: " + maxChance);
        openBargainMenu();
        // Slot 24 of the bargain menu bargains; "balance" is appended to read the payout.
        return run("click 24", "balance");
    }

    @Test
    void bargainingPaysOneAndAHalfTimesOnSuccess() throws Exception {
        String paid = bargain("1.0");
        // 250 * 1.5 = 375.00.
        assertTrue(paid.startsWith("[chat] [Jobs] The bargain worked!") && paid.endsWith("[balance] 375.00"), paid);
    }

    @Test
    void bargainChanceIsCappedAndAFailurePaysHalf() throws Exception {
        String paid = bargain("0.0");
        // Half of 250 is 125.00.
        assertTrue(paid.startsWith("[chat] [Jobs] The bargain failed.") && paid.endsWith("[balance] 125.00"), paid);
    }

    @Test
    void levelAndPerkBonusesAddUpInThePay() throws Exception {
        start("money-max: 500", "money-max: 200");
        plugin.getProfileManager().addXp(player, 3000);
        // selectPerk is called directly, past the tree's level lock, so xp_10 counts at level 5.
        plugin.getProfileManager().selectPerk(player, 5, "money_5");
        plugin.getProfileManager().selectPerk(player, 10, "xp_10");
        assertFalse(plugin.getProfileManager().hasPerk(player, "xp_1"));
        openBargainMenu();
        // 200 * 1.25 * (1 + 4 levels * 0.05 + 0.10); XP 125 + (int) (125 * (0.20 + 0.15)).
        assertTrue(run("click 20").contains("Job done: 325.00 and 168 XP."));
    }

    @Test
    void tooFewItemsAtDeliveryPayNothing() throws Exception {
        start();
        openBargainMenu();
        // 10 coal is left, fewer than the 21 to 28 the medium band can ask, so delivery must fail.
        player.getInventory().removeItem(new ItemStack(Material.COAL, 90));
        // Nothing is shown, nothing is paid and the job stays active.
        assertEquals("", run("click 20"));
        assertEquals("[balance] 0.00", run("balance"));
        assertTrue(plugin.getJobManager().hasActiveJob(player));
    }

    @Test
    void iconFallsBackToStone() throws Exception {
        // The miner's icon names no material, and the lumberjack's material line is erased, so
        // both fall back to STONE while the farmer keeps WHEAT.
        start("icon: IRON_PICKAXE", "icon: NO_SUCH_THING", "material: OAK_LOG", "");
        String menu = run("/jobs");
        assertTrue(menu.contains("\n  20 STONE Miner") && menu.contains("\n  22 WHEAT Farmer") && menu.contains("\n  24 STONE Lumberjack"));
    }

    @Test
    void menuClicksAreCancelledAndOtherInventoriesLeftAlone() throws Exception {
        start();
        run("/jobs");
        // Slot 60 lies past the menu, yet a click there is cancelled too while the menu is open.
        InventoryClickEvent pane = new InventoryClickEvent(player, player.getOpenInventory(), 0), outside = new InventoryClickEvent(player, player.getOpenInventory(), 60);
        Bukkit.getPluginManager().callEvent(pane);
        Bukkit.getPluginManager().callEvent(outside);
        assertTrue(pane.isCancelled() && outside.isCancelled());
        // An inventory without the plug-in's holder is left to other code and its click stays
        // uncancelled.
        InventoryClickEvent chest = new InventoryClickEvent(player, Bukkit.createInventory(null, 9, Component.text("Chest")), 0);
        Bukkit.getPluginManager().callEvent(chest);
        assertFalse(chest.isCancelled());
        assertEquals("", server.seen());
        run("give IRON_PICKAXE 1");
        assertEquals("", run("click 45"));
    }
}
