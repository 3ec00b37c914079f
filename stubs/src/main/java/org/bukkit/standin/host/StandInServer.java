// Stand-in Minecraft server host: worlds, players, plug-in loading, command routing and ticks.
package org.bukkit.standin.host;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.jar.JarFile;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server {
  private final File folder;
  private final Map<String, World> worlds = new LinkedHashMap<>();
  private final Map<String, Player> players = new LinkedHashMap<>();
  private final List<Throwable> errors = Collections.synchronizedList(new ArrayList<>());
  private final PluginManager pluginManager = new PluginManager(errors);
  private final BukkitScheduler scheduler = new BukkitScheduler(errors);
  private final ConsoleCommandSender console = new ConsoleCommandSender();
  private volatile PrintStream echo;

  public StandInServer(File folder) {
    this.folder = folder;
    Bukkit.setServer(this);
    createWorld("world");
  }

  public World createWorld(String name) { return worlds.computeIfAbsent(name, World::new); }

  // Exceptions thrown by event handlers and scheduled tasks (they are logged and do not stop the others).
  public List<Throwable> getErrors() { return errors; }

  // Print everything sent to the console and to players on this stream ("[console] text", "[Name] text").
  public void setEcho(PrintStream out) { echo = out; }

  public static void heard(CommandSender to, String message) {
    if (Bukkit.getServer() instanceof StandInServer s && s.echo != null)
      s.echo.println("[" + (to instanceof Player ? to.getName() : "console") + "] " + String.valueOf(message).replaceAll("§.", ""));
  }

  // Loads, initialises and enables the plug-in in a jar.
  public JavaPlugin load(File jar) {
    try (JarFile j = new JarFile(jar)) {
      if (j.getJarEntry("plugin.yml") == null) throw new IllegalArgumentException(jar + " has no plugin.yml");
      PluginDescriptionFile d = new PluginDescriptionFile(j.getInputStream(j.getJarEntry("plugin.yml")));
      return start(d, new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader()), jar);
    } catch (IOException e) {
      throw new IllegalArgumentException("Cannot load " + jar, e);
    }
  }

  // Loads, initialises and enables the plug-in whose plugin.yml is on the classpath.
  public JavaPlugin load() {
    ClassLoader cl = Thread.currentThread().getContextClassLoader() != null ? Thread.currentThread().getContextClassLoader() : getClass().getClassLoader();
    URL u = cl.getResource("plugin.yml");
    if (u == null) throw new IllegalStateException("No plugin.yml on the classpath");
    try (InputStream in = u.openStream()) {
      return start(new PluginDescriptionFile(in), cl, null);
    } catch (IOException e) {
      throw new IllegalStateException("Cannot read " + u, e);
    }
  }

  private JavaPlugin start(PluginDescriptionFile d, ClassLoader cl, File file) {
    JavaPlugin p;
    try {
      Class<? extends JavaPlugin> c = Class.forName(d.getMain(), true, cl).asSubclass(JavaPlugin.class);
      if (file == null) file = new File(c.getProtectionDomain().getCodeSource().getLocation().toURI());
      p = c.getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException | URISyntaxException e) {
      throw new IllegalStateException("Cannot create " + d.getMain(), e);
    }
    p.init(this, d, new File(folder, "plugins/" + d.getName()), file, cl);
    p.onLoad();
    pluginManager.addPlugin(p);
    enable(p);
    return p;
  }

  public void enable(Plugin p) {
    try { ((JavaPlugin) p).setEnabled(true); }
    catch (RuntimeException | Error e) { pluginManager.unregisterEvents(p); scheduler.cancelTasks(p); throw e; }
  }

  public void disable(Plugin p) {
    try { ((JavaPlugin) p).setEnabled(false); }
    finally { pluginManager.unregisterEvents(p); scheduler.cancelTasks(p); }
  }

  // Marks a plug-in of that name (e.g. "WorldGuard") enabled or disabled, adding an empty one if none is loaded.
  public void setPluginEnabled(String name, boolean enabled) {
    Plugin p = pluginManager.getPlugin(name);
    if (p == null) {
      JavaPlugin empty = new JavaPlugin() {};
      empty.init(this, new PluginDescriptionFile(name, "1.0", null), new File(folder, "plugins/" + name), null, getClass().getClassLoader());
      pluginManager.addPlugin(p = empty);
    }
    if (enabled) enable(p); else disable(p);
  }

  public Player join(String name, boolean op) {
    Player p = new Player(name, UUID.randomUUID(), op, worlds.get("world").getSpawnLocation());
    players.put(name.toLowerCase(Locale.ROOT), p);
    return p;
  }

  private PluginCommand command(String label) {
    // Everything up to the first colon is dropped without being checked, so any prefix reaches the
    // first plug-in with that command; Bukkit resolves a prefixed label only under the prefix it
    // was registered with, normally the plug-in's name.
    label = label.substring(label.indexOf(':') + 1);
    for (Plugin p : pluginManager.getPlugins()) {
      PluginCommand c = p instanceof JavaPlugin j ? j.getCommand(label) : null;
      if (c != null) return c;
    }
    return null;
  }

  // Runs a typed command line (no slash needed) as the sender.
  public boolean dispatch(CommandSender sender, String line) {
    String[] w = line.trim().replaceFirst("^/", "").split(" ");
    PluginCommand c = command(w[0]);
    if (c == null) {
      sender.sendMessage("Unknown command. Type \"/help\" for help.");
      return false;
    }
    return c.execute(sender, w[0].toLowerCase(Locale.ROOT), Arrays.copyOfRange(w, 1, w.length));
  }

  // Tab completion of a partly typed line: "portal gi" completes args ["gi"], "portal give " args ["give", ""].
  public List<String> tabComplete(CommandSender sender, String line) {
    String[] w = line.replaceFirst("^/", "").split(" ", -1);
    // A line with no space gives no suggestions here, where Bukkit suggests the matching command
    // names.
    PluginCommand c = w.length < 2 ? null : command(w[0]);
    return c == null ? new ArrayList<>() : c.tabComplete(sender, w[0].toLowerCase(Locale.ROOT), Arrays.copyOfRange(w, 1, w.length));
  }

  public void tick(int n) { for (int i = 0; i < n; i++) scheduler.tick(); }

  @Override public PluginManager getPluginManager() { return pluginManager; }
  @Override public BukkitScheduler getScheduler() { return scheduler; }
  @Override public World getWorld(String name) { return worlds.get(name); }
  @Override public Player getPlayerExact(String name) { return players.get(name.toLowerCase(Locale.ROOT)); }
  @Override public Collection<? extends Player> getOnlinePlayers() { return Collections.unmodifiableList(new ArrayList<>(players.values())); }
  @Override public ConsoleCommandSender getConsoleSender() { return console; }

  @Override public Player getPlayer(String name) {
    Player found = getPlayerExact(name);
    // Takes the first prefix match in join order; Bukkit picks the online player whose name is
    // closest in length to the given text.
    for (Player p : players.values())
      if (found == null && p.getName().toLowerCase(Locale.ROOT).startsWith(name.toLowerCase(Locale.ROOT))) found = p;
    return found;
  }

  @Override public Player getPlayer(UUID id) {
    for (Player p : players.values()) if (p.getUniqueId().equals(id)) return p;
    return null;
  }

  @Override public int broadcastMessage(String message) {
    for (Player p : players.values()) p.sendMessage(message);
    console.sendMessage(message);
    return players.size();
  }
}
