/*
 * Runs a plug-in end to end on the stub server and checks what gets printed. Each call to start
 * writes or removes target/plugins/PvPUtils/config.yml and builds a fresh Server and output
 * buffer. It loads the plug-in from the test class path, joins operator a and player b (both ping
 * 50), then runs the given console lines. Tests share only that folder on disk.
 */
package BrabeRa;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.junit.Test;

public class MainTest {
    private final File folder = new File("target/plugins");
    private ByteArrayOutputStream out;
    private Server server;

    private String start(String config, String... lines) throws Exception {
        File file = new File(folder, "PvPUtils/config.yml");
        // Deleting first stops a config saved by an earlier test from leaking in; with a null
        // config the plug-in starts from its jar defaults.
        file.delete();
        if (config != null) {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), config.getBytes());
        }
        // Capture starts here, so only the joins and the given lines are returned; stub players
        // and the console print through System.out.
        System.setOut(new PrintStream(out = new ByteArrayOutputStream(), true, "UTF-8"));
        server = new Server(folder);
        server.load(getClass().getClassLoader());
        server.console("join a 50 op");
        server.console("join b 50");
        for (String line : lines) {
            server.console(line);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void startSavesTheDefaultConfigAndStopLogs() throws Exception {
        List<String> log = new ArrayList<>();
        Logger.getLogger("Minecraft").setFilter(record -> log.add(record.getMessage()));
        start(null);
        assertTrue(new File(folder, "PvPUtils/config.yml").exists());
        server.stop();
        assertEquals("Disabling PvPUtils by ExampleAuthor...", log.get(4));
    }

    @Test
    public void pingNeedsThePermission() throws Exception {
        // b is no operator and so lacks the permission, and the console gets no reply at all.
        assertEquals("[a] §7[PvP] Ping: §a50 ms\n[b] §cNo permission.\n", start(null, "a /ping", "b /ping", "console /ping"));
    }

    @Test
    public void pingAlertKicksAtZeroAndAboveMaxPing() throws Exception {
        // Only the first hit kicks anyone: a for ping 0 and b for 301, while c at 300 and d, whose
        // target is not a player, stay.
        assertEquals("a was kicked: §cPing spoofing\nb was kicked: §cPing too high: 301 ms\n", start("Options: {criticals: false, health: false}",
                "join a 0", "join b 301", "join c 300", "join d 0", "hit a b", "hit c c", "hit d ghost"));
    }

    @Test
    public void critsTakeHealthDownToZero() throws Exception {
        assertEquals("[a] §7[PvP] §6Crit on b!\n[b] §7[PvP] §cCrit by a!\n",
                start("Options: {health: false}\nEvents: {Crit: {critChance: 1, critDamage: 6}}", "hit a b"));
        assertEquals(8.0, server.players.get("b").getHealth(), 0);
        server.console("hit a b");
        // The first crit took 20.0 to 8.0, so the same crit again would give -4.0; health must
        // stop at 0.0.
        assertEquals(0.0, server.players.get("b").getHealth(), 0);
    }

    @Test
    public void healthShowsTheVictimsHearts() throws Exception {
        start("Options: {criticals: false}");
        // Hits repeat until the first output appears, up to 200 times, and that output must be
        // exactly one message.
        for (int hit = 0; hit < 200 && out.size() == 0; hit++) {
            server.console("hit a b");
        }
        assertEquals("[a] §7[PvP] §eb: 10.0 hearts\n", out.toString("UTF-8"));
    }

    @Test
    public void deathMessagesOnlyForKillsByPlayers() throws Exception {
        String told = "[b] §7[PvP] §cKilled by a (10.0 hearts)\n[a] §7[PvP] §aKilled b (10.0 hearts)\n";
        // With a player killer, both players are told and the broadcast is replaced; with no
        // player killer the stub's own message stays.
        assertEquals(told + "§cb was killed by a\nb was slain by ghost\n", start(null, "kill a b", "kill ghost b"));
        // With show_deaths false the death message is emptied, so the server broadcasts nothing.
        assertEquals(told, start("Events: {Death: {show_deaths: false}}", "kill a b"));
    }
}
