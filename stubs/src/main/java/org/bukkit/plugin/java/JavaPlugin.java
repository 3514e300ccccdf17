// Stand-in for the Minecraft server, which no registry serves here.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.logging.Logger;

import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private Path configFile;
    private Logger logger;

    public void onEnable() {
    }

    public void saveDefaultConfig() {
        try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            if (Files.notExists(configFile)) {
                Files.createDirectories(configFile.getParent());
                Files.copy(in, configFile);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Rereads the file on each call, whereas Bukkit caches the loaded configuration.
     */
    public Config getConfig() {
        try (Reader in = Files.newBufferedReader(configFile)) {
            return new Config(new Yaml().load(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Logger getLogger() {
        return logger;
    }

    public static void enable(Path plugins) throws Exception {
        Map<String, String> description = new Yaml().load(JavaPlugin.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.get("main")).getConstructor().newInstance();
        String name = description.get("name");
        plugin.configFile = plugins.resolve(name).resolve("config.yml");
        plugin.logger = Logger.getLogger(name);
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        enable(Path.of("plugins"));
    }

    public record Config(Map<String, Object> values) {
        /**
         * Only top-level keys match here; Bukkit resolves dotted paths through nested sections.
         */
        public int getInt(String path, int def) {
            return values.get(path) instanceof Number number ? number.intValue() : def;
        }

        public String getString(String path, String def) {
            Object value = values.get(path);
            return value == null ? def : value.toString();
        }
    }
}
