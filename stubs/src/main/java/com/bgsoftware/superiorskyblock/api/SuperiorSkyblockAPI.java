// Stand-in for the SuperiorSkyblock API: players per UUID and box-shaped islands per world.
package com.bgsoftware.superiorskyblock.api;

import com.bgsoftware.superiorskyblock.api.island.Island;
import com.bgsoftware.superiorskyblock.api.wrappers.SuperiorPlayer;
import java.util.*;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class SuperiorSkyblockAPI {
    private static final Map<UUID, SuperiorPlayer> PLAYERS = new HashMap<>();
    private static final Map<World, List<Island>> ISLANDS = new WeakHashMap<>();

    public static SuperiorPlayer getPlayer(UUID id) { return PLAYERS.computeIfAbsent(id, SuperiorPlayer::new); }
    public static SuperiorPlayer getPlayer(Player p) {
        SuperiorPlayer s = getPlayer(p.getUniqueId());
        s.setPlayer(p);
        return s;
    }
    public static Island getIslandAt(Location l) {
        for (Island i : ISLANDS.getOrDefault(l.getWorld(), List.of())) if (i.contains(l)) return i;
        return null;
    }
    /**
     * Real islands belong to an owner and are built from a schematic; here any two corners make
     * one.
     */
    public static Island createIsland(Location min, Location max) {
        Island i = new Island(min, max);
        ISLANDS.computeIfAbsent(min.getWorld(), w -> new ArrayList<>()).add(i);
        return i;
    }
}
