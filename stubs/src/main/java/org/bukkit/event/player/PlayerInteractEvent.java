// Stand-in for Bukkit's PlayerInteractEvent.
package org.bukkit.event.player;

import org.bukkit.block.*;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
  private final Action action;
  private final Block clicked;
  private boolean cancelled;

  /**
   * The item and block face arguments are ignored, whereas Bukkit's event keeps them.
   */
  public PlayerInteractEvent(Player who, Action action, ItemStack item, Block clicked, BlockFace face) {
    super(who); this.action = action; this.clicked = clicked;
  }

  public Action getAction() { return action; }
  public Block getClickedBlock() { return clicked; }
  @Override public boolean isCancelled() { return cancelled; }
  @Override public void setCancelled(boolean c) { cancelled = c; }
}
