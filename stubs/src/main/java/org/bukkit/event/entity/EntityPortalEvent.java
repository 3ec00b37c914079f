// Stand-in for Bukkit's EntityPortalEvent (a non-player entity about to travel through a portal).
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.event.*;

public class EntityPortalEvent extends Event implements Cancellable {
  private final Entity entity;
  private Location to;
  private boolean cancelled;

  /**
   * The from location is ignored here; Bukkit's event stores it.
   */
  public EntityPortalEvent(Entity entity, Location from, Location to) { this.entity = entity; this.to = to; }

  public Entity getEntity() { return entity; }
  public Location getTo() { return to; }
  public void setTo(Location l) { to = l; }
  @Override public boolean isCancelled() { return cancelled; }
  @Override public void setCancelled(boolean c) { cancelled = c; }
}
