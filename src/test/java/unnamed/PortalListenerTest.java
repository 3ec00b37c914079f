/*
 * JUnit tests for placing, using and removing the plugin's portals through PortalListener. A frame
 * or hopper item first places an entry and then an exit, and each end is recorded under ids.<id>
 * in the data config. Frame portals teleport a player one tick after entering and hopper portals
 * on sneaking, and a player stays locked at the far end until moving away. Protection refusals,
 * breaking, explosions and block physics are covered, as is reloading portals from data after a
 * restart or reload.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import dev.espi.protectionstones.PSRegion;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Item;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityPortalEnterEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class PortalListenerTest extends HostTest {

    Block b(int x, int y, int z) { return world.getBlockAt(x, y, z); }
    ItemStack held() { return alex.getInventory().getItemInMainHand(); }
    /**
     * -1 means the item is not linked yet.
     */
    int id(ItemStack item) { return NbtWrapper.of(item).getInt("id"); }

    /** Gives a fresh item, puts its entry at x,65,z and its exit at x2,65,z in world w2. */
    int portal(String type, int x, int z, World w2, int x2) {
        give(alex, type);
        place(alex, x, 64, z);
        int id = id(held());
        World home = world;
        world = w2;
        place(alex, x2, 64, z);
        world = home;
        // Returns the id from the item still in hand after the entry placement.
        return id;
    }

    /** Stands Alex in the block x,65,z, fires the portal enter event and runs a tick. */
    void enter(int x, int z) {
        // The teleport happens only on a later tick, so one tick is run after the event.
        alex.setLocation(new Location(world, x + .5, 65, z + .5));
        call(new EntityPortalEnterEvent(alex, alex.getLocation()));
        server.tick(1);
    }

    /**
     * Tests use move rather than setLocation to leave a portal, so that the lock on the far end
     * clears.
     */
    void walkTo(int x, int z) { alex.move(new Location(world, x + .5, 65, z + .5)); }

    void sneak(int x, int z) {
        // Stands on top of the hopper at y 65.
        alex.setLocation(new Location(world, x + .5, 66, z + .5));
        call(new PlayerToggleSneakEvent(alex, true));
        server.tick(1);
    }

    /**
     * Formats a location as "world x y z" so positions can be compared as single strings.
     */
    String xyz(Location l) { return l.getWorld().getName() + " " + l.getX() + " " + l.getY() + " " + l.getZ(); }

    String at() { return xyz(alex.getLocation()); }

    @Test
    void framePlacesEntryThenExitAndHeightTwoMakesBothEndsTall() {
        give(alex, "frame");
        // Height 2 makes both ends two blocks tall, so each placement needs two free blocks.
        server.dispatch(alex, "portal setheight 2");
        b(0, 66, 0).setType(Material.DIRT); // no room for the top block
        place(alex, 0, 64, 0);
        // Dirt at y 66 blocks the top block, so nothing is placed at all and the item stays
        // unlinked.
        assertEquals(Material.AIR, b(0, 65, 0).getType());
        assertEquals(Material.DIRT, b(0, 66, 0).getType());
        b(0, 66, 0).setType(Material.AIR);
        place(alex, 0, 64, 0);
        int id = id(held());
        assertTrue(id > 0);
        // After the entry, the linked crystal stays in hand; placing the exit takes it away.
        assertEquals(Material.END_CRYSTAL, held().getType());
        assertEquals(Material.NETHER_PORTAL, b(0, 65, 0).getType());
        assertEquals(Material.NETHER_PORTAL, b(0, 66, 0).getType());
        place(alex, 10, 64, 0);
        assertEquals(Material.NETHER_PORTAL, b(10, 65, 0).getType());
        assertEquals(Material.NETHER_PORTAL, b(10, 66, 0).getType());
        assertEquals(Material.AIR, held().getType());
        // The lower block of each end is the location stored.
        assertEquals("world,0.0,65.0,0.0", data().getString("ids." + id + ".entry.loc"));
        assertEquals("world,10.0,65.0,0.0", data().getString("ids." + id + ".exit.loc"));
        // breaking the top block of the exit removes the exit, not the entry
        call(new PlayerInteractEvent(alex, Action.LEFT_CLICK_BLOCK, held(), b(10, 66, 0), BlockFace.UP));
        assertTrue(data().isSet("ids." + id + ".entry"));
        assertFalse(data().isSet("ids." + id + ".exit"));
    }

    @Test
    void hopperPlacesEntryThenExit() {
        // Placement must also work on a data file without an ids section.
        data().set("ids", null); // a data file without an ids section
        give(alex, "hopper");
        place(alex, 0, 64, 0);
        int id = id(held());
        assertTrue(id > 0);
        assertEquals(Material.HOPPER, held().getType());
        assertEquals(Material.HOPPER, b(0, 65, 0).getType());
        place(alex, 10, 64, 0);
        assertEquals(Material.HOPPER, b(10, 65, 0).getType());
        assertEquals(Material.AIR, held().getType());
        // Type 1 marks a hopper portal.
        assertEquals(1, data().getInt("ids." + id + ".t"));
        assertEquals("world,0.0,65.0,0.0", data().getString("ids." + id + ".entry.loc"));
        assertEquals("world,10.0,65.0,0.0", data().getString("ids." + id + ".exit.loc"));
    }

    @Test
    void placingNeedsAPortalItemFreeSpaceAndRoom() {
        for (String type : List.of("frame", "hopper")) {
            int z = type.equals("frame") ? 0 : 10;
            alex.getInventory().clear();
            ItemStack item = give(alex, type);
            // An occupied block above the clicked one refuses placement and leaves the item
            // unlinked.
            b(0, 65, z).setType(Material.DIRT);
            place(alex, 0, 64, z);
            assertEquals(Material.DIRT, b(0, 65, z).getType(), type);
            assertEquals(-1, id(held()), type);
            place(alex, 5, 64, z);
            // x 6 is within 1.5 blocks of the entry at x 5, so no exit is placed.
            place(alex, 6, 64, z); // within 1.5 of the entry just placed
            assertEquals(Material.AIR, b(6, 65, z).getType(), type);
            // A plain item of the same material has no portal tag and is ignored.
            alex.getInventory().setItemInMainHand(new ItemStack(item.getType()));
            PlayerInteractEvent e = place(alex, 9, 64, z);
            assertEquals(Material.AIR, b(9, 65, z).getType(), type);
            // The event is not cancelled, so normal placement of a plain item is left to the game.
            assertFalse(e.isCancelled(), type);
        }
    }

    @Test
    void enteringTeleportsToTheOtherEndAndBackAfterMovingAway() {
        portal("frame", 0, 0, world, 10);
        alex.setLocation(new Location(world, .5, 65, .5));
        call(new EntityPortalEnterEvent(alex, alex.getLocation()));
        // Nothing moves until the next tick.
        assertEquals("world 0.5 65.0 0.5", at()); // not before the next tick
        server.tick(1);
        assertEquals("world 10.5 65.0 0.5", at());
        // Re-entering the exit right after arriving must not send Alex straight back.
        enter(10, 0); // locked until Alex moves away
        assertEquals("world 10.5 65.0 0.5", at());
        // After walking 3 blocks away, the lock is lifted and the exit sends Alex back to the
        // entry.
        walkTo(13, 0);
        enter(10, 0);
        assertEquals("world 0.5 65.0 0.5", at());
    }

    @Test
    void refusedPlayerOrPortalWithoutFarEndStaysPut() {
        portal("frame", 0, 0, world, 10);
        portal("hopper", 0, 5, world, 10);
        // Enabling ProtectionStones and reloading adds its hook to ProtectionManager.
        server.setPluginEnabled("ProtectionStones", true);
        server.dispatch(alex, "portal reload");
        // A region over both entries means neither the frame nor the hopper may send Alex away.
        PSRegion.create(b(0, 65, 0).getLocation(), b(0, 65, 5).getLocation());
        enter(0, 0);
        assertEquals("world 0.5 65.0 0.5", at());
        sneak(0, 5);
        assertEquals("world 0.5 66.0 5.5", at());
        give(alex, "frame");
        // Only an entry is placed, so this portal has no far end to go to.
        place(alex, 20, 64, 0);
        walkTo(20, 0);
        enter(20, 0);
        assertEquals("world 20.5 65.0 0.5", at());
    }

    @Test
    void sneakingOnHopperPortalLandsAboveFarHopperWithParticlesAndSound() {
        portal("hopper", 0, 0, world, 20);
        sneak(0, 0);
        // Sneaking lands Alex one block above the far hopper, at y 66.
        assertEquals("world 20.5 66.0 0.5", at());
        // Departure particles are shown only to Alex, half a block above the source hopper's
        // corner.
        assertEquals("world 0.5 65.5 0.5", xyz(alex.getParticles().get(0).location()));
        assertEquals("world 20.5 66.5 0.5", xyz(world.getParticles().get(0).location()));
        // Arrival particles and the sound go to the whole world at the far end.
        assertEquals(Sound.ENTITY_ENDERMAN_TELEPORT, world.getSounds().get(0).sound());
        // beyond 48 blocks or in another world the exit particles follow the PLUGIN teleport
        World nether = server.createWorld("nether");
        // x 60 is 60 blocks from x 0, past the 48-block range.
        portal("hopper", 0, 10, world, 60);
        portal("hopper", 0, 20, nether, 0);
        sneak(0, 10);
        assertEquals("world 60.5 66.0 10.5", at());
        // Right after the teleport, the world holds only the particles from the first trip.
        assertEquals(1, world.getParticles().size());
        server.tick(6);
        assertEquals("world 60.5 66.5 10.5", xyz(world.getParticles().get(1).location()));
        sneak(0, 20);
        assertEquals("nether 0.5 66.0 20.5", at());
        assertEquals(List.of(), nether.getParticles());
        server.tick(6);
        assertEquals("nether 0.5 66.5 20.5", xyz(nether.getParticles().get(0).location()));
    }

    @Test
    void breakingDropsTheLinkedItemAndTheLastPartDropsTheId() {
        int f = portal("frame", 0, 0, world, 10);
        int h = portal("hopper", 0, 5, world, 10);
        call(new PlayerInteractEvent(alex, Action.LEFT_CLICK_BLOCK, held(), b(0, 65, 0), BlockFace.UP));
        BlockBreakEvent e = new BlockBreakEvent(b(0, 65, 5), alex);
        call(e);
        // Cancelling stops the hopper's normal drop; the listener drops the linked item itself.
        assertTrue(e.isCancelled()); // no vanilla hopper drop
        assertEquals(Material.AIR, b(0, 65, 0).getType());
        assertEquals(Material.AIR, b(0, 65, 5).getType());
        List<Item> drops = world.getDroppedItems();
        assertEquals(2, drops.size());
        assertEquals(Material.END_CRYSTAL, drops.get(0).getItemStack().getType());
        // The dropped items keep their ids, so they can rebuild these portals.
        assertEquals(f, id(drops.get(0).getItemStack()));
        assertEquals(Material.HOPPER, drops.get(1).getItemStack().getType());
        assertEquals(h, id(drops.get(1).getItemStack()));
        // Ids stay in data while their exits still stand.
        assertTrue(data().isSet("ids." + f) && data().isSet("ids." + h));
        call(new PlayerInteractEvent(alex, Action.LEFT_CLICK_BLOCK, held(), b(10, 65, 0), BlockFace.UP));
        call(new BlockBreakEvent(b(10, 65, 5), alex));
        assertEquals(Material.AIR, b(10, 65, 0).getType());
        assertEquals(Material.AIR, b(10, 65, 5).getType());
        // Breaking the last end of each portal drops nothing more.
        assertEquals(2, drops.size());
        // Once both ends of a portal are gone, its id is removed from data.
        assertFalse(data().isSet("ids." + f));
        assertFalse(data().isSet("ids." + h));
    }

    @Test
    void explosionSparesHoppersAndRemovesPortalBlocksAsPhysicsDoes() {
        give(alex, "frame");
        server.dispatch(alex, "portal setheight 2");
        place(alex, 0, 64, 0);
        int f = id(held());
        place(alex, 10, 64, 0);
        portal("hopper", 0, 5, world, 10);
        // the top block of the two-high portal comes first: the blocks after it are still handled
        List<Block> blast = new ArrayList<>(List.of(b(0, 66, 0), b(0, 65, 5), b(0, 65, 0)));
        call(new EntityExplodeEvent(alex, alex.getLocation(), blast));
        // Both portal blocks stay in the blast list; only the hopper is removed from it and so
        // survives.
        assertEquals(List.of(b(0, 66, 0), b(0, 65, 0)), blast);
        assertEquals(Material.HOPPER, b(0, 65, 5).getType());
        assertEquals(Material.AIR, b(0, 65, 0).getType());
        // The blown-up frame entry drops its linked item.
        assertEquals(f, id(world.getDroppedItems().get(0).getItemStack()));
        assertFalse(data().isSet("ids." + f + ".entry"));
        // A portal block placed directly, outside any plugin portal.
        b(3, 65, 3).setType(Material.NETHER_PORTAL); // a vanilla portal block
        for (Block p : List.of(b(10, 65, 0), b(3, 65, 3)))
            call(new BlockPhysicsEvent(p, Material.NETHER_PORTAL.createBlockData()));
        assertEquals(Material.AIR, b(10, 65, 0).getType());
        assertEquals(Material.NETHER_PORTAL, b(3, 65, 3).getType());
        assertFalse(data().isSet("ids." + f));
    }

    @Test
    void portalsComeBackFromDataAfterRestartAndReload() {
        portal("frame", 0, 0, world, 10);
        // Disable and enable stand for a restart; portals must come back from data.yml.
        server.disable(plugin);
        server.enable(plugin);
        enter(0, 0);
        assertEquals("world 10.5 65.0 0.5", at());
        // After a reload, the exit must still send Alex back once he has moved away.
        server.dispatch(alex, "portal reload");
        walkTo(13, 0);
        enter(10, 0);
        assertEquals("world 0.5 65.0 0.5", at());
    }
}
