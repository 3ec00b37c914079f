// Stand-in for the Towny API: ally check between two residents by name.
package com.palmergames.bukkit.towny.utils;

import com.palmergames.bukkit.towny.TownyAPI;
import com.palmergames.bukkit.towny.object.Resident;

public class CombatUtil {
    public static boolean isAlly(String a, String b) {
        Resident x = TownyAPI.getInstance().getResident(a), y = TownyAPI.getInstance().getResident(b);
        try {
            // Only a shared town counts here, while Towny also counts a shared or allied nation.
            return x != null && y != null && x.hasTown() && y.hasTown() && x.getTown() == y.getTown();
        } catch (Exception e) {
            return false;
        }
    }
}
