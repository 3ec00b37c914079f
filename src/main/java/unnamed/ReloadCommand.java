/*
 * Handles the reload subcommand: it rereads the main, messages and data configs, rebuilds the
 * shared portal list, reloads the portal controller and reports success to the sender. Players and
 * the console take the same path, since runAsPlayer hands straight off to run.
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

public class ReloadCommand extends SubCommand {
    public ReloadCommand(PluginMain plugin) {
        super(plugin);
        this.permission = "playerportals.command.reload";
    }

    @Override
    public void runAsPlayer(Player sender, String[] sub) {
        this.run(sender, sub);
    }

    @Override
    public void run(CommandSender sender, String[] sub) {
        this.plugin.getMainConfig().reload();
        this.plugin.getMessagesConfig().reload();
        this.plugin.getDataConfig().reload();
        
        // Clearing before load keeps entries from before the reload from staying alongside the
        // ones just read.
        PortalListener.sharedPortals.portals.clear();
        PortalListener.sharedPortals.load();
        this.plugin.getPortalController().reload();
        
        sender.sendMessage(Utils.colorize(PluginSettings.messages.getString("reload_success")));
    }

    @Override
    public CommandMode getType() {
        return CommandMode.SUB;
    }

    @Override
    public String getName() {
        return "reload";
    }

    public String tagKey = "portal";

    @Override
    public List<String> getAliases() {
        return Arrays.asList("reload");
    }

    @Override
    public List<String> complete(CommandSender sender, int length, String hint, String[] sub) {
        // No options are ever added, so tab completion returns an empty list for any hint.
        List<String> result = new ArrayList<>();
        List<String> options = new ArrayList<>();
        StringUtil.copyPartialMatches(hint, options, result);
        Collections.sort(result);
        return result;
    }
}
