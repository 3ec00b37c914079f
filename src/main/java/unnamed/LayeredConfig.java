package unnamed;

import java.util.HashMap;
import java.util.Map;

import me.strom.playerportals.PluginMain;

import org.bukkit.configuration.file.FileConfiguration;

/*
Reads values from two configs for the same path.
The value is taken from the target config, falling back on the defaults config when the target has none.
Looked-up values are cached per path.

If duplicate values are ever found, the contents of the target config are used
 */
public class LayeredConfig {
    private PluginMain plugin;

    private ConfigManager defaults;
    private ConfigManager target;

    private FileConfiguration defaultConfig;
    private FileConfiguration targetConfig;

    public LayeredConfig(PluginMain plugin, ConfigManager defaults, ConfigManager target) {
        this.plugin = plugin;

        this.defaults = defaults;
        this.target = target;
        this.defaultConfig = this.defaults.getConfig();
        this.targetConfig = this.target.getConfig();
    }

    /**
     * The cache is keyed by path alone, so each path must always be read with the same getter. A
     * path cached as a String and then read with getInt fails the cast.
     */
    private Map<String, Object> cache = new HashMap<>();
    /**
     * Entries are never evicted, so later edits to either config are not seen by this instance.
     */
    public String getString(String path) {
        if (cache.containsKey(path))
            return (String) cache.get(path);

        // When neither config has the path, this returns "" and that empty value is cached.
        String s = this.targetConfig.getString(path, this.defaultConfig.getString(path, ""));
        cache.put(path, s);

        return s;
    }

    public String getColoredString(String path) {
        return Utils.colorize(this.getString(path));
    }

    public int getInt(String path) {
        if (cache.containsKey(path))
            return (int) cache.get(path);

        // When neither config has the path, this returns 0.
        int i = this.targetConfig.getInt(path, this.defaultConfig.getInt(path, 0));
        cache.put(path, i);

        return i;
    }

    public double getDouble(String path) {
        if (cache.containsKey(path))
            return (double) cache.get(path);

        double d = this.targetConfig.getDouble(path, this.defaultConfig.getDouble(path, 0));
        cache.put(path, d);

        return d;
    }

    /**
     * Shares the getDouble cache entry for the path and narrows it to float.
     */
    public float getFloat(String path){
        return (float) this.getDouble(path);
    }
}
