package me.dralalix.fluxjobs;

import java.io.File;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Texts of lang.yml in the data folder, as MiniMessage. Placeholders come in pairs, e.g. "%level%", "5".
 */
public class LanguageManager {
    private final YamlConfiguration texts;

    public LanguageManager(FluxJobsPlugin plugin) {
        File file = new File(plugin.getDataFolder(), "lang.yml");
        if (!file.exists()) plugin.saveResource("lang.yml", false);
        texts = YamlConfiguration.loadConfiguration(file);
    }

    public Component getRaw(String key, String... placeholders) { return parse(texts.getString(key, key), placeholders); }
    /** A chat line: the text with the prefix in front. */
    public Component getMsg(String key, String... placeholders) { return parse(texts.getString("prefix", "") + texts.getString(key, key), placeholders); }

    private Component parse(String text, String... placeholders) {
        for (int i = 0; i + 1 < placeholders.length; i += 2) text = text.replace(placeholders[i], placeholders[i + 1]);
        return MiniMessage.miniMessage().deserialize(text);
    }
}
