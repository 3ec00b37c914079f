/*
 * Sends each line of the "help" list from the messages config, with %prefix% replaced and the line
 * formatted, to players and the console alike; a missing key sends nothing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.strom.playerportals.PluginMain;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

public class HelpCommand extends SubCommand {

    public HelpCommand(PluginMain plugin) {
        super(plugin);
        this.permission = "playerportals.command.help";
    }

    /**
     * Players get exactly the same output as the console.
     */
    @Override
    public void runAsPlayer(Player sender, String[] sub) { run(sender, sub); }

    @Override
    public void run(CommandSender sender, String[] sub) {
        // Each config line becomes its own message, sent in config order.
        for(String s : plugin.getMessagesConfig().getConfig().getStringList("help")) sender.sendMessage(Utils.format(s.replace("%prefix%", PluginMain.prefix)));
    }

    @Override
    public CommandMode getType() {
        return CommandMode.SUB;
    }

    @Override
    public String getName() {
        return "help";
    }

    @Override
    public List<String> getAliases() {
        return Arrays.asList("help");
    }

    @Override
    public List<String> complete(CommandSender sender, int length, String hint, String[] sub) {
        List<String> result = new ArrayList<>();
        // With no options, every completion request returns an empty list.
        List<String> options = new ArrayList<>();
        StringUtil.copyPartialMatches(hint, options, result);
        Collections.sort(result);
        return result;
    }
}
