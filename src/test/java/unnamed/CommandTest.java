/*
 * JUnit tests that drive /portal and its pp alias through the test server as the operator Alex,
 * the non-operator Bob or the console. They cover the files written on first start, the help text,
 * reload re-reading config, messages and data, permission refusals, tab completion, and a restart
 * whose update check fails. Replies are compared after colour codes are applied, so expected
 * strings hold section sign codes.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class CommandTest extends HostTest {
    /**
     * First help line as shown to the sender, with "&" codes already turned into section sign
     * codes.
     */
    static final String FIRST = "§8[§dPortals§8]§r §7Commands:";

    /**
     * Clears the sender's messages first, so the copy holds only this command's replies and later
     * commands cannot change it.
     */
    List<String> run(Player p, String line) {
        p.getMessages().clear();
        server.dispatch(p, line);
        return List.copyOf(p.getMessages());
    }

    /**
     * Overwrites a file in the data folder; the plugin sees it only after a reload.
     */
    void write(String name, String yaml) throws Exception {
        Files.writeString(new File(plugin.getDataFolder(), name).toPath(), yaml);
    }

    @Test // first start writes the files; bare /portal, help and the pp alias print the help
    void firstStartAndHelp() {
        // HostTest starts a fresh server before each test, so these files come from the plugin's
        // own first start.
        for (String f : List.of("config.yml", "messages.yml", "messages.default.yml", "data.yml"))
            assertTrue(new File(plugin.getDataFolder(), f).isFile(), f);
        List<String> help = run(alex, "portal help");
        assertEquals(5, help.size());
        assertEquals(FIRST, help.get(0));
        // No raw "&" codes or "%" placeholders may be left in the help the player sees.
        assertTrue(help.stream().noneMatch(s -> s.contains("&") || s.contains("%")), help.toString());
        assertEquals(help, run(alex, "portal"));
        assertEquals(help, run(alex, "pp help"));
        // The console's messages are not cleared; on a fresh server they hold only this reply.
        server.dispatch(server.getConsoleSender(), "pp");
        assertEquals(help, server.getConsoleSender().getMessages());
    }

    @Test // reload re-reads config.yml, messages.yml and data.yml and rebuilds the registry
    void reloadRereadsFiles() throws Exception {
        write("config.yml", "show-id: false\n");
        write("messages.yml", "help: ['&bhi']\nreload_success: '&eDone'\n");
        // Data layout read by reload: ids.<id>.name and ids.<id>.entry with loc as "world,x,y,z"
        // and a yaw.
        write("data.yml", "ids:\n  7:\n    name: Home\n    entry:\n      loc: world,5.0,65.0,5.0\n      yaw: 0\n");
        List<String> reply = run(alex, "portal reload");
        // The shared registry is keyed by the entry's block location; the id 7 from the file must
        // come through.
        Portal p = PortalListener.sharedPortals.portals.get(new Location(world, 5, 65, 5));
        // assertAll reports every failed check together instead of stopping at the first.
        assertAll(
                () -> assertEquals(List.of("§eDone"), reply),
                () -> assertFalse(PluginSettings.showId),
                () -> assertEquals(List.of("§bhi"), run(alex, "portal help")),
                () -> assertEquals(7, p == null ? -1 : p.id));
        // An empty ids section must leave the registry empty, so reload rebuilds it rather than
        // merging into it.
        write("data.yml", "ids: {}\n");
        run(alex, "pp reload");
        assertEquals(0, PortalListener.sharedPortals.portals.size());
    }

    @Test // unknown sub-command, and sub-commands the sender lacks the permission for
    void refusals() {
        assertEquals(List.of("§cUnknown command, see /portal help."), run(alex, "portal nope"));
        // The second argument false makes Bob a non-operator.
        Player bob = server.join("Bob", false);
        String denied = "§cYou do not have permission to do that.";
        assertEquals(List.of(denied), run(bob, "portal give Bob hopper"));
        assertEquals(Material.AIR, bob.getInventory().getItemInMainHand().getType());
        assertEquals(List.of(denied), run(bob, "portal reload"));
        // The give permission node on its own is enough for give to work for Bob.
        bob.setPermission("playerportals.command.give", true);
        run(bob, "portal give Bob hopper");
        assertTrue(NbtWrapper.of(bob.getInventory().getItemInMainHand()).getBoolean("portal"));
    }

    @Test // completion offers only permitted sub-commands, then give's players and types
    void tabCompletion() {
        Player bob = server.join("Bob", false);
        // Completions come back in alphabetical order; Bob lacks give and reload, so those are not
        // offered to him.
        assertEquals(List.of("give", "help", "reload", "setheight", "setname"), server.tabComplete(alex, "portal "));
        assertEquals(List.of("help", "setheight", "setname"), server.tabComplete(bob, "pp "));
        assertEquals(List.of("setheight", "setname"), server.tabComplete(bob, "portal se"));
        assertEquals(List.of(), server.tabComplete(bob, "portal re"));
        // Without the give permission, Bob gets no player names after "give".
        assertEquals(List.of(), server.tabComplete(bob, "portal give "));
        assertEquals(List.of("Alex", "Bob"), server.tabComplete(alex, "portal give "));
        // "b" matches Bob, so the prefix match ignores case.
        assertEquals(List.of("Bob"), server.tabComplete(alex, "portal give b"));
        assertEquals(List.of("frame", "hopper"), server.tabComplete(alex, "portal give Bob "));
        assertEquals(List.of("hopper"), server.tabComplete(alex, "portal give Bob h"));
    }

    @Test // with no network the start goes on and the failed update check is one warning line
    void startSurvivesFailedUpdateCheck() throws Exception {
        // The update check runs on a scheduler thread, so the handler appends from there while the
        // test thread reads the list.
        List<LogRecord> logged = new CopyOnWriteArrayList<>();
        Handler h = new Handler() {
            public void publish(LogRecord r) { if (r.getMessage().contains("update")) logged.add(r); }
            public void flush() {}
            public void close() {}
        };
        plugin.getLogger().addHandler(h);
        try {
            server.disable(plugin);
            // The check from the first start may have finished before the handler was attached, so
            // the restart runs it again.
            server.enable(plugin); // a restart runs the check again, now observed
            assertTrue(plugin.isEnabled());
            assertEquals(FIRST, run(alex, "portal help").get(0));
            // Polls up to 300 times at 50 ms, about 15 seconds, for the asynchronous warning.
            for (int i = 0; i < 300 && logged.isEmpty(); i++) Thread.sleep(50);
            assertFalse(logged.isEmpty(), "no update-check warning within 15 s");
            for (LogRecord r : logged) {
                assertEquals(Level.WARNING, r.getLevel());
                // The failure is logged as message text only, with no exception attached and no
                // stack trace lines.
                assertNull(r.getThrown());
                assertFalse(r.getMessage().contains("\n"), r.getMessage());
            }
        } finally {
            plugin.getLogger().removeHandler(h);
        }
    }
}
