/*
 * Base type for the subcommands the executor dispatches: each gives a name, aliases, a player run
 * path, a general run path and tab completion, and registers under the main commands from
 * getBaseAliases. The message helpers read a string list from the messages config and fill caller
 * placeholders before sending.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;
import me.strom.playerportals.PluginMain;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permissible;

public abstract class SubCommand {
    protected PluginMain plugin;

    public SubCommand(PluginMain plugin){
        this.plugin = plugin;
    }

    public abstract void runAsPlayer(Player sender, String[] sub);
    public abstract void run(CommandSender sender, String[] sub);

    /**
     * Reads the permission field at call time, so a subclass constructor that assigns it changes
     * the node checked.
     */
    public boolean checkPermission(Permissible sender) {
        return sender.hasPermission(this.permission);
    }

    public abstract String getName();
    public abstract List<String> getAliases();
    public CommandMode getType(){
        return CommandMode.SUB;
    }

    public List<String> getBaseAliases(){
        return Arrays.asList("pp", "portal");
    }

    public abstract List<String> complete(CommandSender sender, int length, String hint, String[] sub);

    /**
     * Node checked when a subclass sets none.
     */
    public String permission = "playerportals.use";

    /**
     * Caller values are replaced first, then PlaceholderAPI placeholders for player senders when
     * that plugin is enabled, and each line goes through Utils.format. For example, {"%name%":
     * "Steve"} turns "Hi %name%" into "Hi Steve".
     */
    public void sendFormatted(CommandSender sender, String node, Map<String, String> placeHolders){
        List<String> message = new ArrayList<String>();
        for (String s : getMessageLines(node)){
            // Keys are literal text, applied in the map's iteration order.
            for (String key : placeHolders.keySet()){
                s = s.replace(key, placeHolders.get(key));
            }
            if(sender instanceof Player) {
                Player player = (Player) sender;
                if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI"))
                    s = PlaceholderAPI.setPlaceholders(player, s);
            }
            message.add(s);
        }
        for (String s : message) {
            sender.sendMessage(Utils.format(s));
        }
    }

    protected void broadcastFormatted(CommandSender sender, String node, Map<String, String> placeHolders){
        for (String s : getMessageLines(node)){

            if(sender instanceof Player) {
                Player player = (Player) sender;
                if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI"))
                    s = PlaceholderAPI.setPlaceholders(player, s);
            }
            // Here the order is reversed: PlaceholderAPI runs first, then caller values, and lines
            // are broadcast without Utils.format.
            for (String key : placeHolders.keySet()){
                s = s.replace(key, placeHolders.get(key));
            }

            Bukkit.broadcastMessage(s);
        }
    }

    /**
     * A key absent from the messages config gives no lines, so nothing is sent.
     */
    private List<String> getMessageLines(String node){
        return plugin.getMessagesConfig().getConfig().isSet(node) ?
                plugin.getMessagesConfig().getConfig().getStringList(node) : new ArrayList<>();
    }
}
