// Stand-in for Bukkit's NamespacedKey: "namespace:key", the namespace being the plug-in name lower-cased.
package org.bukkit;

import java.util.Locale;
import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
  private final String namespace, key;

  public NamespacedKey(String namespace, String key) {
    // Both parts are lower-cased here, whereas Bukkit's string constructor rejects upper case
    // instead of converting it.
    this.namespace = namespace.toLowerCase(Locale.ROOT);
    this.key = key.toLowerCase(Locale.ROOT);
    if (!this.namespace.matches("[a-z0-9._-]+") || !this.key.matches("[a-z0-9/._-]+"))
      throw new IllegalArgumentException("Invalid key: " + this);
  }

  public NamespacedKey(Plugin plugin, String key) { this(plugin.getName(), key); }

  @Override public boolean equals(Object o) { return o instanceof NamespacedKey k && k.namespace.equals(namespace) && k.key.equals(key); }
  @Override public int hashCode() { return toString().hashCode(); }
  @Override public String toString() { return namespace + ":" + key; }
}
