// Stand-in for the WorldGuard API: a flag that is allowed, denied or unset.
package com.sk89q.worldguard.protection.flags;

public class StateFlag {
    /**
     * Only DENY exists here, while WorldGuard also has ALLOW.
     */
    public enum State { DENY }
    public StateFlag(String name) {}
}
