// Stand-in for the Towny API: a named town.
package com.palmergames.bukkit.towny.object;

public class Town {
    public Town(String name) {}
}
