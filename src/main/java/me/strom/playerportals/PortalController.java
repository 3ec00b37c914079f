package me.strom.playerportals;

import unnamed.PluginSettings;
import unnamed.PortalLoader;
import unnamed.UpdateChecker;

/**
 * Owns the single PortalLoader and drives start and reload of saved portal state and settings.
 */
public class PortalController {
    private final PortalLoader loader;

    public PortalController() {
        this.loader = new PortalLoader();
    }

    public void start() {
        new UpdateChecker(PluginMain.instance, 21537);
        this.reload();
    }

    /**
     * Loads portals before settings; reload can be called again at runtime to refresh both.
     */
    public void reload() {
        this.loader.start();
        PluginSettings.load();
    }

    public PortalLoader getLoader() {
        return this.loader;
    }
}
