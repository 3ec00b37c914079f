// Stand-in for Bukkit's scheduler: delayed tasks run when the host advances ticks; async tasks on new threads.
package org.bukkit.scheduler;

import java.util.*;
import java.util.logging.*;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
  private final List<BukkitTask> tasks = new ArrayList<>();
  private final List<Throwable> errors;
  private long now;

  public BukkitScheduler(List<Throwable> errors) { this.errors = errors; }

  public synchronized BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
    // Bukkit throws IllegalPluginAccessException for a disabled plug-in.
    if (!plugin.isEnabled()) throw new IllegalStateException("Plugin " + plugin.getName() + " attempted to register task while disabled");
    BukkitTask t = new BukkitTask(plugin, task, now + Math.max(1, delay));
    tasks.add(t);
    return t;
  }

  public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
    if (!plugin.isEnabled()) throw new IllegalStateException("Plugin " + plugin.getName() + " attempted to register task while disabled");
    BukkitTask t = new BukkitTask(plugin, task, now);
    Thread th = new Thread(() -> run(t), plugin.getName() + " async task");
    th.setDaemon(true);
    th.start();
    return t;
  }

  // Host: advance one tick and run the tasks that fall due.
  public void tick() {
    List<BukkitTask> due = new ArrayList<>();
    synchronized (this) {
      now++;
      for (BukkitTask t : tasks) if (t.due <= now) due.add(t);
      tasks.removeAll(due);
    }
    due.forEach(this::run);
  }

  private void run(BukkitTask t) {
    try { t.task.run(); } catch (Throwable x) {
      Logger.getLogger("StandIn").log(Level.SEVERE, "Task of " + t.owner.getName() + " failed", x);
      errors.add(x);
    }
  }

  public synchronized void cancelTasks(Plugin plugin) { tasks.removeIf(t -> t.owner == plugin); }
}
