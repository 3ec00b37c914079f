// Stand-in for the Towny API: a player known to Towny, maybe in a town.
package com.palmergames.bukkit.towny.object;

import com.palmergames.bukkit.towny.exceptions.NotRegisteredException;

public class Resident {
    private final String name;
    private Town town;
    public Resident(String name, Town town) { this.name = name; this.town = town; }
    public String getName() { return name; }
    public boolean hasTown() { return town != null; }
    public Town getTown() throws NotRegisteredException {
        if (town == null) throw new NotRegisteredException(name + " has no town");
        return town;
    }
}
