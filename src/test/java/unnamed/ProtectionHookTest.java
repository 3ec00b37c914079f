/*
 * Checks that each protection hook gates both building a portal and walking through one. Each test
 * enables a hook plugin and reloads, lays out claims or memberships through that plugin's API,
 * then has Bob right-click stone with the portal item and later step into the entry. Most tests
 * change a claim or membership after both portals exist, so the last walk shows that entering is
 * checked again, apart from placement.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.bgsoftware.superiorskyblock.api.SuperiorSkyblockAPI;
import com.bgsoftware.superiorskyblock.api.island.Island;
import com.bgsoftware.superiorskyblock.api.island.IslandPrivilege;
import com.bgsoftware.superiorskyblock.api.wrappers.SuperiorPlayer;
import com.massivecraft.factions.Board;
import com.massivecraft.factions.FLocation;
import com.massivecraft.factions.FPlayers;
import com.massivecraft.factions.Faction;
import com.palmergames.bukkit.towny.TownyAPI;
import com.palmergames.bukkit.towny.object.Town;
import com.sk89q.worldedit.bukkit.BukkitWorld;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import dev.espi.protectionstones.PSRegion;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityPortalEnterEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Portals are placed at (x, 65, 0): x=40 lies in chunk 2, the pair 5 (entry) and 8 (exit) in chunk 0. */
class ProtectionHookTest extends HostTest {
    Player bob;

    @BeforeEach
    void bob() { bob = server.join("Bob", false); }

    /**
     * The reload comes after enabling so the portal plugin rebuilds its hooks; the last test shows
     * that a reload also drops a hook whose plugin was disabled.
     */
    void hook(String name) {
        server.setPluginEnabled(name, true);
        server.dispatch(server.getConsoleSender(), "portal reload");
    }

    Location at(int x) { return new Location(world, x, 65, 0); }

    /** Gives p a frame unless one is held, right-clicks the stone under x; true if a portal appeared. */
    boolean placed(Player p, int x) {
        if (p.getInventory().getItemInMainHand().getType() != Material.END_CRYSTAL)
            server.dispatch(server.getConsoleSender(), "portal give " + p.getName());
        // The click lands on the stone at y 64, and success means a NETHER_PORTAL now sits one
        // block up at y 65, where at(x) points.
        place(p, x, 64, 0);
        return world.getBlockAt(x, 65, 0).getType() == Material.NETHER_PORTAL;
    }

    boolean placed(int x) { return placed(bob, x); }

    /** Bob walks into the entry at 5; true if he was sent to the exit. */
    boolean walks() {
        // The 0.5 offsets put Bob in the middle of block (5, 65, 0), inside the entry portal.
        Location in = at(5).add(0.5, 0, 0.5);
        bob.move(in);
        call(new EntityPortalEnterEvent(bob, in));
        server.tick(1);
        // X is read only after one tick, so a teleport that runs on the next tick still counts;
        // any X but the exit's 8, such as staying at 5, is a failure.
        return bob.getLocation().getBlockX() == 8;
    }

    void wgRegion(int from, int to, StateFlag flag) {
        // Spans x from..to, all of y 0 to 99 and z -5 to 5, so it holds both the clicked stone and
        // the portal; the id "r"+from keeps r40 and r5 apart.
        ProtectedCuboidRegion r = new ProtectedCuboidRegion("r" + from, BlockVector3.at(from, 0, -5), BlockVector3.at(to, 99, 5));
        r.setFlag(flag, StateFlag.State.DENY);
        WorldGuard.getInstance().getPlatform().getRegionContainer().get(new BukkitWorld(world)).addRegion(r);
    }

    @Test
    void worldGuardDeniesBreakAndUseFlagsButNotOperators() {
        hook("WorldGuard");
        wgRegion(40, 40, Flags.BLOCK_BREAK);
        assertFalse(placed(40));
        assertTrue(placed(alex, 40));
        assertTrue(placed(5) && placed(8));
        assertTrue(walks());
        // The portals stay built, but a USE deny on x 5 must stop Bob from entering.
        wgRegion(5, 5, Flags.USE);
        assertFalse(walks());
    }

    @Test
    void townyAllowsOnlyOwnTown() {
        hook("Towny");
        Town town = new Town("T");
        TownyAPI api = TownyAPI.getInstance();
        // at(5) is in chunk 0, so this one claim also covers the exit at 8.
        api.claim(at(5), town);
        api.claim(at(40), new Town("Other"));
        api.addResident(bob, town);
        assertFalse(placed(40));
        assertTrue(placed(5) && placed(8));
        // Replaces Bob's resident with one that has no town, so he no longer belongs to T.
        api.addResident(bob, null);
        assertFalse(walks());
    }

    @Test
    void factionsAllowsWildernessAndOwnFaction() {
        hook("Factions");
        Faction own = new Faction("own"), other = new Faction("other");
        Board.getInstance().setFactionAt(new FLocation(at(40)), other);
        Board.getInstance().setFactionAt(new FLocation(at(5)), own);
        FPlayers.getInstance().getByPlayer(bob).setFaction(own);
        assertFalse(placed(40));
        assertTrue(placed(5) && placed(8));
        Board.getInstance().setFactionAt(new FLocation(at(5)), other);
        assertFalse(walks());
    }

    @Test
    void protectionStonesAllowsOwnersAndMembersOnly() {
        hook("ProtectionStones");
        PSRegion.create(at(40), at(40));
        PSRegion.create(at(5), at(8)).getMembers().add(bob.getUniqueId());
        PSRegion.create(at(20), at(20)).getOwners().add(bob.getUniqueId());
        assertFalse(placed(40));
        assertTrue(placed(20));
        assertTrue(placed(5) && placed(8));
        PSRegion.fromLocation(at(5)).getMembers().clear();
        assertFalse(walks());
    }

    @Test
    void superiorSkyblockNeedsIslandMembershipAndBuild() {
        hook("SuperiorSkyblock2");
        Island island = SuperiorSkyblockAPI.createIsland(at(0), at(15));
        SuperiorPlayer sp = SuperiorSkyblockAPI.getPlayer(bob.getUniqueId());
        island.addMember(sp);
        // Membership alone is not enough, because without the Build privilege the click at 5
        // fails.
        assertFalse(placed(5));
        island.setPermission(sp, IslandPrivilege.getByName("Build"), true);
        assertFalse(placed(40));
        assertTrue(placed(5) && placed(8));
        island.setPermission(sp, IslandPrivilege.getByName("Build"), false);
        assertFalse(walks());
    }

    @Test
    void plotSquaredWithoutPlotSquaredDeniesAndWarnsOnce() {
        hook("PlotSquared");
        assertFalse(placed(5));
        assertFalse(placed(8));
        // Two denied attempts but a count of 1 shows that the version warning is logged once, not
        // on every check.
        assertEquals(1, server.getConsoleSender().getMessages().stream()
                .filter(m -> m.contains("incompatible version of PlotSquared")).count());
    }

    @Test
    void everyHookMustAllowAndReloadDropsDisabledOnes() {
        hook("WorldGuard");
        hook("Factions");
        // Bob's FPlayer starts in the wilderness, so this other faction's chunk denies him while
        // WorldGuard, with no regions, allows.
        Board.getInstance().setFactionAt(new FLocation(at(5)), new Faction("other"));
        assertFalse(placed(5));
        server.setPluginEnabled("Factions", false);
        server.dispatch(server.getConsoleSender(), "portal reload");
        assertTrue(placed(5));
    }
}
