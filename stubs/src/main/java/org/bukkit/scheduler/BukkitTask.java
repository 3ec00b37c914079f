// Stand-in for Bukkit's BukkitTask: a scheduled runnable that can be cancelled.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitTask {
  final Plugin owner;
  final Runnable task;
  final long due;
  private volatile boolean cancelled;

  BukkitTask(Plugin owner, Runnable task, long due) { this.owner = owner; this.task = task; this.due = due; }

  public Plugin getOwner() { return owner; }
  public boolean isCancelled() { return cancelled; }
  public void cancel() { cancelled = true; }
}
