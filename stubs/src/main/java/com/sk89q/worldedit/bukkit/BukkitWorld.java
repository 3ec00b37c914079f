// Stand-in for the WorldEdit API: a Bukkit world wrapper.
package com.sk89q.worldedit.bukkit;

public class BukkitWorld {
    private final org.bukkit.World world;
    public BukkitWorld(org.bukkit.World world) { this.world = world; }
    public org.bukkit.World getWorld() { return world; }
}
