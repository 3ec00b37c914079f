/*
 * JUnit tests for the give, setname and setheight sub-commands. They check the items handed out,
 * the NBT tags read through NbtWrapper (portal flag, id, name, height), the display names, and the
 * matching entries under ids.<id> in the data config. The linked helper places a fresh item once,
 * so that it carries an id, before a sub-command is run on it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ItemCommandTest extends HostTest {

    /**
     * Moves 5 blocks east on each linked call, so each new entry lands clear of the ones placed
     * before.
     */
    private int x;

    /** Places a fresh Portal Frame or Hopper for Alex and returns the linked item's id. */
    private int linked(String type) {
        // Empties the main hand so that give puts the new item there.
        alex.getInventory().setItemInMainHand(new ItemStack(Material.AIR));
        give(alex, type);
        // A first placement creates the entry and leaves the now-linked item in the hand.
        place(alex, x += 5, 64, 5);
        int id = NbtWrapper.of(hand()).getInt("id");
        // Linked ids must fall between 1 and 10000; an unlinked item carries -1.
        assertTrue(id >= 1 && id <= 10000, "linked id " + id);
        // Cleared so that later checks can index this command's replies from 0.
        alex.getMessages().clear();
        return id;
    }

    private ItemStack hand() {
        return alex.getInventory().getItemInMainHand();
    }

    /**
     * An unlinked portal item has the portal flag, id -1, and the type's label in its display
     * name.
     */
    private static void assertPortal(ItemStack item, Material type, String label) {
        assertEquals(type, item.getType());
        NbtWrapper nbt = NbtWrapper.of(item);
        assertTrue(nbt.getBoolean("portal"));
        assertEquals(-1, nbt.getInt("id"));
        assertTrue(item.getItemMeta().getDisplayName().contains(label), item.getItemMeta().getDisplayName());
    }

    /**
     * Sums stack amounts over all non-empty slots, so a refused give leaves the count unchanged.
     */
    private int held(Player p) {
        return Arrays.stream(p.getInventory().getContents())
                .filter(i -> i != null && i.getType() != Material.AIR).mapToInt(ItemStack::getAmount).sum();
    }

    @Test
    void giveHandsOutUnlinkedFrameOrHopper() {
        // With no arguments, give goes to the sender and hands out a Portal Frame, which is an
        // END_CRYSTAL.
        server.dispatch(alex, "portal give");
        assertPortal(hand(), Material.END_CRYSTAL, "Portal Frame");

        Player bob = server.join("Bob", false);
        server.dispatch(alex, "portal give Bob hopper");
        assertPortal(bob.getInventory().getItemInMainHand(), Material.HOPPER, "Portal Hopper");

        // The console must name a target; a non-op may not give.
        server.dispatch(server.getConsoleSender(), "portal give");
        server.dispatch(bob, "portal give");
        // Neither refused give added an item: Alex still has one and Bob still has only the
        // hopper.
        assertEquals(1, held(alex));
        assertEquals(1, held(bob));
        assertTrue(bob.getMessages().get(0).contains("permission"), bob.getMessages().toString());
        server.dispatch(server.getConsoleSender(), "portal give Bob");
        // Bob's main hand, slot 0, holds the hopper, so the new frame goes into slot 1.
        assertPortal(bob.getInventory().getContents()[1], Material.END_CRYSTAL, "Portal Frame");
    }

    @Test
    void setNameStoresCleanedNameOnItemAndData() {
        int id = linked("frame");
        server.dispatch(alex, "portal setname My Portal!");
        // The "!" is dropped from the stored name.
        assertEquals("My Portal", NbtWrapper.of(hand()).getString("name"));
        // The display name keeps the item label and gets the name in brackets at the end.
        assertTrue(hand().getItemMeta().getDisplayName().matches(".*Portal Frame.*\\(My Portal\\)"));
        assertEquals("My Portal", data().getString("ids." + id + ".name"));
        assertTrue(alex.getMessages().get(0).contains("name set to \u00a7dMy Portal"), alex.getMessages().toString());

        id = linked("hopper");
        server.dispatch(alex, "portal setname Hop");
        // Hoppers take a name the same way frames do.
        assertTrue(hand().getItemMeta().getDisplayName().matches(".*Portal Hopper.*\\(Hop\\)"));
        assertEquals("Hop", data().getString("ids." + id + ".name"));

        // A plain end crystal is no portal item: nothing happens.
        alex.getMessages().clear();
        // A plain END_CRYSTAL has no portal flag, so setname must neither change it nor reply.
        alex.getInventory().setItemInMainHand(new ItemStack(Material.END_CRYSTAL));
        server.dispatch(alex, "portal setname X");
        assertNull(NbtWrapper.of(hand()).getString("name"));
        assertEquals(List.of(), alex.getMessages());

        server.dispatch(server.getConsoleSender(), "portal setname X");
        assertEquals(List.of("Command can only be executed by players."),
                server.getConsoleSender().getMessages());
    }

    @Test
    void setHeightStoresClampedHeightOnFramesOnly() {
        int id = linked("frame");
        server.dispatch(alex, "portal setheight 2");
        assertEquals(2, NbtWrapper.of(hand()).getInt("height"));
        // The height is stored as "height" on the item and as "h" under the id in data.
        assertEquals(2, data().getInt("ids." + id + ".h"));
        assertEquals(1, alex.getMessages().size());
        assertTrue(alex.getMessages().get(0).contains("height set to \u00a7d2"));

        id = linked("frame");
        // 5 is out of range: the player is told so and the stored height becomes 2.
        server.dispatch(alex, "portal setheight 5");
        assertEquals(2, NbtWrapper.of(hand()).getInt("height"));
        assertEquals(2, data().getInt("ids." + id + ".h"));
        assertTrue(alex.getMessages().get(0).contains("must be 1 or 2"), alex.getMessages().toString());
        assertTrue(alex.getMessages().get(1).contains("height set to \u00a7d2"));

        alex.getMessages().clear();
        // Height applies only to frames; a hopper in hand gets this refusal.
        alex.getInventory().setItemInMainHand(new ItemStack(Material.HOPPER));
        server.dispatch(alex, "portal setheight 2");
        assertEquals(List.of("\u00a7cHold a Portal Frame to set its height."), alex.getMessages());
    }
}
