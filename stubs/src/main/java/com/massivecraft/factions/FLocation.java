// Stand-in for the FactionsUUID API: a chunk of a world, compared by value.
package com.massivecraft.factions;

import org.bukkit.Location;
import org.bukkit.World;

public record FLocation(World world, int x, int z) {
    public FLocation(Location l) { this(l.getWorld(), l.getBlockX() >> 4, l.getBlockZ() >> 4); }
}
