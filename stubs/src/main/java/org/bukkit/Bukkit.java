// Stand-in for the Bukkit static facade: forwards to the current Server.
package org.bukkit;

import java.util.*;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
  private static Server server;

  private Bukkit() {}

  public static Server getServer() { return server; }
  /**
   * Unlike Bukkit, which refuses a second server with an exception, this stub simply replaces the
   * current one.
   */
  public static void setServer(Server s) { server = s; }
  public static PluginManager getPluginManager() { return server.getPluginManager(); }
  public static BukkitScheduler getScheduler() { return server.getScheduler(); }
  public static World getWorld(String name) { return server.getWorld(name); }
  public static Player getPlayer(String name) { return server.getPlayer(name); }
  public static Player getPlayerExact(String name) { return server.getPlayerExact(name); }
  public static Player getPlayer(UUID id) { return server.getPlayer(id); }
  public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
  public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }
  public static int broadcastMessage(String message) { return server.broadcastMessage(message); }
}
