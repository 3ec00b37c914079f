// Stand-in for Bukkit's Sound names.
package org.bukkit;

public enum Sound { ENTITY_ENDERMAN_TELEPORT, BLOCK_PORTAL_TRAVEL, BLOCK_PORTAL_TRIGGER, ENTITY_EXPERIENCE_ORB_PICKUP }
