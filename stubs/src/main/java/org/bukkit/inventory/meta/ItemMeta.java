// Stand-in for Bukkit's ItemMeta: display name, lore and a persistent data container.
package org.bukkit.inventory.meta;

import java.util.*;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * A concrete class here; Bukkit's ItemMeta is an interface whose instances come from an ItemStack
 * or the item factory.
 */
public class ItemMeta implements Cloneable {
  private String displayName;
  private List<String> lore;
  private PersistentDataContainer data = new PersistentDataContainer();

  public boolean hasDisplayName() { return displayName != null && !displayName.isEmpty(); }
  public String getDisplayName() { return displayName; }
  public void setDisplayName(String name) { displayName = name; }
  public boolean hasLore() { return lore != null && !lore.isEmpty(); }
  public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
  public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }
  public PersistentDataContainer getPersistentDataContainer() { return data; }

  @Override public ItemMeta clone() {
    ItemMeta m = new ItemMeta();
    m.displayName = displayName;
    m.setLore(lore);
    m.data = data.copy();
    return m;
  }

  @Override public boolean equals(Object o) {
    return o instanceof ItemMeta m && Objects.equals(m.displayName, displayName) && Objects.equals(m.lore, lore) && m.data.equals(data);
  }

  @Override public int hashCode() { return Objects.hash(displayName, lore, data); }
  @Override public String toString() { return "ItemMeta{name=" + displayName + ", lore=" + lore + ", data=" + data + "}"; }
}
