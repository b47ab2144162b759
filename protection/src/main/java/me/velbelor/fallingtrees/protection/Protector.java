/*
 * One plugin's rule for whether a player may build somewhere.
 */
package me.velbelor.fallingtrees.protection;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public interface Protector {

    public boolean canBuild(Player p, Location l);

}
