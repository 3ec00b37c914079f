package me.strom.playerportals;

import unnamed.PluginSettings;
import unnamed.ProtectionManager;
import unnamed.UpdateChecker;

/**
 * Owns the single ProtectionManager and drives start and reload of the protection hooks and
 * settings.
 */
public class PortalController {
    private final ProtectionManager protection;

    public PortalController() {
        this.protection = new ProtectionManager();
    }

    public void start() {
        new UpdateChecker(PluginMain.instance, 21537);
        this.reload();
    }

    /**
     * Loads the protection hooks before settings; reload can be called again at runtime to refresh
     * both.
     */
    public void reload() {
        this.protection.start();
        PluginSettings.load();
    }

    public ProtectionManager getProtection() {
        return this.protection;
    }
}
