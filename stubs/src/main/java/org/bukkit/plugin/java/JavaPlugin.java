// Stand-in for Bukkit's plug-in, made from its plugin.yml.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private final Map<String, Command> commands = new HashMap<>();
    private PluginDescriptionFile description;
    private File configFile;
    private FileConfiguration config;

    public static JavaPlugin load(ClassLoader loader, File folder) throws Exception {
        Yaml yaml = new Yaml();
        Map<?, ?> yml = yaml.load(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.description = new PluginDescriptionFile((String) yml.get("name"));
        ((Map<?, ?>) yml.get("commands")).keySet().forEach(name -> plugin.commands.put((String) name, new Command()));
        plugin.configFile = new File(folder, yml.get("name") + "/config.yml");
        // The config is read once here, before onEnable, whereas Bukkit reads it on the first
        // getConfig call.
        plugin.config = new FileConfiguration(yaml.load(loader.getResourceAsStream("config.yml")),
                plugin.configFile.exists() ? yaml.load(new FileInputStream(plugin.configFile)) : null);
        return plugin;
    }

    public void onEnable() {}
    public void onDisable() {}
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
    public FileConfiguration getConfig() { return config; }

    public void saveDefaultConfig() {
        try {
            if (!configFile.exists()) {
                configFile.getParentFile().mkdirs();
                Files.copy(getClass().getResourceAsStream("/config.yml"), configFile.toPath());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Command getCommand(String name) { return commands.get(name); }
    public PluginDescriptionFile getDescription() { return description; }
}
