// Stand-in for Bukkit's PersistentDataContainer: keyed values, each readable only as the type it was stored as.
package org.bukkit.persistence;

import java.util.*;
import org.bukkit.NamespacedKey;

/**
 * An interface in Bukkit; this class keeps each value exactly as given, with no conversion through
 * the data type.
 */
public class PersistentDataContainer {
  private final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

  public <T, Z> boolean has(NamespacedKey key, PersistentDataType<T, Z> type) { return type.getComplexType().isInstance(values.get(key)); }

  public <T, Z> Z get(NamespacedKey key, PersistentDataType<T, Z> type) {
    Object v = values.get(key);
    if (v == null) return null;
    if (!type.getComplexType().isInstance(v)) throw new IllegalArgumentException(key + " does not hold a " + type.getComplexType().getSimpleName());
    return type.getComplexType().cast(v);
  }

  public <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value) { values.put(key, Objects.requireNonNull(value)); }
  public void remove(NamespacedKey key) { values.remove(key); }

  public PersistentDataContainer copy() {
    PersistentDataContainer c = new PersistentDataContainer();
    c.values.putAll(values);
    return c;
  }

  @Override public boolean equals(Object o) { return o instanceof PersistentDataContainer c && c.values.equals(values); }
  @Override public int hashCode() { return values.hashCode(); }
  @Override public String toString() { return values.toString(); }
}
