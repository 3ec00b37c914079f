// Stand-in for Bukkit's PlayerMoveEvent; getFrom/getTo hand back the held Location objects.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerMoveEvent extends PlayerEvent implements Cancellable {
  private Location to;
  private boolean cancelled;

  /**
   * The from location is dropped here; Bukkit's PlayerMoveEvent keeps it for getFrom.
   */
  public PlayerMoveEvent(Player player, Location from, Location to) { super(player); this.to = to; }

  public Location getTo() { return to; }
  public void setTo(Location l) { to = l; }
  @Override public boolean isCancelled() { return cancelled; }
  @Override public void setCancelled(boolean c) { cancelled = c; }
}
