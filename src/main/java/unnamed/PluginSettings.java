/*
 * Holds plugin-wide settings in static fields that load fills from the main config, so other
 * classes read them directly once load has run. Message lookups go through a LayeredConfig built
 * from the default and the user messages configs.
 */
package unnamed;

import me.strom.playerportals.PluginMain;

import org.apache.commons.lang3.EnumUtils;
import org.bukkit.Particle;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginSettings {
    public static boolean showId = true;
    public static boolean structureGenerator = true;
    public static boolean notifyBreak = true;
    public static String hopperParticle;

    public static LayeredConfig messages;

    public static void load() {
        PluginMain plugin = JavaPlugin.getPlugin(PluginMain.class);
        FileConfiguration file = plugin.getMainConfig().getConfig();

        showId = file.getBoolean("show-id", true);
        structureGenerator = file.getBoolean("structure-generator", true);
        hopperParticle = file.getString("tp-particles.hopper", "SPELL_WITCH").trim();
        notifyBreak = file.getBoolean("notify-break", true);


        // A particle name that is not a Particle constant, such as a typo, is replaced by
        // SPELL_WITCH, so later code gets either a matching constant name or that fallback.
        if (!EnumUtils.isValidEnum(Particle.class, hopperParticle)) {
            hopperParticle = "SPELL_WITCH";
        }

        messages = new LayeredConfig(plugin, plugin.getDefaultMessagesConfig(), plugin.getMessagesConfig());
    }
}
