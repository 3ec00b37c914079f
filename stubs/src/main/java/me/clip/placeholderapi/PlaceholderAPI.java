// Stand-in for the PlaceholderAPI: fills the player name and UUID placeholders.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

public class PlaceholderAPI {
    public static String setPlaceholders(Player p, String s) {
        if (p == null || s == null) return s;
        // These two are filled with no expansion needed, while PlaceholderAPI fills only what
        // registered expansions provide.
        return s.replace("%player_name%", p.getName()).replace("%player_uuid%", p.getUniqueId().toString());
    }
}
