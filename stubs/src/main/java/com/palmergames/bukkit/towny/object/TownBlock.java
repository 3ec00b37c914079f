// Stand-in for the Towny API: one claimed 16x16 chunk, maybe without a town.
package com.palmergames.bukkit.towny.object;

import com.palmergames.bukkit.towny.exceptions.NotRegisteredException;

public class TownBlock {
    private final Town town;
    public TownBlock(Town town) { this.town = town; }
    public boolean hasTown() { return town != null; }
    public Town getTown() throws NotRegisteredException {
        if (town == null) throw new NotRegisteredException("no town");
        return town;
    }
}
