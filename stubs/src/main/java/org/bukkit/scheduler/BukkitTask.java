// Stand-in for Bukkit's BukkitTask: a scheduled runnable.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitTask {
  final Plugin owner;
  final Runnable task;
  final long due;

  BukkitTask(Plugin owner, Runnable task, long due) { this.owner = owner; this.task = task; this.due = due; }
}
