package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks SpigotMC for the latest version of the resource, off the main thread, and tells the console
 * when it differs from the running one. A failed check is logged as one line and changes nothing.
 */
public class UpdateChecker {

    public UpdateChecker(JavaPlugin plugin, int resourceId) {
        // Runs asynchronously so the blocking HTTP request never holds the server thread during
        // enable.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL("https://api.spigotmc.org/legacy/update.php?resource=" + resourceId).openConnection();
                // Without these timeouts, an unreachable host could keep the task waiting with no
                // limit. With them, the wait is at most 5 s to connect and 5 s per read.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                String latest;
                try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                    // Only the first line of the reply is taken as the version. An empty reply
                    // gives null and no message.
                    latest = in.readLine();
                }
                String current = plugin.getDescription().getVersion();
                // Plain string comparison, so any difference is reported as new, even an older
                // version.
                if (latest != null && !latest.trim().equals(current))
                    Bukkit.getConsoleSender().sendMessage("[" + plugin.getName() + "] A new version is available: " + latest.trim() + " (running " + current + ")");
            } catch (Exception e) {
                // The exception's toString, with no Throwable attached, keeps the warning to one
                // line; CommandTest checks this.
                plugin.getLogger().warning("Could not check for updates: " + e);
            }
        });
    }
}
