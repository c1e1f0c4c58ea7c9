// Stand-in for the Paper server with Vault and an economy plug-in: loads the plug-in that plugin.yml names, registers
// an in-memory Economy, then lets one player act, a line of standard input each, and prints what that player sees.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
    static final String HINT = "[hint] /<command> [args] | click <slot> | give <MATERIAL> <amount> | inventory | balance | entities"
            + " | interact <n> | remove <n> | unload <n> | load | tp <x> <y> <z> | player <name>";
    public final World world = new World("world");
    public final Economy economy = new Economy();
    public final JavaPlugin plugin;
    private final Set<String> commands;
    private final Map<String, Player> players = new HashMap<>();
    public Player player;

    /** Loads the plug-in whose plugin.yml the loader holds, with its data folder in root/plugins/<name>/, and enables it. */
    public StandInServer(File root, ClassLoader loader) throws Exception {
        // Each new server overwrites Bukkit's static world and managers, so only the latest one is
        // reachable through Bukkit; Paper sets its server once and refuses a second.
        Bukkit.world = world; Bukkit.pluginManager = new PluginManager(); Bukkit.servicesManager = new ServicesManager();
        Bukkit.servicesManager.register(Economy.class, economy);
        ConfigurationSection description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) { description = new ConfigurationSection(new Yaml().load(in)); }
        String name = description.getString("name");
        plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getConstructor().newInstance();
        plugin.init(name, new File(root, "plugins/" + name));
        commands = description.getConfigurationSection("commands").getKeys(false);
        plugin.onEnable();
        run("player Steve");
    }

    /** Does one line of input as the acting player and returns what that player saw, a line each. */
    public String run(String line) {
        String[] a = line.trim().split("\\s+");
        switch (a[0]) {
            case "click" -> { if (player.getOpenInventory() != null) Bukkit.pluginManager.callEvent(new InventoryClickEvent(player, player.getOpenInventory(), Integer.parseInt(a[1]))); }
            case "give" -> player.getInventory().addItem(new ItemStack(Material.valueOf(a[1].toUpperCase()), Integer.parseInt(a[2])));
            case "inventory" -> player.seen.add("[inventory] " + player.getInventory());
            case "balance" -> player.seen.add(String.format("[balance] %.2f", economy.getBalance(player)));
            case "entities" -> {
                for (int i = 0; i < world.getEntities().size(); i++) {
                    Entity e = world.getEntities().get(i); Location at = e.getLocation();
                    player.seen.add("  " + i + " " + e.getType() + " " + HumanEntity.plain(e.customName()) + " at " + at.getBlockX() + " " + at.getBlockY() + " " + at.getBlockZ());
                }
            }
            // Fires only the main-hand event, while a real right-click on an entity can fire a
            // second one for the off hand.
            case "interact" -> Bukkit.pluginManager.callEvent(new PlayerInteractEntityEvent(player, world.getEntities().get(Integer.parseInt(a[1])), EquipmentSlot.HAND));
            case "remove" -> world.getEntities().get(Integer.parseInt(a[1])).remove();
            case "unload" -> { Entity e = world.getEntities().remove(Integer.parseInt(a[1])); if (e.isPersistent()) world.unloaded.add(e); else e.remove(); }
            case "load" -> { world.getEntities().addAll(world.unloaded); world.unloaded.clear(); }
            case "tp" -> player.teleport(new Location(world, Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3])));
            case "player" -> player = players.computeIfAbsent(a[1], n -> new Player(new Location(world, 0, 64, 0)));
            default -> {
                // Only commands named in plugin.yml reach onCommand, with an empty Command and no
                // permission check, which Paper does for declared permissions.
                if (a[0].startsWith("/") && commands.contains(a[0].substring(1))) plugin.onCommand(player, new Command(), a[0].substring(1), Arrays.copyOfRange(a, 1, a.length));
                else player.seen.add(HINT);
            }
        }
        return seen();
    }

    /** What the acting player saw since it was last asked, a line each. */
    public String seen() {
        String seen = String.join("\n", player.seen);
        player.seen.clear();
        return seen;
    }

    /** java -jar <this jar> <plug-in jar>: the data folder is made under the working directory. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, StandInServer.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            try { String seen = server.run(line); if (!seen.isEmpty()) System.out.println(seen); }
            catch (RuntimeException e) { System.out.println("[error] " + e + "\n" + HINT); }
        }
    }
}
