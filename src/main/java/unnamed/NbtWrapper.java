/*
 * Wraps an item's meta and its persistent data container so plugin code can read and write typed
 * values under keys scoped to this plugin. Get one with of(item), read with the get methods, which
 * fall back to null, false or zero when a key is absent, and write with the set methods. Then call
 * applyTo to put the edited meta back on an item. Booleans are kept as bytes.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.strom.playerportals.PluginMain;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class NbtWrapper {

  /**
   * Takes the fourth segment of the server class package, or none when it has fewer segments.
   */
  private static final String[] serverPackage = Bukkit.getServer().getClass().getPackage().getName().split("\\.");
  /**
   * For a package name that splits into a.b.c.d.e, serverPackage[3] is d; with three or fewer
   * segments the version is empty and both names below end in a dot.
   */
  private static final String version = serverPackage.length > 3 ? serverPackage[3] : "";
  private static final String nmsPackage = "net.minecraft.server." + version;
  private static final String craftBukkitPackage = "org.bukkit.craftbukkit." + version;

  // item data
  private PersistentDataContainer container;
  private ItemMeta meta;
  private PluginMain plugin;

  // constructor
  public NbtWrapper() {
    // Leaves container, meta and plugin null; of() returns this when the item has no meta, and
    // fromTag always does.
    System.out.println("DEBUG - failure: Item meta is null for some reason.");
  }

  public NbtWrapper(PersistentDataContainer container, ItemMeta meta, PluginMain plugin) {
    this.container = container;
    this.meta = meta;
    this.plugin = plugin;
  }

  /**
   * Returns the same container the getters read, typed as Object.
   */
  public Object getContainer() {
    return this.container;
  }

  // helper
  private NamespacedKey namespacedKey(String key) {
    // Keys are scoped to the plugin, so the same key string used by two plugins names two separate
    // entries.
    return new NamespacedKey(this.plugin, key);
  }

  // Set value
  public void setValue(String key, Object o) {
    // Determine what type it is.
    if (o instanceof String) {
      // Dispatches on the runtime class, so a boxed Short or Boolean passed here is not written;
      // use setShort or setBoolean for those.
      setString(key, (String)o);
    } else if (o instanceof Integer) {
      setInt(key, (Integer)o);
    } else if (o instanceof Double) {
      setDouble(key, (Double)o);
    } else if (o instanceof Long) {
      setLong(key, (Long)o);
    } else if (o instanceof List) {

    }
  }

  /**
   * Get a string tag value.
   * @param key tag key
   * @return the value, or null if absent
   */
  public String getString(String key) {
    NamespacedKey nkey = this.namespacedKey(key);
    // A key stored under a different type also yields null, not an exception, because has checks
    // the type first.
    if (this.container.has(nkey, PersistentDataType.STRING)) {
      return this.container.get(nkey, PersistentDataType.STRING);
    }

    return null;
  }

  // Get boolean
  public boolean getBoolean(String key) {
    NamespacedKey nkey = this.namespacedKey(key);
    if (this.container.has(nkey, PersistentDataType.BYTE)) {
      // Only a stored byte of exactly 1 reads as true; setBoolean writes 1 or 0.
      return this.container.get(nkey, PersistentDataType.BYTE) == 1;
    }

    return false;
  }

  // Set string
  public void setString(String key, String value) {
    // Writes go through meta's container while reads use the container captured at construction;
    // changes reach an item only after applyTo.
    this.meta.getPersistentDataContainer().set(new NamespacedKey(this.plugin, key), PersistentDataType.STRING, value);
  }

  // Remove the tag if present with this type
  public void remove(String key, NbtType type) {
    // Removes only when the key holds the given type, so remove("x", STRING) leaves an integer
    // stored under x untouched.
    if (this.has(key, type)) {
      this.meta.getPersistentDataContainer().remove(new NamespacedKey(this.plugin, key));
    }
  }

  // Get int
  public Integer getInt(String key) {
    NamespacedKey nkey = this.namespacedKey(key);
    if (this.container.has(nkey, PersistentDataType.INTEGER)) {
      return this.container.get(nkey, PersistentDataType.INTEGER);
    }

    // An absent key reads as 0, so callers cannot tell a missing value from a stored 0.
    return 0;
  }

  // Set integer
  public void setInt(String key, Integer value){
    this.meta.getPersistentDataContainer().set(this.namespacedKey(key), PersistentDataType.INTEGER, value);
  }

  // Set a short
  public void setShort(String key, Short value){
    this.meta.getPersistentDataContainer().set(this.namespacedKey(key), PersistentDataType.SHORT, value);
  }

  // Set a boolean
  public void setBoolean(String key, Boolean value){
    this.meta.getPersistentDataContainer().set(this.namespacedKey(key), PersistentDataType.BYTE, (byte)(value ? 1 : 0));
  }

  // Set a double
  public void setDouble(String key, Double value) {
    this.meta.getPersistentDataContainer().set(this.namespacedKey(key), PersistentDataType.DOUBLE, value);
  }

  // Get a long
  public Long getLong(String key){
    NamespacedKey nkey = this.namespacedKey(key);
    if (this.container.has(nkey, PersistentDataType.LONG)) {
      return this.container.get(nkey, PersistentDataType.LONG);
    }

    return 0L;
  }

  // Set a long
  public void setLong(String key, Long value){
    this.meta.getPersistentDataContainer().set(this.namespacedKey(key), PersistentDataType.LONG, value);
  }

  // Set several string values
  public void setAll(Map<String, String> map) {
    try {
      // Writes each entry as a string; if one write throws, the trace is printed and entries
      // already written stay in the meta.
      map.forEach((key, value) -> this.meta.getPersistentDataContainer().set(new NamespacedKey(this.plugin, key), PersistentDataType.STRING, value));
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  // Check if the tag has this key
  public boolean has(String key, NbtType type){
    switch (type) {
      case BOOLEAN:
        // Booleans are stored as bytes, so BOOLEAN is checked against BYTE.
        return this.container.has(new NamespacedKey(this.plugin, key), PersistentDataType.BYTE);

      case INTEGER:
        return this.container.has(new NamespacedKey(this.plugin, key), PersistentDataType.INTEGER);

      case LONG:
        return this.container.has(new NamespacedKey(this.plugin, key), PersistentDataType.LONG);

      case SHORT:
        return this.container.has(new NamespacedKey(this.plugin, key), PersistentDataType.SHORT);

      case STRING:
        return this.container.has(new NamespacedKey(this.plugin, key), PersistentDataType.STRING);

      default:
        return false;
    }
  }

  // Write the meta back to the item
  public void applyTo(ItemStack item) {
    // getItemMeta hands out a copy, so edits stay off the item until the meta is set back here.
    item.setItemMeta(this.meta);
  }

  // Use the item to populate an NbtWrapper object.
  public static NbtWrapper of(ItemStack item) {

    ItemMeta meta = item.getItemMeta();

    // Without meta there is no container, so the wrapper built here has none.
    if (meta == null) {
      return new NbtWrapper();
    }

    PersistentDataContainer container = meta.getPersistentDataContainer();
    return new NbtWrapper(container, meta, PluginMain.instance);
  }

  @Deprecated
  public static NbtWrapper fromTag(String tag) {
    // Ignores the tag and returns an empty wrapper.
    return new NbtWrapper();
  }

  @Override
  public String toString() {
    return "SafeNBT(" + describe() + ")";
  }

  public String describe() {
    // Gives the text null when the wrapper was built without a container.
    return Objects.toString(this.container);
  }

}
