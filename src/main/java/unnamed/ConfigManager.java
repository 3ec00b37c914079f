package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One YAML file in the plugin's data folder, "<name>.yml". A missing file is written from the
 * bundled resource of the same name, or created empty when the jar has none.
 */
public class ConfigManager {

    /**
     * Managers by the name they were created under, for saveDefault.
     */
    private static final Map<String, ConfigManager> managers = new HashMap<>();

    private final JavaPlugin plugin;
    private final File file;
    private FileConfiguration config;

    public ConfigManager(JavaPlugin plugin, String name) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), name + ".yml");

        if (!this.file.exists()) {
            // The stream is opened only to test whether the jar bundles the file.
            // Try-with-resources closes it before anything is written.
            try (InputStream in = plugin.getResource(name + ".yml")) {
                if (in != null) {
                    plugin.saveResource(name + ".yml", false);
                } else {
                    // The data folder may not exist yet on first start, so parent directories are
                    // made before the empty file.
                    this.file.getParentFile().mkdirs();
                    this.file.createNewFile();
                }
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
        }

        this.reload();
        // A second manager under the same name replaces the first in the map.
        managers.put(name, this);
    }

    /**
     * Fills the config of the manager created under name from the bundled "<resource>.yml", but
     * only while that config is still empty.
     */
    public static void saveDefault(String name, String resource) {
        ConfigManager manager = managers.get(name);
        if (manager == null || !manager.config.getKeys(false).isEmpty())
            return;

        try (InputStream in = manager.plugin.getResource(resource + ".yml")) {
            if (in == null)
                return;
            // This swaps in a new config object, so a reference taken earlier from getConfig still
            // points at the old one.
            manager.config = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
        manager.save(false);
    }

    public FileConfiguration getConfig() {
        return this.config;
    }

    public void reload() {
        // Each reload also replaces the config object rather than refilling it.
        this.config = YamlConfiguration.loadConfiguration(this.file);
    }

    /**
     * Writes the config to its file; with reload set, the file is read back afterwards.
     */
    public void save(boolean reload) {
        try {
            this.config.save(this.file);
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
        if (reload)
            this.reload();
    }
}
