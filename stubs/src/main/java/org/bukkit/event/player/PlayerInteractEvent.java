// Stand-in for Bukkit's PlayerInteractEvent.
package org.bukkit.event.player;

import org.bukkit.block.*;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
  private final Action action;
  private final ItemStack item;
  private final Block clicked;
  private final BlockFace face;
  private boolean cancelled;

  public PlayerInteractEvent(Player who, Action action, ItemStack item, Block clicked, BlockFace face) {
    super(who); this.action = action; this.item = item; this.clicked = clicked; this.face = face;
  }

  public Action getAction() { return action; }
  public ItemStack getItem() { return item; }
  public Block getClickedBlock() { return clicked; }
  public BlockFace getBlockFace() { return face; }
  @Override public boolean isCancelled() { return cancelled; }
  @Override public void setCancelled(boolean c) { cancelled = c; }
}
