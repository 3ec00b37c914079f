package unnamed;

import java.util.logging.Level;

import me.strom.playerportals.PluginMain;

/**
 * Writes exceptions to the plugin's log.
 */
public class ErrorLogger {

    public static void log(Exception e) {
        // PluginMain.instance must be set before the first call, or this throws instead of
        // logging.
        PluginMain.instance.getLogger().log(Level.WARNING, e.toString(), e);
    }
}
