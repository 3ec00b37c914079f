// Stand-in for the WorldGuard API: one region manager per Bukkit world, made on demand.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.bukkit.BukkitWorld;
import com.sk89q.worldguard.protection.managers.RegionManager;
import java.util.Map;
import java.util.WeakHashMap;
import org.bukkit.World;

public class RegionContainer {
    private final Map<World, RegionManager> m = new WeakHashMap<>();
    /**
     * This never returns null, while WorldGuard returns null for a world without region data.
     */
    public RegionManager get(BukkitWorld w) { return m.computeIfAbsent(w.getWorld(), k -> new RegionManager()); }
}
