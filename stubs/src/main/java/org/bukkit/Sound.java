// Stand-in for Bukkit's Sound names.
package org.bukkit;

public enum Sound { ENTITY_ENDERMAN_TELEPORT }
