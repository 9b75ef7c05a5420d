// Stand-in for the Spigot 1.8.8 server and its console.
package org.bukkit;

import java.io.*;
import java.net.*;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.event.entity.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A concrete class that is also the console sender, unlike Bukkit, where Server is an interface
 * and does not extend CommandSender.
 */
public class Server implements CommandSender {
    public final Map<String, CraftPlayer> players = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final File folder;

    public Server(File folder) { this.folder = folder; Bukkit.server = this; }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        for (File jar : server.folder.listFiles((dir, name) -> name.endsWith(".jar"))) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
            server.console(line);
        }
        server.stop();
    }

    public void load(ClassLoader loader) throws Exception {
        JavaPlugin plugin = JavaPlugin.load(loader, folder);
        plugins.add(plugin);
        plugin.onEnable();
    }

    public void stop() {
        plugins.forEach(JavaPlugin::onDisable);
    }

    public void console(String line) throws Exception {
        String[] words = line.split(" ");
        switch (words[0]) {
        case "join":
            players.put(words[1], new CraftPlayer(words[1], Integer.parseInt(words[2]), line.endsWith(" op")));
            break;
        case "hit":
            pluginManager.callEvent(new EntityDamageByEntityEvent(entity(words[1]), entity(words[2])));
            break;
        case "kill":
            CraftPlayer victim = players.get(words[2]);
            victim.setHealth(0);
            victim.killer = players.get(words[1]);
            PlayerDeathEvent death = new PlayerDeathEvent(victim, words[2] + " was slain by " + words[1]);
            pluginManager.callEvent(death);
            if (!death.getDeathMessage().isEmpty()) {
                sendMessage(death.getDeathMessage());
            }
            break;
        default:
            dispatchCommand(words[0].equals("console") ? this : players.get(words[0]), line.substring(words[0].length() + 2));
        }
    }

    private Entity entity(String name) {
        return players.containsKey(name) ? players.get(name) : new Entity() {};
    }

    public PluginManager getPluginManager() { return pluginManager; }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        // A kick here just removes the player and prints the reason, with no kick or quit event,
        // unlike Bukkit.
        if (words[0].equals("kick")) {
            players.remove(words[1]);
            sendMessage(words[1] + " was kicked: " + line.split(" ", 3)[2]);
            return true;
        }
        for (JavaPlugin plugin : plugins) {
            Command command = plugin.getCommand(words[0]);
            if (command != null) {
                return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        }
        return false;
    }

    // The console: it prints what it is sent and may do anything.
    public void sendMessage(String message) { System.out.println(message); }
    public boolean hasPermission(String permission) { return true; }
}
