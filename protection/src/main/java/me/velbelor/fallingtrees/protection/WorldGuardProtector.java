/*
 * Adapts WorldGuard to the Protector interface: canBuild hands the player and location straight to
 * WorldGuardPlugin.canBuild.
 */
package me.velbelor.fallingtrees.protection;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class WorldGuardProtector implements Protector {

    private WorldGuardPlugin plugin;

    public WorldGuardProtector(WorldGuardPlugin plugin) {
        this.plugin = plugin;
    }

    public boolean canBuild(Player p, Location l) {
        return plugin.canBuild(p, l);
    }

}
