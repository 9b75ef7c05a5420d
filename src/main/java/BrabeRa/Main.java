/*
 * Adds PvP features to a Bukkit server through one class that is both the plugin and its own event
 * listener. On enable it merges the default config and registers itself for events and as the ping
 * command's executor, so the handlers below run only after that step. The ping command and the hit
 * handler read each player's latency from the server-side player handle. The hit handler can kick
 * players by ping, roll extra critical damage and report the target's health, while the death
 * handler rewrites death messages and messages both players. Texts come from the config, with &
 * turned into the § colour sign.
 */
package BrabeRa;

import java.util.HashMap;
import java.util.Random;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
    public HashMap<String, Long> cooldowns = new HashMap<String, Long>();

    public void onEnable() {
        Logger logger = Logger.getLogger("Minecraft");
        logger.info("                                                ");
        logger.info("   -     PvP Utils is now enabled!  -           ");
        logger.info("        Thanks for using this plugin            ");
        logger.info("                                                ");
        // copyDefaults(true) fills keys missing from the on-disk config with the bundled defaults,
        // and saveDefaultConfig writes the bundled file only if none exists yet.
        getConfig().options().copyDefaults(true);
        saveDefaultConfig();
        // Registering this instance is what makes the @EventHandler methods below receive hits and
        // deaths.
        Bukkit.getServer().getPluginManager().registerEvents(this, this);

        getCommand("ping").setExecutor(this);
    }

    public void onDisable() {
        PluginDescriptionFile pdfFile = getDescription();
        Logger logger = Logger.getLogger("Minecraft");
        logger.info("Disabling " + pdfFile.getName() + " by " + "ExampleAuthor" + "...");
    }

    /**
     * Any exception inside, such as a console sender or a missing config key, is printed and
     * swallowed. True is returned in every case, so Bukkit never shows the command's usage text.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {

        try {
            if (commandLabel.equalsIgnoreCase("ping")) {
                if (sender.hasPermission("BrabeRa.commands.ping")) {
                    // Only players can use this. A console sender fails this cast and ends in the
                    // catch, which logs it.
                    Player player = (Player) sender;
                    // The latency is read through the server's internal player handle, so this
                    // cast ties the plugin to that server build.
                    int ping = ((CraftPlayer) player).getHandle().ping;
                    String pingMs = String.valueOf(ping);
                    // The prefix and message are joined, then %ping% is filled in. For example,
                    // prefix &a[PvP], message Ping: %ping%ms and ping 42 give §a[PvP] Ping: 42ms.
                    sender.sendMessage(getConfig().getString("Options.prefix").replace("&", "§") + getConfig().getString("Commands.Ping.pingMessage").replace("&", "§").replace("%ping%", pingMs) ); }
                else {
                    sender.sendMessage(getConfig().getString("no_perm").replace("&", "§"));
                }



            }
        }catch(Exception e) { e.printStackTrace(); }
        return true;
    }
    @EventHandler
    public void playerHitPlayerEvent(EntityDamageByEntityEvent event) {
        // Only player-versus-player hits are handled
        if (!(event.getDamager() instanceof Player) || !(event.getEntity() instanceof Player)) {
            return;
        }
        Player damager = (Player) event.getDamager();
        Player damaged = (Player) event.getEntity();
        int pingDamager = ((CraftPlayer)damager).getHandle().ping;
        int pingDamaged = ((CraftPlayer)damaged).getHandle().ping;

        // Kicks go through the console's kick command. A ping of exactly 0 is treated as spoofed.
        // Each player is checked on its own, so one hit can kick either player or both.
        if (getConfig().getBoolean("Options.pingalert")) {
            if (pingDamager == 0) {
                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "kick " + damager.getName() + " " + getConfig().getString("Events.PingAlert.pingspoof_kick").replace("&", "§"));
            }
            if (pingDamaged == 0) {
                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "kick " + damaged.getName() + " " + getConfig().getString("Events.PingAlert.pingspoof_kick").replace("&", "§"));
            }

            // The test is strictly greater: with max_ping 300, a ping of 300 stays and 301 is
            // kicked, with %ping% set to 301.
            if (pingDamager > getConfig().getInt("Events.PingAlert.max_ping")) {
                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "kick " + damager.getName() + " " + getConfig().getString("Events.PingAlert.max_ping_kick").replace("&", "§").replace("%ping%", String.valueOf(pingDamager)));

            }
            if (pingDamaged > getConfig().getInt("Events.PingAlert.max_ping")) {
                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "kick " + damaged.getName() + " " + getConfig().getString("Events.PingAlert.max_ping_kick").replace("&", "§").replace("%ping%", String.valueOf(pingDamaged)));

            }
        }
        if (getConfig().getBoolean("Options.criticals")){
            if(damager instanceof Player && damaged instanceof Player){
                Random randomCrit = new Random();
                // nextInt(n) returns 0 to n-1, so a crit needs the roll to equal 0, a 1-in-n
                // chance. With critChance 10 that is 10%, and 1 crits on every hit. 0 or less
                // throws an exception.
                int crit = randomCrit.nextInt(getConfig().getInt("Events.Crit.critChance"));
                if (crit == 0) {
                    damager.sendMessage(getConfig().getString("Options.prefix").replace("&", "§") + getConfig().getString("Events.Crit.critDamagerMessage").replace("&", "§").replace("%damaged%", damaged.getName()));
                    damaged.sendMessage(getConfig().getString("Options.prefix").replace("&", "§") +getConfig().getString("Events.Crit.critDamagedMessage").replace("&", "§").replace("%damager%", damager.getName()));
                    if (!damaged.isDead()) {
                        // critDamage is doubled because health counts half-hearts. With critDamage
                        // 3, health drops by 6, from 20 to 14, on top of the hit's own damage.
                        // Math.max holds the result at 0, since setHealth rejects negative values.
                        damaged.setHealth(Math.max(0.0, (damaged.getHealth() - getConfig().getDouble("Events.Crit.critDamage")*2)));
                    }

                }


            }
        }
        if (getConfig().getBoolean("Options.health")){
            Random randomHealth = new Random();
            // nextInt(8) gives 0 to 7 and only 1 matches, so about one hit in eight reports the
            // target's health.
            int healthRoll = randomHealth.nextInt(8);
            if (healthRoll == 1) {
                // Health is halved into hearts, so 17.0 shows as 8.5. It includes any crit just
                // applied above, but not this hit's own damage.
                String damagedHealth = String.valueOf(damaged.getHealth() / 2);
                damager.sendMessage(getConfig().getString("Options.prefix").replace("&", "§") + getConfig().getString("Events.Health.healthMessage").replace("&", "§").replace("%health%", damagedHealth).replace("%damaged%", damaged.getName()));

            }
        }
    }
    @EventHandler
    public void onDeath(PlayerDeathEvent event) {

        Player killer = event.getEntity().getKiller();
        Player victim = event.getEntity().getPlayer();
        // Deaths not caused by a player have no killer
        if (killer == null) {
            return;
        }

        // If show_deaths is true, the broadcast death message is replaced with the template.
        // Setting it to an empty string hides the message.
        if (getConfig().getBoolean("Options.death")){
            if (getConfig().getBoolean("Events.Death.show_deaths")){
                event.setDeathMessage(getConfig().getString("Events.Death.death_message").replace("&", "§").replace("%killer%", killer.getName()).replace("%victim%", victim.getName()));

            }else if (!getConfig().getBoolean("Events.Death.show_deaths")){
                event.setDeathMessage("");
            }
            // Both messages fill %health% with the killer's remaining health in hearts, so 13.0
            // shows as 6.5.
            victim.sendMessage(getConfig().getString("Options.prefix").replace("&", "§") + getConfig().getString("Events.Death.victim_message").replace("&", "§").replace("%health%", String.valueOf(killer.getHealth() / 2)).replace("%killer%", killer.getName()));
            killer.sendMessage(getConfig().getString("Options.prefix").replace("&", "§") +getConfig().getString("Events.Death.killer_message").replace("&", "§").replace("%health%", String.valueOf(killer.getHealth() / 2)).replace("%victim%", victim.getName()));


        }
    }

}
