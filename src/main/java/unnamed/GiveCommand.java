/*
 * Gives one portal item to a player and offers tab completion for the target name and block type.
 * Both run paths read sub[1] as the target name and sub[2] as the type, and any type word other
 * than "hopper", in any case, yields PORTAL.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.strom.playerportals.PluginMain;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

public class GiveCommand extends SubCommand {

    public GiveCommand(PluginMain plugin) {
        super(plugin);
        this.permission = "playerportals.command.give";
    }

    @Override
    public void runAsPlayer(Player sender, String[] sub) {
        Player target = sender;
        PortalBlockType block_type = PortalBlockType.PORTAL;

        // An unknown or offline name gives a null target, and then nothing is given.
        if(sub.length > 1) target = Bukkit.getPlayer(sub[1]);
        if(sub.length > 2) block_type = sub[2].equalsIgnoreCase("hopper") ? PortalBlockType.HOPPER : PortalBlockType.PORTAL;

        if(target != null) target.getInventory().addItem(PortalItemFactory.createItem(-1, null, block_type));
    }

    @Override
    public void run(CommandSender sender, String[] sub) {
        // The console has no default target, so "give" with no name gives nothing.
        Player target = null;
        PortalBlockType block_type = PortalBlockType.PORTAL;

        if(sub.length > 1) target = Bukkit.getPlayer(sub[1]);
        if(sub.length > 2) block_type = sub[2].equalsIgnoreCase("hopper") ? PortalBlockType.HOPPER : PortalBlockType.PORTAL;

        if(target != null) target.getInventory().addItem(PortalItemFactory.createItem(-1, null, block_type));
    }

    @Override
    public CommandMode getType() {
        return CommandMode.SUB;
    }

    @Override
    public String getName() {
        return "give";
    }

    public String defaultType = "portal";

    @Override
    public List<String> getAliases() {
        return Arrays.asList("give");
    }

    @Override
    public List<String> complete(CommandSender sender, int length, String hint, String[] sub) {
        List<String> result = new ArrayList<>();
        List<String> options = new ArrayList<>();
        // The executor completes the first argument from subcommand aliases, so nothing is offered
        // here.
        if(length == 1) return result;

        if(length == 2){
            // Player names are offered only when the sender is a player.
            if(sender instanceof Player) for(Player p : Bukkit.getOnlinePlayers()) {
                options.add(p.getName());
            }
        }
        if(length == 3){
            // Run treats "frame" like any non-hopper word, so it gives a PORTAL item.
            options.add("frame");
            options.add("hopper");
        }

        StringUtil.copyPartialMatches(hint, options, result);
        Collections.sort(result);
        return result;
    }
}
