// Stand-in for Bukkit's ItemStack: a type, an amount and an ItemMeta handed out and taken in as copies.
package org.bukkit.inventory;

import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
  private Material type;
  private int amount;
  private ItemMeta meta;

  public ItemStack(Material type) { this(type, 1); }
  public ItemStack(Material type, int amount) { this.type = type; this.amount = amount; }

  public Material getType() { return type; }
  public int getAmount() { return amount; }
  public void setAmount(int amount) { this.amount = amount; }
  /**
   * Fixed at 64 for every type in this stub; Bukkit uses the material's limit, such as 1 for tools
   * or 16 for snowballs.
   */
  public int getMaxStackSize() { return 64; }

  public ItemMeta getItemMeta() { return type == Material.AIR ? null : meta == null ? new ItemMeta() : meta.clone(); }

  public boolean setItemMeta(ItemMeta m) {
    if (type == Material.AIR) return false;
    meta = m == null ? null : m.clone();
    return true;
  }

  public boolean isSimilar(ItemStack o) { return o != null && o.type == type && Objects.equals(o.getItemMeta(), getItemMeta()); }

  @Override public ItemStack clone() {
    ItemStack s = new ItemStack(type, amount);
    s.meta = meta == null ? null : meta.clone();
    return s;
  }

  @Override public boolean equals(Object o) { return o instanceof ItemStack s && s.amount == amount && isSimilar(s); }
  @Override public int hashCode() { return Objects.hash(type, amount, getItemMeta()); }
  @Override public String toString() { return "ItemStack{" + type + " x " + amount + (meta == null ? "" : ", " + meta) + "}"; }
}
