/*
 * JUnit tests for nether portal travel by players and entities. Player trips with the nether
 * portal cause are sent to the nearest portal within 16 blocks of the destination, or into a newly
 * built obsidian portal when there is none. Other causes, a disabled structure generator,
 * protection refusals and travel from the plugin's own portals are covered too. Entities are
 * redirected to a portal at the destination or held back, and nothing is ever built for them.
 */
package unnamed;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.entity.EntityPortalEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NetherTravelTest extends HostTest {
    /**
     * A fresh nether world is created before each test.
     */
    World nether;

    /** A 2 wide, 3 high vanilla portal (no frame) along X from x, y, z. */
    void portal(World w, int x, int y, int z) {
        // Places only portal blocks without an obsidian frame, since the search looks at
        // NETHER_PORTAL blocks alone.
        for (int dx = 0; dx < 2; dx++)
            for (int dy = 0; dy < 3; dy++)
                w.getBlockAt(x + dx, y + dy, z).setType(NETHER_PORTAL);
    }

    @BeforeEach
    void createNether() {
        nether = server.createWorld("world_nether");
    }

    Location at(double x, double y, double z) {
        return new Location(nether, x, y, z);
    }

    PlayerPortalEvent travel(Location to, TeleportCause cause) {
        PlayerPortalEvent e = new PlayerPortalEvent(alex, alex.getLocation(), to, cause);
        call(e);
        return e;
    }

    PlayerPortalEvent travel(Location to) {
        return travel(to, TeleportCause.NETHER_PORTAL);
    }

    EntityPortalEvent entityTravel(Location from, Location to) {
        // A dropped item entity serves as the travelling entity.
        EntityPortalEvent e = new EntityPortalEvent(world.dropItemNaturally(from, new ItemStack(STONE)), from, to);
        call(e);
        return e;
    }

    /** Places one of the plug-in's portals at 0, 64, 3 and returns a spot inside it. */
    Location pluginPortal() {
        give(alex, "frame");
        // Clicking the stone at y 63 puts the portal block at y 64, directly above it.
        place(alex, 0, 63, 3);
        assertEquals(NETHER_PORTAL, world.getBlockAt(0, 64, 3).getType());
        return new Location(world, 0.5, 64, 3.5);
    }

    @Test
    void playerIsSentToTheNearestPortalAtTheDestination() {
        // Target x 0.5: the portal at x -14 and -13 is about 14 blocks away and the one at x 3 and
        // 4 about 3, so the nearer one must win even though the scan meets the other first.
        portal(nether, -14, 64, 0); // farther, met first by the scan
        portal(nether, 3, 64, 0);
        PlayerPortalEvent e = travel(at(0.5, 64, 0.5));
        assertFalse(e.isCancelled());
        // The expected point is the middle of block 3, 64, 0.
        assertEquals(at(3.5, 64, 0.5), e.getTo());
    }

    @Test
    void withNoPortalThereOneIsBuiltAndThePlayerSentIntoIt() {
        // x 30 is 20 blocks from the target's block x 10, outside the 16-block search.
        portal(nether, 30, 70, -4); // beyond 16 blocks: ignored
        PlayerPortalEvent e = travel(at(10.7, 70, -3.2));
        assertFalse(e.isCancelled());
        // Block of 10.7, 70, -3.2 is 10, 70, -4; the new portal's lower west block is there, so
        // the player lands at its middle, 10.5, 70, -3.5.
        assertEquals(at(10.5, 70, -3.5), e.getTo());
        for (int x = 9; x <= 12; x++)
            for (int y = 69; y <= 73; y++)
                assertEquals(x == 9 || x == 12 || y == 69 || y == 73 ? OBSIDIAN : NETHER_PORTAL,
                        nether.getBlockAt(x, y, -4).getType(), x + "," + y);
    }

    @Test
    void otherCausesAndStructureGeneratorOffLeaveTheEventAlone() {
        Location to = at(10.5, 70, 0.5);
        PlayerPortalEvent end = travel(to.clone(), TeleportCause.END_PORTAL);
        // Set in memory only; PluginSettings.load reads the change without touching the file.
        plugin.getMainConfig().getConfig().set("structure-generator", false);
        PluginSettings.load();
        PlayerPortalEvent off = travel(to.clone());
        for (PlayerPortalEvent e : List.of(end, off)) {
            assertFalse(e.isCancelled());
            assertEquals(to, e.getTo());
        }
        // Neither event built a portal or a frame at the destination.
        assertEquals(AIR, nether.getBlockAt(10, 70, 0).getType());
        assertEquals(AIR, nether.getBlockAt(9, 69, 0).getType());
    }

    @Test
    void withNoBuildRightsAnywhereTheTripIsCancelled() {
        server.setPluginEnabled("PlotSquared", true); // without PlotSquared running, its hook denies all
        // The reload restarts ProtectionManager, so the PlotSquared hook now takes part.
        server.dispatch(alex, "portal reload");
        // The preemptive timeout makes the test fail instead of hanging if the handler blocks.
        PlayerPortalEvent e = assertTimeoutPreemptively(Duration.ofSeconds(10), () -> travel(at(10.5, 70, 0.5)));
        assertTrue(e.isCancelled());
        assertEquals(AIR, nether.getBlockAt(10, 70, 0).getType());
    }

    @Test
    void playerInAPluginPortalTakesNoVanillaTravel() {
        alex.setLocation(pluginPortal());
        // A vanilla portal waits at the destination, yet the trip must still be cancelled.
        portal(nether, 0, 64, 0);
        assertTrue(travel(at(0.5, 64, 0.5)).isCancelled());
    }

    @Test
    void entityInAPluginPortalDoesNotTravel() {
        Location in = pluginPortal();
        portal(nether, 0, 64, 0);
        assertTrue(entityTravel(in, at(0.5, 64, 0.5)).isCancelled());
    }

    @Test
    void entityByAVanillaPortalGoesToAPortalThereOrStays() {
        world.getBlockAt(20, 64, 20).setType(NETHER_PORTAL);
        // One block east of the lone vanilla portal block.
        Location by = new Location(world, 21.5, 64, 20.5);
        portal(nether, 3, 64, 0);
        EntityPortalEvent sent = entityTravel(by, at(0.5, 64, 0.5));
        assertFalse(sent.isCancelled());
        assertEquals(at(3.5, 64, 0.5), sent.getTo());
        // none at the destination: stays, and nothing is built
        assertTrue(entityTravel(by, at(100.5, 64, 0.5)).isCancelled());
        assertEquals(AIR, nether.getBlockAt(100, 64, 0).getType());
        // away from any portal: left alone
        EntityPortalEvent far = entityTravel(new Location(world, 50.5, 64, 50.5), at(100.5, 64, 0.5));
        assertFalse(far.isCancelled());
        assertEquals(at(100.5, 64, 0.5), far.getTo());
    }
}
