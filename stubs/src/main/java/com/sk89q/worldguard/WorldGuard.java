// Stand-in for the WorldGuard API: entry point to the per-world region managers.
package com.sk89q.worldguard;

import com.sk89q.worldguard.protection.regions.RegionContainer;

public class WorldGuard {
    private static final WorldGuard I = new WorldGuard();
    private final Platform platform = new Platform();
    public static WorldGuard getInstance() { return I; }
    public Platform getPlatform() { return platform; }

    public static class Platform {
        private final RegionContainer c = new RegionContainer();
        public RegionContainer getRegionContainer() { return c; }
    }
}
