package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.strom.playerportals.PluginMain;
import me.strom.playerportals.PortalController;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityPortalEnterEvent;
import org.bukkit.event.entity.EntityPortalEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

/**
 * Handles vanilla portal travel, entry into plugin portals, sneaking on hopper portals, and
 * placing or breaking portal parts. The registry maps block locations to portals.
 */
public class PortalListener implements Listener {

  // plugin
  private final PluginMain plugin = JavaPlugin.getPlugin(PluginMain.class);

  // portal services
  @NotNull private final PortalController services = plugin.getPortalController();
  /**
   * Field initializers run top to bottom: plugin, then services, then permissions. Each reads the
   * one above, so their order must stay.
   */
  @NotNull private final ProtectionManager permissions = this.services.getProtection();

  ///////////////////////////////////
  //            Portals            //
  ///////////////////////////////////
  private final PortalRegistry portals;
  /**
   * Each new instance overwrites this, so it points at the registry of the most recently built
   * instance.
   */
  public static PortalRegistry sharedPortals; // shared access

  /**
   * Each instance registers its own handlers, so building a second one makes every event run
   * twice.
   */
  public PortalListener() {

    // instantiate and load portals manager
    this.portals = new PortalRegistry();
    // The registry is loaded before the listener is registered, so no handler runs against an
    // unloaded registry.
    this.portals.load();

    // link shared portals
    PortalListener.sharedPortals = this.portals;

    // register listener
    Bukkit.getPluginManager().registerEvents(this, this.plugin);
  }

  ///////////////////////////////////
  //        Portal Handlers        //
  ///////////////////////////////////

  // check the surroundings of the location for a NETHER_PORTAL blocks
  public static boolean isNearNetherPortal(Location location) {
    // Scans the 3x3x3 cube around the block, 27 blocks in all. The location must have a world.
    for (int x = (location.getBlockX() - 1); x <= (location.getBlockX() + 1); x++) {
      for (int y = (location.getBlockY() - 1); y <= (location.getBlockY() + 1); y++) {
        for (int z = (location.getBlockZ() - 1); z <= (location.getBlockZ() + 1); z++) {
          // Only the block type is compared, so vanilla and registered portal blocks both match.
          if (location.getWorld().getBlockAt(x, y, z).getType() == Material.NETHER_PORTAL) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * With ignoreCancelled set, a trip another plugin already cancelled is never looked at.
   */
  @EventHandler(ignoreCancelled = true)
  private void onEntityPortal(EntityPortalEvent e) {

    // prevent entities from using the portal
    Portal portal = this.portals.findPortal(e.getEntity().getLocation().getBlock().getLocation());
    // Registry keys are block locations, so the lookup goes through getBlock().getLocation(). That
    // drops the fractional position and the facing.
    if (portal != null) {
      e.setCancelled(true);
      return;
    }

    // redirect the existing portal
    {
      // verify the destination
      Location to = e.getTo();
      // Without a destination there is nothing to redirect, and vanilla handling is left as it is.
      if (to == null) {return;}

      // minecraft portal check
      if (!isNearNetherPortal(e.getEntity().getLocation())) {return;}

      // find nearby portal
      Location found = PortalLocator.findNearbyPortal(e.getTo());
      if (found != null) {
        e.setTo(found);
        return;
      } else {
        // With no existing portal near the destination the trip is cancelled, so entity travel
        // never builds a portal.
        e.setCancelled(true);
        return;
      }

    }
  }

  /**
   * For players, a registered portal cancels vanilla travel. Otherwise the trip goes to a nearby
   * existing portal or, with structure generation on, to a newly built one.
   */
  @EventHandler(ignoreCancelled = true)
  private void onPlayerPortal(PlayerPortalEvent e) {

    {

      // verify minecraft portal
      if (e.getCause() != PlayerTeleportEvent.TeleportCause.NETHER_PORTAL) {return;}

      // direct teleportation
      Portal portal = this.portals.findPortal(e.getPlayer().getLocation().getBlock().getLocation());
      // The player stands in a plugin portal, which onEntityPortalEnter moves them through
      // instead.
      if (portal != null) {
        e.setCancelled(true);
        return;
      }

      // verify destination
      Location to = e.getTo();
      // A trip with no destination is left to vanilla.
      if (to == null) {return;}

      // search for nearby portals
      Location found = PortalLocator.findNearbyPortal(to);
      if (found != null) {
        e.setTo(found);
        return;
      }

      // only continue when structure generation is enabled
      if (!PluginSettings.structureGenerator) {return;}

      // shift the destination until the player may build there; after 10 shifts the trip is
      // cancelled
      int shifts = 0;
      while (!this.permissions.canBuild(e.getPlayer(), to.getBlock())) {
        // The check runs at most 11 times: once at the original spot and once after each of ten
        // shifts. The last spot checked is 2000 blocks further along X and Z.
        if (++shifts > 10) {
          e.setCancelled(true);
          return;
        }
        // Moves `to` in place by 200 blocks along X and Z on each step. For example, (0, 64, 0)
        // becomes (200, 64, 200); Y never changes.
        to.add(200, 0, 200);
      }

      // verify destination world
      World world = to.getWorld();
      // A destination without a world ends the handler before anything is built, and the trip goes
      // ahead unchanged.
      if (world == null) {return;}

      // ensure the chunk is loaded
      e.getTo().getBlock().getChunk().load(true);

      // create portal structure
      new PortalBuilder(world).build(e.getTo());

      // re-find the portal (after it was created)
      found = PortalLocator.findNearbyPortal(e.getTo());
      // A second search should find the portal just built. If it finds none, the trip is cancelled
      // and retried toward the target block itself.
      if (found != null) {
        e.setTo(found);
        return;
      } else {

        // disable the tp
        e.setCancelled(true);

        // create ground block for the player to stand on
        Block toBlock = to.getBlock().getLocation().add(0, -1, 0).getBlock();
        // Obsidian goes only where the block under the target is empty, so no existing block is
        // replaced. The retry runs 5 ticks later, after this cancelled event has finished.
        if (toBlock.isEmpty()) {
          toBlock.setType(Material.OBSIDIAN);
        }

        // teleport the player again
        Bukkit.getScheduler().runTaskLater(this.plugin, () -> e.getPlayer().teleport(to, PlayerTeleportEvent.TeleportCause.NETHER_PORTAL), 5L);

      }

    }

  }

  ///////////////////////////////////
  //     Portal Entry Handlers     //
  ///////////////////////////////////
  private final Map<UUID, Boolean> teleporting = new HashMap<UUID, Boolean>();
  /**
   * `teleporting` is a per-player lock: only the presence of a key is checked, and the value is
   * always true. `lastLocations` holds the point the player must move away from to release the
   * lock.
   */
  private final Map<UUID, Location> lastLocations = new HashMap<UUID, Location>();
  /**
   * Exit block locations whose particles wait for the matching PLUGIN-cause teleport event.
   */
  private final Map<UUID, Location> pendingExits = new HashMap<UUID, Location>();

  /**
   * ignoreCancelled keeps a cancelled move from releasing the lock.
   */
  @EventHandler(ignoreCancelled = true)
  private void onPlayerMove(PlayerMoveEvent e) {

    {

      // verify
      Player p = e.getPlayer();
      // The lock can be released only when both entries exist for the player.
      if (!this.teleporting.containsKey(p.getUniqueId()) || !this.lastLocations.containsKey(p.getUniqueId())) {return;}

      // check movement
      if (e.getTo() == null) {return;}
      // Only the X and Z numbers are compared; the stored point's world is not checked.
      Location loc = this.lastLocations.get(p.getUniqueId());
      // Releases the lock after a move of more than one block on X or Z from the stored point; Y
      // is ignored. For example, a stored x of 10.5 and a new x of 11.6 differ by 1.1, which
      // releases it.
      if (Math.abs(loc.getX() - e.getTo().getX()) > 1 || Math.abs(loc.getZ() - e.getTo().getZ()) > 1) {
        // Lock and point are removed together, so the next enter event acts again.
        this.teleporting.remove(p.getUniqueId());
        this.lastLocations.remove(p.getUniqueId());
      }

    }

  }

  /**
   * Enter events repeat while the player stays in the portal block. The lock lets the first one
   * act and makes the rest return at once.
   */
  @EventHandler
  private void onEntityPortalEnter(EntityPortalEnterEvent e) {

    {

      // instance of player
      if (!(e.getEntity() instanceof Player p)) {return;}

      // ensure the player can teleport (avoids infinite tp loops)
      if (this.teleporting.containsKey(p.getUniqueId())) {return;}

      // check for portals at minecraft portal location
      Map.Entry<Location, Portal> entry = this.portals.findPortalEntry(p.getLocation().getBlock().getLocation());
      // The lock is taken only after a registered portal is found, so vanilla portal blocks never
      // lock a player here.
      if (entry == null) {return;}

      // work with portal
      UUID pid = p.getUniqueId();

      // check permission
      if (!this.permissions.canUse(p, entry.getKey().getBlock())) {

        // block re-entry until the player moves away
        this.lastLocations.put(pid, entry.getKey());
        // A refused player also takes the lock, so the permission check is not repeated on every
        // event until they walk away.
        this.teleporting.put(pid, true);
        return;

      }

      // get exit location
      Location to = entry.getValue().loadLocation(this.plugin);
      // When no exit can be loaded, the player is locked against the entry point, the same as a
      // refused player.
      if (to == null) {
        this.lastLocations.put(pid, entry.getKey());
        this.teleporting.put(pid, true);
        return;
      }

      // to center
      to.add(0.5, 0, 0.5);

      // reduce height if still obstructed
      if (entry.getValue().height != 2 && !to.getBlock().getLocation().add(0, 1, 0).getBlock().isEmpty()) {
        // For portals whose height is not 2, a filled block above the exit block lowers the target
        // by one block.
        to.add(0, -1, 0);
      }

      // teleport if not already teleporting
      if (!this.teleporting.containsKey(pid)) {

        // enable teleporting
        this.teleporting.put(pid, true);

        // create task
        Bukkit.getScheduler().runTaskLater(this.plugin, new Runnable() {
          // The teleport waits for the next tick, outside the enter event. A lastLocations entry
          // only ever exists alongside a lock. None exists here until run() stores the exit, so
          // onPlayerMove cannot release the lock mid-trip.
          @Override
          public void run() {
            // teleport(Location) uses the PLUGIN cause, so onPlayerTeleport consumes a pending
            // hopper exit for this player if one is waiting.
            p.teleport(to);
            // The lock point becomes the exit, so the player must move more than a block from
            // where they land before a portal there can fire. A delay of 0 runs the task on the
            // next tick.
            PortalListener.this.lastLocations.put(pid, to);
          }
        }, 0L);
      }

    }

  }

  /**
   * Works whether the player stands in the hopper block or on top of it. The teleport and
   * particles run in a next-tick task, after the sneak event.
   */
  @EventHandler
  private void onPlayerToggleSneak(PlayerToggleSneakEvent e) {

    {

      // validate
      if (!e.isSneaking()) {return;}

      // find block location
      Location loc = e.getPlayer().getLocation();
      // `add` mutates `loc`. If the feet block is not a hopper, `loc` moves one block down, so
      // either way it ends on the hopper that matched.
      if (loc.getBlock().getType() == Material.HOPPER || loc.add(0, -1, 0).getBlock().getType() == Material.HOPPER) {

        // update from location of intermediate hopper block
        loc = loc.getBlock().getLocation();

        // hopper portal
        if (this.portals.portals.containsKey(loc)) {

          // entry location of the hopper portal
          Location finalLoc = loc.clone();

          // get portal
          Portal portal = this.portals.portals.get(loc);

          // check permission
          if (!this.permissions.canUse(e.getPlayer(), loc.getBlock())) {return;}

          // load exit location
          Location to = portal.loadLocation(this.plugin);
          // Sneaking on a portal without an exit does nothing. Particle.valueOf throws if the
          // hopperParticle setting is not a Particle constant name.
          if (to == null) {return;}
          // The exit is one block above the stored location. `particleLoc` keeps those block
          // coordinates before centering. When the exit is in another world or more than 48 blocks
          // away, the PLUGIN cause and pendingExits make onPlayerTeleport spawn the particles
          // after arrival. Nearer exits use the UNKNOWN cause, which that handler ignores, and
          // spawn particles at once.
          to.add(0, 1, 0);

          // block location for the exit particles
          Location particleLoc = to.clone();

          // to center
          to.add(0.5, 0, 0.5);

          // teleport player
          Bukkit.getScheduler().runTaskLater(this.plugin, () -> {

            // spawn particles
            Utils.showParticles(
              e.getPlayer(),
              e.getPlayer().getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation(),
              Particle.valueOf(PluginSettings.hopperParticle)
            );

            // check landing position (other world or farther than 48 blocks)
            if (
              !finalLoc.getWorld().getName().equals(to.getWorld().getName()) ||
              Utils.distance(finalLoc, particleLoc) > 48.0
            ) {

              // delay particle spawn until teleport completes
              this.pendingExits.put(e.getPlayer().getUniqueId(), particleLoc);

              // teleport player
              e.getPlayer().teleport(to, PlayerTeleportEvent.TeleportCause.PLUGIN);

            } else {

              // direct teleport - just teleport and spawn particles immediately
              e.getPlayer().teleport(to, PlayerTeleportEvent.TeleportCause.UNKNOWN);

              // spawn particles at exit
              Utils.spawnParticles(particleLoc.getWorld(), particleLoc, Particle.valueOf(PluginSettings.hopperParticle));

            }

            // play teleport sound
            to.getWorld().playSound(e.getPlayer().getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 10, 10);

          }, 0L);

        }

      }

    }

  }

  /**
   * Any PLUGIN-cause teleport, including one started elsewhere, consumes a pending exit for that
   * player.
   */
  @EventHandler
  private void onPlayerTeleport(PlayerTeleportEvent e) {

    {

      // validate cause
      if (e.getCause() != PlayerTeleportEvent.TeleportCause.PLUGIN) {return;}

      // check for pending particle spawn
      if (this.pendingExits.containsKey(e.getPlayer().getUniqueId())) {
        // The entry is looked up inside the task, 5 ticks after the teleport event, and removed
        // afterwards.
        Bukkit.getScheduler().runTaskLater(this.plugin, () -> {

          // get pending location
          Location loc = this.pendingExits.get(e.getPlayer().getUniqueId());
          // an earlier task already spawned the particles and removed the entry
          if (loc == null) {return;}

          // spawn particles at exit
          Utils.spawnParticles(loc.getWorld(), loc, Particle.valueOf(PluginSettings.hopperParticle));

          // remove pending entry
          this.pendingExits.remove(e.getPlayer().getUniqueId());

        }, 5L);
      }

    }

  }

  ///////////////////////////////////
  //           Break Logic         //
  ///////////////////////////////////

  /**
   * Break the placed hopper portal item
   * @param e BlockBreakEvent
   **/
  @EventHandler(ignoreCancelled = true)
  private void onBlockBreak(BlockBreakEvent e) {

    {

      // validate
      if (e.getBlock().getType() != Material.HOPPER) {return;}
      // Only hoppers registered as portal parts are handled; other hoppers break normally.
      if (!this.portals.portals.containsKey(e.getBlock().getLocation())) {return;}
      if (!this.permissions.canBuild(e.getPlayer(), e.getBlock())) {return;}

      // get portal
      Portal portal = this.portals.portals.get(e.getBlock().getLocation());

      // only hopper portals
      if (portal.blockType != PortalBlockType.HOPPER) {return;}

      // remove the block and cancel event
      Block block = e.getBlock();
      // The block is cleared by hand and the event cancelled, so the vanilla hopper drop never
      // happens. Only the portal item drops, and only while the portal is linked.
      block.setType(Material.AIR);
      e.setCancelled(true);

      // drop item
      if (portal.isLinked(this.plugin)) {
        portal.dropPortalItem(block, portal);
      }

      // update portals cache
      this.portals.removePortal(block.getLocation());

      // other part already broken
      if (portal.isUnlinked(this.plugin)) {
        // isUnlinked is checked only after this part has left the cache.
        this.portals.deletePortal(portal.id);
      }

    }

  }

  ///////////////////////////////////
  //          Placing Logic        //
  ///////////////////////////////////

  /**
   * Place an entry/exit part of a hopper portal.
   * @param e PlayerInteractEvent
   * @param p Player
   * @param item ItemStack
   **/
  private void placeHopperPortal(PlayerInteractEvent e, Player p, ItemStack item) {

    {

      // The tags are read from the main-hand item, which the caller also passes in as item.
      NbtWrapper nbt = NbtWrapper.of(p.getInventory().getItemInMainHand());

      // check if has portal tag
      if (!nbt.getBoolean("portal")) {return;}

      // validate clicked block
      if (e.getClickedBlock() == null) {return;}

      // cancel the original event
      e.setCancelled(true);

      // get properties
      Location loc = e.getClickedBlock().getLocation();
      // The part goes one block above the clicked block, whichever face was clicked. The event is
      // already cancelled, so a failed check below places nothing.
      loc.add(0, 1, 0);

      // check free space and distance to other portals
      if (!loc.getBlock().isEmpty()) {return;}
      if (this.portals.isNearPortal(loc, 1.5F)) {
        e.setCancelled(true);
        return;
      }

      // check permissions at location
      if (!this.permissions.canBuild(p, loc.getBlock())) {return;}

      // get properties from the portal (id, name)
      int id = nbt.getInt("id");
      // A missing id tag reads as 0. The value -1 marks an item not yet linked to a portal.
      String nbt_name = nbt.getString("name");

      // create portal
      Block block = loc.getBlock();

      // get direction and set portal direction
      float yaw = PortalPlacer.placeHopper(p, block);

      // new portal
      if (id == -1) {

        // get next free portal id
        id = PortalItemFactory.nextFreeId();

        // create a linked portal item
        ItemStack new_item = PortalItemFactory.createItem(id, nbt_name, PortalBlockType.HOPPER);

        // update portal item
        if (item.getAmount() == 1) {

          // update the players inventory
          p.getInventory().setItemInMainHand(new_item);

        } else {

          // decrement placed
          item.setAmount(item.getAmount() - 1);

          // add item to players inventory
          Utils.giveItem(p, new_item);

        }

        // create entry location
        this.portals.addEntry(
          loc,
          id,
          yaw,
          nbt_name,
          1, // height
          PortalBlockType.HOPPER // hopper
        );
        // The first part of a new portal ends here, leaving the linked item with the player.
        return;
      }

      // add block section
      if (this.portals.hasEntry(id) && !this.portals.hasExit(id)) {
        // Only an entry without an exit makes this part the exit. Every other case adds an entry,
        // including a lone exit or both parts already present.
        this.portals.addExit(
          loc,
          id,
          yaw,
          nbt_name
        );
      } else if (this.portals.hasExit(id) && !this.portals.hasEntry(id)) {
        this.portals.addEntry(
          loc,
          id,
          yaw,
          nbt_name,
          1, // height
          PortalBlockType.HOPPER // hopper
        );
      } else {
        this.portals.addEntry(
          loc,
          id,
          yaw,
          nbt_name,
          1, // height
          PortalBlockType.HOPPER // hopper
        );
      }

      // check if both sections are present
      if (this.portals.isComplete(id)) {
        // With both parts placed, the whole stack is emptied, not just one item.
        item.setAmount(0);
        // Writing the emptied stack back clears the main hand.
        e.getPlayer().getInventory().setItemInMainHand(item);
      }

    }

  }

  /** Destroy a portal **/
  @EventHandler(ignoreCancelled = true)
  private void onPlayerLeftClick(PlayerInteractEvent e) {

    {

      // validate
      if (e.getAction() == Action.LEFT_CLICK_AIR) {return;}
      if (e.getAction() != Action.LEFT_CLICK_BLOCK) {return;}
      Block block = e.getClickedBlock();
      // Only registered NETHER_PORTAL blocks are destroyed here; vanilla portals are left alone.
      if (block == null || block.getType() != Material.NETHER_PORTAL) {return;}

      // get portal
      Portal portal = this.portals.portals.get(block.getLocation());
      // This path has no virtual check, unlike the explosion and physics handlers, so a left click
      // removes virtual portals too.
      if (portal == null) {return;}

      // check permissions
      if (!this.permissions.canBuild(e.getPlayer(), block)) {return;}

      // delete portal
      block.setType(Material.AIR);

      // broken - drop the item
      if (portal.isLinked(this.plugin)) {
        // The block is already AIR when the item drops, and the click event itself is left
        // uncancelled.
        portal.dropPortalItem(block, portal);
      }

      // update portals cache
      this.portals.removePortal(block.getLocation());

      // remove entire portal (other part already removed)
      if (portal.isUnlinked(this.plugin)) {
        // This part leaves the cache first, so isUnlinked sees only what remains.
        this.portals.deletePortal(portal.id);
      }

    }

  }

  /**
   * End crystal listener.
   * @param e PlayerInteractEvent
   **/
  @EventHandler(ignoreCancelled = true)
  private void onPlayerRightClick(PlayerInteractEvent e) {

    {

      // validate
      Player p = e.getPlayer();
      if (e.getAction() == Action.RIGHT_CLICK_AIR) {return;}
      // Only right clicks on a block reach placement.
      if (e.getAction() != Action.RIGHT_CLICK_BLOCK) {return;}

      // validate item
      ItemStack item = p.getInventory().getItemInMainHand();

      // hopper portal
      if (item.getType() == Material.HOPPER) {
        // A hopper in the main hand goes to hopper placement before the END_CRYSTAL check.
        placeHopperPortal(e, p, item);
        return;
      }

      // end crystal portal
      if (item.getType() != Material.END_CRYSTAL) {return;}

      // check item
      NbtWrapper nbt = NbtWrapper.of(item);

      // check if has portal
      if (!nbt.getBoolean("portal")) {return;}

      // validate that a block was clicked
      if (e.getClickedBlock() == null) {return;}

      // cancel the original event
      e.setCancelled(true);

      // get portal properties
      Location loc = e.getClickedBlock().getLocation();
      // The part goes one block above the clicked block. The event is already cancelled, so a
      // failed check below places nothing.
      loc.add(0, 1, 0);

      // check block
      if (loc.getBlock().getType() != Material.AIR) {return;}
      // Unlike the hopper path, the target here must be exactly AIR. The event was cancelled above
      // either way.
      if (this.portals.isNearPortal(loc, 1.5F)) {return;}

      // check permissions at location
      if (!this.permissions.canBuild(p, loc.getBlock())) {return;}

      // get properties from the portal (id, name, height)
      int id = nbt.getInt("id");
      String nbt_name = nbt.getString("name");
      // Height is clamped to 1..2. A missing tag reads 0 and becomes 1; a value of 5 becomes 2.
      int nbt_height = Math.min(Math.max(1, nbt.getInt("height")), 2);

      // check height=2 requirements
      if (nbt_height == 2 && e.getClickedBlock().getLocation().add(0, 2, 0).getBlock().getType() != Material.AIR) {
        // A tall part needs two air blocks. Clicking a block at y 64 puts the part at y 65, and y
        // 66 must be AIR as well.
        return;
      }

      // create portal
      Block block = loc.getBlock();

      // get direction and set portal direction
      float yaw = PortalPlacer.placePortal(p, block, nbt_height);

      // new portal
      if (id == -1) {

        // get next free portal id
        id = PortalItemFactory.nextFreeId();

        // create a linked portal item
        ItemStack new_item = PortalItemFactory.createItem(id, nbt_name, nbt_height, PortalBlockType.PORTAL);

        // update portal item
        if (item.getAmount() == 1) {

          // update the players inventory
          p.getInventory().setItemInMainHand(new_item);

        } else {

          // decrement placed
          item.setAmount(item.getAmount() - 1);

          // add item to players inventory
          Utils.giveItem(p, new_item);

        }

        // create entry location
        this.portals.addEntry(
          loc,
          id,
          yaw,
          nbt_name,
          nbt_height
        );

        // The first part of a new portal ends here, leaving the linked item with the player.
        return;

      }

      // add block section
      if (this.portals.hasEntry(id) && !this.portals.hasExit(id)) {
        // Only an entry without an exit makes this part the exit; all other cases add an entry.
        this.portals.addExit(
          loc,
          id,
          yaw,
          nbt_name
        );
      } else if (this.portals.hasExit(id) && !this.portals.hasEntry(id)) {
        this.portals.addEntry(
          loc,
          id,
          yaw,
          nbt_name,
          nbt_height
        );
      } else {
        this.portals.addEntry(
          loc,
          id,
          yaw,
          nbt_name,
          nbt_height
        );
      }

      // check if both sections are present
      if (this.portals.isComplete(id)) {
        // With both parts placed, the whole stack is emptied, not just one item.
        item.setAmount(0);
        // Writing the emptied stack back clears the main hand.
        e.getPlayer().getInventory().setItemInMainHand(item);
      }

    }

  }

  /** EntityExplode listener **/
  @EventHandler
  private void onEntityExplode(EntityExplodeEvent e) {

    {

      // get block buffer
      List<Block> destroyed = e.blockList();

      // remove portals from the buffer
      Iterator<Block> it = destroyed.iterator();
      // Registered hoppers are taken out of the block list, so the explosion spares them.
      // Registered NETHER_PORTAL blocks stay in the list, and their portal part is removed here.
      while (it.hasNext()) {
        Block block = it.next();

        // hopper
        if (block.getType() == Material.HOPPER) {
          if (this.portals.portals.containsKey(block.getLocation())) {
            // Removing through the iterator is what takes the block out of the explosion while the
            // list is being walked.
            it.remove();
          }
        }

        // portal
        else if (
          block.getType() == Material.NETHER_PORTAL &&
          this.portals.portals.containsKey(block.getLocation())
        ) {

          // get portal
          Portal portal = this.portals.portals.get(block.getLocation());
          // A virtual portal is skipped here and stays in the registry, with no item drop or
          // message.
          if (portal.virtual) {continue;} // skip if virtual

          // delete portal
          block.setType(Material.AIR);

          // notify break
          if (PluginSettings.notifyBreak) {
            // The message goes to the console only, with whole block coordinates.
            this.plugin.getServer().getConsoleSender().sendMessage("(Explosion) Portal broke at: " + block.getX() + ", " + block.getY() + ", " + block.getZ());
          }

          // broken - drop the item
          if (portal.isLinked(this.plugin)) {
            portal.dropPortalItem(block, portal);
          }

          // update portals cache
          this.portals.removePortal(block.getLocation());

          // remove entire portal (other part already removed)
          if (portal.isUnlinked(this.plugin)) {
            // As in the other break paths, the part leaves the cache before isUnlinked is asked.
            this.portals.deletePortal(portal.id);
          }

        }
      }

    }

  }

  /** BlockPhysics listener **/
  @EventHandler(ignoreCancelled = true, priority = EventPriority.NORMAL)
  private void onBlockPhysics(BlockPhysicsEvent e) {

    {

      // check if block is within portals cache
      if (
        (e.getBlock().getType() == Material.NETHER_PORTAL || e.getChangedType() == Material.NETHER_PORTAL) &&
        this.portals.portals.containsKey(e.getBlock().getLocation())
      ) {

        // delete portal
        Block block = e.getBlock();
        // Reached when the block is, or is turning into, NETHER_PORTAL at a registered location.
        Portal portal = this.portals.portals.get(block.getLocation());
        // Virtual portals survive physics updates. Other registered portal blocks are removed the
        // same way as a break.
        if (portal.virtual) {return;} // skip if virtual

        // destroy block
        block.setType(Material.AIR);

        // notify break
        if (PluginSettings.notifyBreak) {
          this.plugin.getServer().getConsoleSender().sendMessage("(Physics) Portal broke at: " + block.getX() + ", " + block.getY() + ", " + block.getZ());
        }

        // broken - drop the item
        if (portal.isLinked(this.plugin)) {
          portal.dropPortalItem(block, portal);
        }

        // update portals cache
        this.portals.removePortal(block.getLocation());

        // remove entire portal (other part already removed)
        if (portal.isUnlinked(this.plugin)) {
          // Physics breaks drop items and log the same way as explosions; only virtual portals are
          // spared.
          this.portals.deletePortal(portal.id);
        }

      }

    }

  }


}
