// Stand-in for Bukkit's JavaPlugin: a plug-in's name, data folder, config.yml and bundled resources.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private String name;
    private File dataFolder;
    private FileConfiguration config;

    /** Called by the stand-in server before onEnable, as the real one does when it creates the plug-in. */
    public final void init(String pluginName, File folder) { name = pluginName; dataFolder = folder; folder.mkdirs(); }
    public void onEnable() {}
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
    @Override public String getName() { return name; }
    public File getDataFolder() { return dataFolder; }
    public FileConfiguration getConfig() { return config == null ? config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml")) : config; }
    public void saveDefaultConfig() { saveResource("config.yml", false); }

    /** Copies a resource of the plug-in's jar into the data folder; a file already there stays unless replace is set. */
    public void saveResource(String path, boolean replace) {
        File file = new File(dataFolder, path);
        if (file.exists() && !replace) return;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) { Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING); }
        catch (IOException e) { throw new UncheckedIOException(e); }
    }
}
