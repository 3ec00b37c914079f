// Stand-in for the Gravity Updater: its file host cannot be reached here, so it checks nothing.
package net.gravitydevelopment.updater;

public class Updater {
    public enum UpdateType { DEFAULT }
    public Updater(org.bukkit.plugin.Plugin plugin, int id, java.io.File file, UpdateType type, boolean announce) {}
}
