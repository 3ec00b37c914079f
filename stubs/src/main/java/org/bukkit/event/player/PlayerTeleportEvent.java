// Stand-in for Bukkit's PlayerTeleportEvent and its TeleportCause.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerTeleportEvent extends PlayerMoveEvent {
  /**
   * Bukkit's TeleportCause has more values, such as COMMAND.
   */
  public enum TeleportCause { PLUGIN, NETHER_PORTAL, END_PORTAL, UNKNOWN }

  private final TeleportCause cause;

  public PlayerTeleportEvent(Player player, Location from, Location to, TeleportCause cause) { super(player, from, to); this.cause = cause; }

  public TeleportCause getCause() { return cause; }
}
