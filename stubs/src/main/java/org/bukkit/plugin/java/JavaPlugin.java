// Stand-in for Bukkit's JavaPlugin; the host constructs it, then calls init() and setEnabled().
package org.bukkit.plugin.java;

import java.io.*;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.logging.*;
import java.util.jar.*;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.plugin.*;

public abstract class JavaPlugin implements Plugin, CommandExecutor, TabCompleter {
  private Server server;
  private PluginDescriptionFile description;
  private File dataFolder, file;
  private ClassLoader loader;
  private Logger logger;
  private boolean enabled;
  private final Map<String, PluginCommand> commands = new LinkedHashMap<>();

  /**
   * Bukkit throws IllegalStateException unless the class was loaded by its plug-in class loader;
   * this stub accepts any loader.
   */
  public JavaPlugin() {}

  // Host: hand the plug-in its server, plugin.yml, data folder, jar (or classpath root) and class loader.
  public final void init(Server server, PluginDescriptionFile description, File dataFolder, File file, ClassLoader loader) {
    this.server = server; this.description = description; this.dataFolder = dataFolder; this.file = file; this.loader = loader;
    logger = Logger.getLogger(description.getName());
    description.getCommands().forEach((name, m) -> {
      PluginCommand c = new PluginCommand(name, this);
      Object a = m.get("aliases");
      c.setAliases(a instanceof List<?> l ? l.stream().map(String::valueOf).toList() : a == null ? List.of() : List.of(a.toString()));
      c.setUsage(m.get("usage") == null ? null : m.get("usage").toString());
      commands.put(name.toLowerCase(Locale.ROOT), c);
    });
  }

  public void onLoad() {}
  public void onEnable() {}
  public void onDisable() {}

  // Host: marks the plug-in enabled or disabled and calls onEnable/onDisable (a failed onEnable leaves it disabled).
  public final void setEnabled(boolean enable) {
    // Public here; Bukkit's setEnabled is protected and is called by the plug-in loader.
    if (enable == enabled) return;
    enabled = enable;
    if (!enable) { onDisable(); return; }
    try { onEnable(); } catch (RuntimeException | Error e) { enabled = false; throw e; }
  }

  public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
    // Returns the first loaded plug-in that is an instance, so getPlugin(JavaPlugin.class) returns
    // a plug-in here, where Bukkit throws IllegalStateException; Bukkit finds the plug-in through
    // the class loader that loaded the class.
    for (Plugin p : Bukkit.getPluginManager().getPlugins()) if (clazz.isInstance(p)) return clazz.cast(p);
    throw new IllegalStateException(clazz.getName() + " is not loaded");
  }

  @Override public final String getName() { return description.getName(); }
  @Override public final PluginDescriptionFile getDescription() { return description; }
  @Override public final File getDataFolder() { return dataFolder; }
  @Override public final Logger getLogger() { return logger; }
  @Override public final boolean isEnabled() { return enabled; }
  @Override public final Server getServer() { return server; }
  public final File getFile() { return file; }

  public PluginCommand getCommand(String name) {
    String n = name.toLowerCase(Locale.ROOT);
    for (PluginCommand c : commands.values()) if (c.getName().equalsIgnoreCase(n) || c.getAliases().contains(n)) return c;
    return null;
  }

  public InputStream getResource(String name) {
    try {
      if (file != null && file.isFile()) {
        try (JarFile jar = new JarFile(file)) {
          JarEntry e = jar.getJarEntry(name);
          return e == null ? null : new ByteArrayInputStream(jar.getInputStream(e).readAllBytes());
        }
      }
      URL u = (loader != null ? loader : getClass().getClassLoader()).getResource(name);
      return u == null ? null : u.openStream();
    } catch (IOException e) {
      return null;
    }
  }

  public void saveResource(String path, boolean replace) {
    if (path == null || path.isEmpty()) throw new IllegalArgumentException("ResourcePath cannot be null or empty");
    path = path.replace('\\', '/');
    File out = new File(dataFolder, path);
    try (InputStream in = getResource(path)) {
      if (in == null) throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found in " + file);
      if (out.exists() && !replace) {
        logger.warning("Could not save " + out.getName() + " to " + out + " because " + out.getName() + " already exists.");
        return;
      }
      out.getParentFile().mkdirs();
      Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
    } catch (IOException e) {
      logger.log(Level.SEVERE, "Could not save " + out.getName() + " to " + out, e);
    }
  }

  @Override public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
  @Override public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) { return null; }

  @Override public String toString() { return description == null ? super.toString() : description.getFullName(); }
}
