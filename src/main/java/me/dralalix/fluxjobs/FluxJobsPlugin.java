/*
 * Builds, once at enable time, the objects the listeners read back through the getters: the texts,
 * the key that tags a player's villager, the profile and job managers and the economy. Both
 * listeners are registered last, so no event reaches them before those fields are set.
 */
package me.dralalix.fluxjobs;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The class the server loads. /jobs opens the main menu for the player who types it.
 */
public class FluxJobsPlugin extends JavaPlugin {
    private LanguageManager lang;
    private NamespacedKey npcKey;
    private ProfileManager profileManager;
    private JobManager jobManager;
    private Economy economy;

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only when the data folder has none, so a copy written
        // beforehand, as FluxJobsTest.start does, is kept.
        saveDefaultConfig();
        lang = new LanguageManager(this);
        npcKey = new NamespacedKey(this, "npc_owner");
        profileManager = new ProfileManager(this);
        jobManager = new JobManager(this);
        // getRegistration gives null when no Economy service is registered, so enabling then fails
        // here.
        economy = Bukkit.getServicesManager().getRegistration(Economy.class).getProvider();
        Bukkit.getPluginManager().registerEvents(new GUIListener(this), this);
        Bukkit.getPluginManager().registerEvents(new NpcInteractListener(this), this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Other senders, such as the console, get nothing; returning true keeps Bukkit from
        // printing the usage text.
        if (sender instanceof Player player) GUIListener.openMainMenu(this, player);
        return true;
    }

    public LanguageManager getLang() { return lang; }
    public NamespacedKey getNpcKey() { return npcKey; }
    public ProfileManager getProfileManager() { return profileManager; }
    public JobManager getJobManager() { return jobManager; }
    public Economy getEconomy() { return economy; }
}
