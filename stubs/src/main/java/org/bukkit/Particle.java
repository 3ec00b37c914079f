// Stand-in for Bukkit's Particle names.
package org.bukkit;

public enum Particle { PORTAL, SPELL_WITCH, FLAME, CLOUD, END_ROD, REDSTONE, SMOKE_NORMAL, VILLAGER_HAPPY, DRAGON_BREATH, CRIT }
