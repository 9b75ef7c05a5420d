// Stand-in.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends Entity, CommandSender {
    String getName();
    boolean isDead();
    double getHealth();
    void setHealth(double health);
    Player getKiller();
    Player getPlayer();
}
