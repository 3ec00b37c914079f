// Stand-in for Bukkit's Particle names.
package org.bukkit;

public enum Particle { SPELL_WITCH, PORTAL, FLAME }
