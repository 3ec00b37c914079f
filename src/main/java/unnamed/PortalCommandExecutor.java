/*
 * Routes one main command and its tab completion to the registered subcommands. The constructor
 * keeps only the subcommands whose base aliases include the main command name. onCommand takes the
 * first kept subcommand that is SELF or that matches the first argument by name or alias, checks
 * its permission, and runs it. Players go through runAsPlayer and other senders through run; with
 * no arguments it prints the usage lines at usagePath.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.strom.playerportals.PluginMain;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

public class PortalCommandExecutor implements CommandExecutor, TabCompleter {

	public String getMainCommand() {
		return mainCommand;
	}

    private PluginMain plugin;

    private List<SubCommand> subCommands = new ArrayList<>();

    private String mainCommand;

    /**
     * Messages key for the lines shown when the command gets no arguments; setUsagePath replaces
     * it.
     */
    private String usagePath = "help";

    public PortalCommandExecutor(PluginMain plugin, String mainCmd) {
        this.plugin = plugin;
        this.mainCommand = mainCmd;

        List<SubCommand> subs = new ArrayList<>();

        subs.add(new HelpCommand(plugin));
        subs.add(new ReloadCommand(plugin));
        subs.add(new GiveCommand(plugin));
        subs.add(new SetNameCommand(plugin));
        subs.add(new SetHeightCommand(plugin));

        // Help and Give keep the base aliases pp and portal, so they register only when mainCmd is
        // one of those; list order is the order used for matching.
        for(SubCommand cmd : subs){
            if(cmd.getBaseAliases().contains(mainCmd)) subCommands.add(cmd);
        }
    }

    public void setUsagePath(String usage_path){ this.usagePath = usage_path; }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] sub) {
        // Returning false lets Bukkit answer with the command's usage text while the plugin is
        // disabled.
        if(!plugin.isEnabled()) return false;
         if(sub.length == 0) {
            for(String s1 : plugin.getMessagesConfig().getConfig().getStringList(usagePath)) {
                sender.sendMessage(Utils.format(s1.replace("%prefix%", PluginMain.prefix)));
            }
            return true;
         }

         for(SubCommand command : subCommands){
            // Aliases are compared with the lowercased argument, so they must be stored in lower
            // case. A SELF subcommand matches any input and hides every command after it, and a
            // match ends dispatch even when permission is refused.
            if((command.getType() == CommandMode.SELF || sub[0].equalsIgnoreCase(command.getName()) || command.getAliases().contains(sub[0].toLowerCase()))) {
                if(!command.checkPermission(sender)){
                    sender.sendMessage(PluginSettings.messages.getColoredString("no-permission"));
                }else{
                    if (sender instanceof Player) {
                        command.runAsPlayer((Player) sender, sub);
                    }else {
                     command.run(sender, sub);
                    }
                }
                return true;
            }
         }
        sender.sendMessage(PluginSettings.messages.getColoredString("invalid-command"));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] sub) {
        try{
            if(!plugin.isEnabled()) return Collections.emptyList();
            // For the first argument, aliases of permitted SUB commands are offered, but the first
            // permitted SELF command takes over completion entirely.
            if(sub.length == 1){
                List<String> subs = new ArrayList<>();
                List<String> result = new ArrayList<>();

                for(SubCommand command : subCommands){
                    if(command.checkPermission(sender)){
                        if(command.getType() == CommandMode.SUB) subs.addAll(command.getAliases());
                        else return command.complete(sender, 1, sub[0], sub);
                    }
                }

                StringUtil.copyPartialMatches(sub[0], subs, result);
                Collections.sort(result);
                return result;
            }else if(sub.length > 1){
                for(SubCommand command : subCommands){
                    // Only aliases are checked here, not getName. For example, "/pp give Steve h"
                    // gives sub ["give","Steve","h"], so complete gets length 3 and hint "h".
                    if((command.getType() == CommandMode.SELF || command.getAliases().contains(sub[0].toLowerCase()))) {
                        if (command.checkPermission(sender)) {
                            return command.complete(sender, sub.length, sub[sub.length - 1], sub);
                        } else return new ArrayList<>();
                    }
                }
            }
        }catch (Exception ignored){
            // Any error yields an empty list and is logged only in debug mode.
            if (PluginMain.debug) System.out.println("[PP] tab complete failure");
        }
        return new ArrayList<>();
    }
}
