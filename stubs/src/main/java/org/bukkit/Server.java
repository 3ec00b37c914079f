// Stand-in for the Bukkit Server interface (implemented by org.bukkit.standin.host.StandInServer).
package org.bukkit;

import java.util.*;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
  PluginManager getPluginManager();
  BukkitScheduler getScheduler();
  World getWorld(String name);
  Player getPlayer(String name);
  Player getPlayerExact(String name);
  Player getPlayer(UUID id);
  Collection<? extends Player> getOnlinePlayers();
  ConsoleCommandSender getConsoleSender();
  int broadcastMessage(String message);
}
