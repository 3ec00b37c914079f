// Stand-in for a player's inventory: 36 slots, slot 0 is the main hand.
package org.bukkit.inventory;

import java.util.HashMap;
import org.bukkit.Material;

public class PlayerInventory {
  private final ItemStack[] slots = new ItemStack[36];

  /**
   * Empty slots read back as AIR here; Bukkit's getItem gives null.
   */
  private static boolean empty(ItemStack s) { return s == null || s.getType() == Material.AIR || s.getAmount() <= 0; }

  // The stored stack itself (changing its amount changes the inventory); an AIR stack when empty.
  public ItemStack getItem(int slot) { return empty(slots[slot]) ? new ItemStack(Material.AIR, 0) : slots[slot]; }
  public void setItem(int slot, ItemStack s) { slots[slot] = empty(s) ? null : s.clone(); }
  /**
   * Always slot 0 here; Bukkit uses the selected hotbar slot.
   */
  public ItemStack getItemInMainHand() { return getItem(0); }
  public void setItemInMainHand(ItemStack s) { setItem(0, s); }

  // A copy of the slots, null where empty.
  public ItemStack[] getContents() {
    ItemStack[] r = new ItemStack[slots.length];
    for (int i = 0; i < r.length; i++) r[i] = empty(slots[i]) ? null : slots[i].clone();
    return r;
  }

  public void clear() { java.util.Arrays.fill(slots, null); }

  // Fills similar stacks up to their maximum, then empty slots; returns what did not fit by argument index.
  public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
    HashMap<Integer, ItemStack> left = new HashMap<>();
    for (int i = 0; i < items.length; i++) {
      if (empty(items[i])) continue;
      ItemStack s = items[i].clone();
      for (int j = 0; j < slots.length && s.getAmount() > 0; j++) {
        if (empty(slots[j]) || !slots[j].isSimilar(s)) continue;
        int n = Math.min(s.getAmount(), slots[j].getMaxStackSize() - slots[j].getAmount());
        if (n <= 0) continue;
        slots[j].setAmount(slots[j].getAmount() + n);
        s.setAmount(s.getAmount() - n);
      }
      for (int j = 0; j < slots.length && s.getAmount() > 0; j++) {
        if (!empty(slots[j])) continue;
        ItemStack part = s.clone();
        part.setAmount(Math.min(s.getAmount(), s.getMaxStackSize()));
        slots[j] = part;
        s.setAmount(s.getAmount() - part.getAmount());
      }
      if (s.getAmount() > 0) left.put(i, s);
    }
    return left;
  }
}
