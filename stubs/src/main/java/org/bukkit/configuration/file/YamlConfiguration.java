// Stand-in for Bukkit's YamlConfiguration: a YAML file parsed by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private YamlConfiguration(Map<String, Object> values) { super(values); }

    public static YamlConfiguration loadConfiguration(File file) {
        // A missing or unreadable file throws here, whereas Bukkit logs the error and returns an
        // empty configuration.
        try (Reader reader = Files.newBufferedReader(file.toPath())) { return new YamlConfiguration(new Yaml().load(reader)); }
        catch (IOException e) { throw new UncheckedIOException(e); }
    }
}
