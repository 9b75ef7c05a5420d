// Stand-in for the server's player; only an operator has permissions.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import org.bukkit.entity.Player;

public class CraftPlayer implements Player {
    private final String name;
    private final boolean op;
    private final EntityPlayer handle = new EntityPlayer();
    private double health = 20.0;
    public Player killer;

    public CraftPlayer(String name, int ping, boolean op) {
        this.name = name;
        this.op = op;
        handle.ping = ping;
    }

    public EntityPlayer getHandle() { return handle; }
    public String getName() { return name; }
    public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }
    public boolean hasPermission(String permission) { return op; }
    public boolean isDead() { return health <= 0; }
    public double getHealth() { return health; }
    /**
     * Any value is stored, negatives too, whereas Bukkit throws for health outside zero to the
     * maximum.
     */
    public void setHealth(double health) { this.health = health; }
    public Player getKiller() { return killer; }
    public Player getPlayer() { return this; }
}
