/*
 * Bootstraps the plugin: on enable it publishes itself through the static instance, starts an
 * Updater, opens the data, config and messages ConfigManagers, reads the chat prefix, starts the
 * PortalController, creates the PortalListener and binds one PortalCommandExecutor as both
 * executor and tab completer of its main command. Getters hand the loaded configs and the
 * controller to other classes.
 */
package me.strom.playerportals;

import net.gravitydevelopment.updater.Updater;

import org.bukkit.plugin.java.JavaPlugin;

import unnamed.ConfigManager;
import unnamed.PortalCommandExecutor;
import unnamed.PortalListener;

public final class PluginMain extends JavaPlugin {
    private ConfigManager messagesConfig;
    private ConfigManager defaultMessagesConfig;
    private ConfigManager dataConfig;
    private ConfigManager mainConfig;
    private PortalCommandExecutor portalCommand;
    /**
     * Created with the plugin object, before onEnable runs; its constructor builds the
     * ProtectionManager, but hooks and settings load only when start is called.
     */
    private PortalController portalController = new PortalController();

    public static String prefix;
    public static boolean debug = false;
    public static PluginMain instance;

    @Override
    public void onEnable() {
        // Set first because PortalController.start, called below, reads PluginMain.instance.
        instance = this;

        new Updater(this, 1004283, this.getFile(), Updater.UpdateType.DEFAULT, false);
        this.dataConfig = new ConfigManager(this, "data");
        this.mainConfig = new ConfigManager(this, "config");
        ConfigManager.saveDefault("config", "config.default");
        this.messagesConfig = new ConfigManager(this, "messages");
        ConfigManager.saveDefault("messages", "messages.default");
        this.defaultMessagesConfig = new ConfigManager(this, "messages.default");

        // Falls back to an empty prefix when the key is absent.
        prefix = this.mainConfig.getConfig().getString("prefix", "");

        portalController.start();

        new PortalListener();

        this.portalCommand = new PortalCommandExecutor(this, "portal");
        this.getCommand(portalCommand.getMainCommand()).setExecutor(portalCommand);
        this.getCommand(portalCommand.getMainCommand()).setTabCompleter(portalCommand);
    }

    @Override
    public void onDisable() {}

    public ConfigManager getMessagesConfig() {
        return this.messagesConfig;
    }

    public ConfigManager getDefaultMessagesConfig() {
        return this.defaultMessagesConfig;
    }

    public ConfigManager getDataConfig() {
        return this.dataConfig;
    }

    public ConfigManager getMainConfig() {
        return this.mainConfig;
    }

    public PortalController getPortalController() {
        return this.portalController;
    }

}
