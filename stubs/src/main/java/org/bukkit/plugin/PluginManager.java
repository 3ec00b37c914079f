// Stand-in for Bukkit's PluginManager: the loaded plug-ins and the event bus.
package org.bukkit.plugin;

import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.*;
import org.bukkit.event.*;

/**
 * PluginManager is an interface in Bukkit.
 */
public class PluginManager {
  private record Handler(Class<?> type, EventHandler info, Method method, Listener listener, Plugin plugin) {}

  private final Map<String, Plugin> plugins = new LinkedHashMap<>();
  private final List<Handler> handlers = new CopyOnWriteArrayList<>();
  private final List<Throwable> errors;

  public PluginManager(List<Throwable> errors) { this.errors = errors; }

  // Host: add a plug-in (replacing one of the same name).
  public void addPlugin(Plugin p) { plugins.put(p.getName(), p); }
  public Plugin getPlugin(String name) { return plugins.get(name); }
  public Plugin[] getPlugins() { return plugins.values().toArray(new Plugin[0]); }
  public boolean isPluginEnabled(String name) { Plugin p = getPlugin(name); return p != null && p.isEnabled(); }

  public void registerEvents(Listener listener, Plugin plugin) {
    // Bukkit throws IllegalPluginAccessException here.
    if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
    Set<Method> methods = new LinkedHashSet<>(Arrays.asList(listener.getClass().getDeclaredMethods()));
    methods.addAll(Arrays.asList(listener.getClass().getMethods()));
    for (Method m : methods) {
      EventHandler h = m.getAnnotation(EventHandler.class);
      if (h == null || m.isBridge() || m.isSynthetic() || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
      m.setAccessible(true);
      handlers.add(new Handler(m.getParameterTypes()[0], h, m, listener, plugin));
    }
  }

  // Host: drop every handler of the plug-in.
  public void unregisterEvents(Plugin plugin) { handlers.removeIf(h -> h.plugin == plugin); }

  public void callEvent(Event event) {
    List<Handler> hs = new ArrayList<>();
    for (Handler h : handlers) if (h.type == event.getClass()) hs.add(h);
    hs.sort(Comparator.comparing((Handler h) -> h.info.priority()));
    for (Handler h : hs) {
      if (h.info.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
      try { h.method.invoke(h.listener, event); }
      catch (InvocationTargetException | IllegalAccessException x) {
        Throwable t = x instanceof InvocationTargetException i ? i.getCause() : x;
        Logger.getLogger("StandIn").log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + h.plugin.getName(), t);
        errors.add(t);
      }
    }
  }
}
