// Stand-in for Bukkit's EntityPortalEnterEvent (an entity touching a portal block).
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityPortalEnterEvent extends Event {
  private final Entity entity;

  /**
   * Location is dropped; Bukkit returns it from getLocation.
   */
  public EntityPortalEnterEvent(Entity entity, Location location) { this.entity = entity; }

  public Entity getEntity() { return entity; }
}
