// Stand-in for a Bukkit Entity: an id and a location (handed out as copies).
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.*;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;

public abstract class Entity {
  private final UUID id;
  protected Location location;

  protected Entity(UUID id, Location at) { this.id = id; location = at.clone(); }

  public UUID getUniqueId() { return id; }
  public Location getLocation() { return location.clone(); }
  public World getWorld() { return location.getWorld(); }
  public boolean teleport(Location to) { return teleport(to, TeleportCause.PLUGIN); }
  public boolean teleport(Location to, TeleportCause cause) { location = to.clone(); return true; }

  // Host/test helper: place the entity without any event.
  public void setLocation(Location at) { location = at.clone(); }
}
