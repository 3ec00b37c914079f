// Stand-in for the WorldGuard API: the flags the hooks query.
package com.sk89q.worldguard.protection.flags;

public final class Flags {
    public static final StateFlag BLOCK_BREAK = new StateFlag("block-break"), USE = new StateFlag("use");
}
