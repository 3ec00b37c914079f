// Stand-in for the SuperiorSkyblock API: a named island privilege, one object per name (any case).
package com.bgsoftware.superiorskyblock.api.island;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class IslandPrivilege {
    private static final Map<String, IslandPrivilege> ALL = new HashMap<>();
    private IslandPrivilege(String name) {}
    public static synchronized IslandPrivilege getByName(String n) {
        // An unknown name makes a new privilege here, while SuperiorSkyblock throws for an
        // unregistered name.
        return ALL.computeIfAbsent(n.toUpperCase(Locale.ROOT), IslandPrivilege::new);
    }
}
