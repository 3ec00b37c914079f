// Stand-in for Bukkit's ConfigurationSection: a map-backed tree addressed by dotted paths.
package org.bukkit.configuration;

import java.util.*;

public class ConfigurationSection {
  protected final Map<String, Object> map = new LinkedHashMap<>();

  public Set<String> getKeys(boolean deep) {
    Set<String> r = new LinkedHashSet<>();
    keys("", deep, r);
    return r;
  }

  private void keys(String prefix, boolean deep, Set<String> r) {
    map.forEach((k, v) -> {
      r.add(prefix + k);
      if (deep && v instanceof ConfigurationSection s) s.keys(prefix + k + ".", true, r);
    });
  }

  public Object get(String path) { return get(path, null); }

  /**
   * An empty path gives the default here, whereas Bukkit returns the section itself; no defaults
   * section is consulted either, unlike Bukkit, which falls back to its defaults when a path is
   * unset.
   */
  public Object get(String path, Object def) {
    String[] p = path.split("\\.", -1);
    ConfigurationSection s = this;
    for (int i = 0; i < p.length - 1; i++) {
      if (!(s.map.get(p[i]) instanceof ConfigurationSection n)) return def;
      s = n;
    }
    Object v = s.map.get(p[p.length - 1]);
    return v == null ? def : v;
  }

  public void set(String path, Object value) {
    String[] p = path.split("\\.", -1);
    ConfigurationSection s = this;
    for (int i = 0; i < p.length - 1; i++) {
      Object n = s.map.get(p[i]);
      if (!(n instanceof ConfigurationSection)) {
        if (value == null) return;
        s.map.put(p[i], n = new ConfigurationSection());
      }
      s = (ConfigurationSection) n;
    }
    String k = p[p.length - 1];
    if (value == null) s.map.remove(k);
    else s.map.put(k, value instanceof Map<?, ?> m ? of(m) : value);
  }

  public boolean isSet(String path) { return get(path) != null; }
  public String getString(String path) { return getString(path, null); }
  public String getString(String path, String def) { Object v = get(path); return v != null ? v.toString() : def; }
  public int getInt(String path) { return getInt(path, 0); }
  public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }
  public double getDouble(String path) { return getDouble(path, 0); }
  public double getDouble(String path, double def) { return get(path) instanceof Number n ? n.doubleValue() : def; }
  public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }
  public ConfigurationSection getConfigurationSection(String path) { return get(path) instanceof ConfigurationSection s ? s : null; }

  public List<String> getStringList(String path) {
    List<String> r = new ArrayList<>();
    if (get(path) instanceof List<?> l)
      for (Object o : l) if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) r.add(o.toString());
    return r;
  }

  private static ConfigurationSection of(Map<?, ?> m) {
    ConfigurationSection s = new ConfigurationSection();
    s.replaceAll(m);
    return s;
  }

  // Replaces the contents with a tree of plain maps (as parsed YAML gives).
  protected void replaceAll(Map<?, ?> m) {
    map.clear();
    m.forEach((k, v) -> map.put(String.valueOf(k), v instanceof Map<?, ?> n ? of(n) : v));
  }

  protected Map<String, Object> toMap() {
    Map<String, Object> r = new LinkedHashMap<>();
    map.forEach((k, v) -> r.put(k, v instanceof ConfigurationSection s ? s.toMap() : v));
    return r;
  }

  @Override public String toString() { return toMap().toString(); }
}
