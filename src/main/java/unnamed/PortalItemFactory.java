package unnamed;

import java.util.Collections;

import me.strom.playerportals.PluginMain;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PortalItemFactory {

    /**
     * Picks a random id in 1..10000 and re-rolls by recursion until it is not a key under "ids".
     */
    public static int nextFreeId() {
        // Attempt to get a random ID
        int try_id = Utils.randomInt(1, 10000);

        // Maximum ID number is 10^4

        FileConfiguration file = PluginMain.instance.getDataConfig().getConfig();

        // Check if the next free id is already in use
        ConfigurationSection section = file.getConfigurationSection("ids");

        // Only top-level keys are checked, since getKeys(false) does not descend. A missing
        // section holds no ids.
        if(section != null && section.getKeys(false).contains(String.valueOf(try_id)))
            // This id is in use, re-roll
            return nextFreeId();

        return try_id;
    }

    /**
     * An id of 0 means "allocate a fresh id"; height 1 is the default and is not written to NBT.
     */
    public static ItemStack createItem(int id, String name, int height, PortalBlockType block_type) {
        ItemStack item = new ItemStack(block_type.getMaterial());

        NbtWrapper nbt = NbtWrapper.of(item);

        if(id == 0)
            id = nextFreeId();

        nbt.setBoolean("portal", true);
        nbt.setInt("id", id);

        if(name != null)
            nbt.setString("name", name);

        if(height != 1)
            nbt.setInt("height", height);

        // NBT changes are written back to the item before its meta is read, so the meta below
        // carries the tags.
        nbt.applyTo(item);

        ItemMeta meta = item.getItemMeta();
        assert meta != null;

        // Name reads "Portal Frame" in pink or "Portal Hopper" in blue, plus the grey name in
        // brackets when one is given.
        meta.setDisplayName(Utils.colorize(
                (block_type == PortalBlockType.PORTAL ? "&d" : "&9") + "Portal " + (block_type == PortalBlockType.PORTAL ? "Frame" : "Hopper") + (name != null ? " &7(" + name + ")" : "")));

        // An id of -1 hides the lore line even when showId is on.
        if(PluginSettings.showId && id != -1)
            meta.setLore(Collections.singletonList(Utils.colorize("&8ID: " + id)));

        item.setItemMeta(meta);

        return item;
    }


    public static ItemStack createItem(int id, String name, PortalBlockType block_type) {
        return createItem(id, name, 1, block_type);
    }
}
