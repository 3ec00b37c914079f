/*
 * Keeps an in-memory map from location to Portal and mirrors it into the data config under
 * ids.<id>, with entry and exit subsections holding a serialized location and yaw plus shared
 * name, height (h) and block type (t) keys. load rebuilds the map from that config; the add,
 * remove, rename, height and delete calls write the config, save it, then update the map. Lookups
 * scan every key by distance, so results for overlapping portals follow HashMap iteration order.
 * Height-2 portals added at runtime get a second, virtual map entry one block up.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import me.strom.playerportals.PluginMain;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class PortalRegistry {

    private final PluginMain plugin;
    /**
     * Several keys can share one id: an entry, an exit and a virtual block above each height-2
     * one.
     */
    public Map<Location, Portal> portals;

    public PortalRegistry() {
        this.plugin = JavaPlugin.getPlugin(PluginMain.class);
        this.portals = new HashMap<>();
    }

    public void load() {
        FileConfiguration file = PluginMain.instance.getDataConfig().getConfig();
        ConfigurationSection section = file.getConfigurationSection("ids");

        if(section == null)
            return;

        Set<String> keys = section.getKeys(false);
        if(keys.isEmpty())
            return;

        for (String sid : keys) {
            // Keys are parsed as ints; a non-numeric key throws NumberFormatException.
            int id = Integer.parseInt(sid);
            PortalRecord record = new PortalRecord(id);

            if(this.hasEntry(id)) {
                record.loadEntry();

                if(record.entryLocation == null)
                    return;

                portals.put(record.entryLocation, new Portal(id, PortalType.ENTRY, record.blockType, record.height, record.name, record.entryYaw));
            }

            if(this.hasExit(id)) {
                record.loadExit();

                if(record.exitLocation == null)
                    return;

                portals.put(record.exitLocation, new Portal(id, PortalType.EXIT, record.blockType, record.height, record.name, record.exitYaw));
            }
        }
    }

    public Portal findPortal(Location where) {
        for(Map.Entry<Location, Portal> e : portals.entrySet()) {
            Location portalLoc = e.getKey();
            // Returns the first portal within 1.49 blocks in map iteration order, or null when
            // none is that close.
            if(Utils.distance(where, portalLoc) <= 1.49)
                return e.getValue();
        }

        return null;
    }

    public Portal findExactPortal(Location where) {
        double closest = 0;
        Portal ref = null;

        // ref is overwritten on every key within 1.0, so the last match in iteration order is
        // returned.
        for(Map.Entry<Location, Portal> e : portals.entrySet()) {
            Location portalLoc = e.getKey();
            double d = Utils.distance(where, portalLoc);
            if(d <= 1.){
                if(d>closest)
                    closest = d;
                ref = e.getValue();
            }
        }

        return ref;
    }

    public Map.Entry<Location, Portal> findPortalEntry(Location where) {
        for(Map.Entry<Location, Portal> e : portals.entrySet()) {
            Location portalLoc = e.getKey();
            // Same scan as findPortal with a 1.5 limit, returning the map entry so callers also
            // get the stored key.
            if(Utils.distance(where, portalLoc) <= 1.5)
                return e;
        }

        return null;
    }

    public boolean isNearPortal(Location where, float r) {
        for(Map.Entry<Location, Portal> e : portals.entrySet()) {
            Location portalLoc = e.getKey();
            if(Utils.distance(where, portalLoc) <= r)
                return true;
        }

        return false;
    }

    /**
     * Produces world,x,y,z with full double coordinates, for example world,10.0,64.0,-3.0.
     */
    private String serializeLocation(Location loc) {
        return loc.getWorld().getName() + "," + loc.getX() + "," + loc.getY() + "," + loc.getZ();
    }

    /**
     * Persists the exit location and yaw before touching the map. Name, height and block type come
     * from any loaded portal with the same id, else from the stored record; nbt_name is used and
     * stored only when the record has no name.
     */
    public void addExit(Location at, int id, float yaw, String nbt_name) {
        plugin.getDataConfig().getConfig().set("ids." + id + ".exit.loc", serializeLocation(at));
        plugin.getDataConfig().getConfig().set("ids." + id + ".exit.yaw", yaw);
        plugin.getDataConfig().save(false);

        int height = 1;
        PortalBlockType block_type = PortalBlockType.PORTAL;
        String name;

        // Search if an entry already exists
        for(Portal p : portals.values()) {
            if(p.id == id){
                name = p.name;
                height = p.height;
                block_type = p.blockType;

                // For height 2 a second virtual Portal is keyed at the block-aligned location one
                // block up, so lookups near the upper block match too.
                portals.put(at, new Portal(id, PortalType.EXIT, block_type, height, name, yaw));
                // Add virtual portal
                if(height == 2)
                    portals.put(at.getBlock().getLocation().add(0, 1, 0), new Portal(id, PortalType.EXIT,
                            block_type, height, name, yaw, true));
                // The loaded portal already supplied name and height, so the stored record is not
                // read.
                return;
            }
        }

        PortalRecord record = new PortalRecord(id);
        height     = record.height;
        block_type = record.blockType;

        if((name = record.name) == null) {
            // Read name from NBT
            name = nbt_name;
            plugin.getDataConfig().getConfig().set("ids." + id + ".name", name);
            plugin.getDataConfig().save(false);

        }

        portals.put(at, new Portal(id, PortalType.EXIT, block_type, height, name, yaw));

        if(height == 2)
            portals.put(at.getBlock().getLocation().add(0, 1, 0), new Portal(id, PortalType.EXIT,
                    block_type, height, name, yaw, true));
    }

    /**
     * Like addExit, but also stores the hopper type under t and, when no name is stored yet, takes
     * the height from nbt_height. The block_type argument only decides t; the Portal gets the type
     * of an existing same-id portal or of the record.
     */
    public void addEntry(Location at, int id, float yaw, String nbt_name, int nbt_height, PortalBlockType block_type) {
        plugin.getDataConfig().getConfig().set("ids." + id + ".entry.loc", serializeLocation(at));
        plugin.getDataConfig().getConfig().set("ids." + id + ".entry.yaw", yaw);
        if(block_type == PortalBlockType.HOPPER)
            plugin.getDataConfig().getConfig().set("ids." + id + ".t", PortalBlockType.HOPPER.type);

        plugin.getDataConfig().save(false);

        int height = 1;
        String name;

        for(Portal p : portals.values()) {
            if(p.id == id){
                name = p.name;
                height = p.height;
                block_type = p.blockType;

                portals.put(at, new Portal(id, PortalType.ENTRY, block_type, height, name, yaw));
                // Add virtual portal
                if(height == 2)
                    portals.put(at.getBlock().getLocation().add(0, 1, 0), new Portal(id, PortalType.ENTRY,
                            block_type, height, name, yaw, true));
                return;
            }
        }

        PortalRecord record = new PortalRecord(id);
        height     = record.height;
        block_type = record.blockType;

        if((name = record.name) == null){
            height = nbt_height;
            // Height 1 is not written, so the h key exists only for other heights.
            if(height != 1)
                plugin.getDataConfig().getConfig().set("ids." + id + ".h", height);
            // Read name from NBT
            name = nbt_name;
            plugin.getDataConfig().getConfig().set("ids." + id + ".name", name);
            plugin.getDataConfig().save(false);

        }

        portals.put(at, new Portal(id, PortalType.ENTRY, block_type, height, name, yaw));

        if(height == 2)
            portals.put(at.getBlock().getLocation().add(0, 1, 0), new Portal(id, PortalType.ENTRY,
                    block_type, height, name, yaw, true));
    }

    public void addEntry(Location at, int id, float yaw, String nbt_name) {
        addEntry(at, id, yaw, nbt_name, 1, PortalBlockType.PORTAL);
    }

    public void addEntry(Location at, int id, float yaw, String nbt_name, int nbt_height) {
        addEntry(at, id, yaw, nbt_name, nbt_height, PortalBlockType.PORTAL);
    }

    /**
     * at must be a key of the map. A non-virtual height-2 portal also drops the key one block up,
     * a virtual one drops the key one block down, and then the key itself is removed.
     */
    public void removePortal(Location at) {
        Portal portal = portals.get(at);

        if(portal.type == PortalType.ENTRY)
            plugin.getDataConfig().getConfig().set("ids." + portal.id + ".entry", null);
        else if(portal.type == PortalType.EXIT)
            plugin.getDataConfig().getConfig().set("ids." + portal.id + ".exit", null);
        plugin.getDataConfig().save(false);

        if(portal.height == 2 && !portal.virtual)
            portals.remove(at.clone().add(0, 1, 0));
        else if(portal.virtual)
            portals.remove(at.clone().add(0, -1, 0));

        portals.remove(at);
    }

    /**
     * Updates every loaded Portal with this id, so the entry, exit and any virtual copies all take
     * the new name.
     */
    public void renamePortal(int id, String name) {
        plugin.getDataConfig().getConfig().set("ids." + id + ".name", name);
        plugin.getDataConfig().save(false);

        for(Portal portal : portals.values()) {
            if(portal.id == id)
                portal.name = name;
        }
    }

    /**
     * h is written even when height is 1, unlike addEntry; loaded portals of this id change in
     * place, but no virtual keys are added or removed.
     */
    public void setHeight(int id, int height) {
        plugin.getDataConfig().getConfig().set("ids." + id + ".h", height);
        plugin.getDataConfig().save(false);

        for(Portal portal : portals.values()) {
            if(portal.id == id)
                portal.height = height;
        }
    }

    /**
     * True only when both entry and exit subsections are set in the data config, whatever the
     * in-memory map holds.
     */
    public boolean isComplete(int id) {
        String entryNode = "ids." + id + ".entry";
        String exitNode = "ids." + id + ".exit";

        return plugin.getDataConfig().getConfig().isSet(entryNode) && plugin.getDataConfig().getConfig().isSet(exitNode);

    }

    public boolean hasEntry(int id) {
        return plugin.getDataConfig().getConfig().isSet("ids." + id + ".entry");
    }

    public boolean hasExit(int id) {
        return plugin.getDataConfig().getConfig().isSet("ids." + id + ".exit");
    }

    /**
     * Without an ids section nothing is removed from the config or the map. Otherwise the whole id
     * subtree is cleared and saved, and every map key of that id is removed through the iterator,
     * which avoids ConcurrentModificationException.
     */
    public void deletePortal(int id) {
        ConfigurationSection section = plugin.getDataConfig().getConfig().getConfigurationSection("ids");
        if(section == null)
            return;
        section.set(String.valueOf(id), null);
        plugin.getDataConfig().save(false);

        for(Iterator<Map.Entry<Location, Portal>> it = portals.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Location, Portal> e = it.next();
            if(e.getValue().id == id) {
                it.remove();
            }
        }
    }
}
