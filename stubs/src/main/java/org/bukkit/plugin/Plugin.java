// Stand-in for Bukkit's Plugin interface.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;
import org.bukkit.Server;

public interface Plugin {
  String getName();
  File getDataFolder();
  Logger getLogger();
  boolean isEnabled();
  Server getServer();
  PluginDescriptionFile getDescription();
}
