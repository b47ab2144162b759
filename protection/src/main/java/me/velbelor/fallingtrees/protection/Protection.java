/*
 * Merges region plugins' build checks into one answer. The constructor registers WorldGuard if it
 * is loaded; canBuild denies on the first protector that refuses, and allows everything when none
 * are registered.
 */
package me.velbelor.fallingtrees.protection;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Protection {

    private Protector[] prot;

    public boolean isEmpty() {
        if(prot.length == 0) {
            return true;
        }else return false;
    }

    public Protection() {
        ArrayList<Protector> prots = new ArrayList<Protector>();
        Plugin plugin = Bukkit.getPluginManager().getPlugin("WorldGuard");

        // instanceof is false for null, so a missing plugin is skipped.
        if (plugin instanceof WorldGuardPlugin) {
            System.out.println("[FallingTrees] WorldGuard found: will respect it :)");
            prots.add(new WorldGuardProtector((WorldGuardPlugin) plugin));
        }

        // Set only here; the protector list stays fixed afterwards.
        prot = prots.toArray(new Protector[prots.size()]);
    }

    public boolean canBuild(Player p, Location l) {
        for(int i = 0; i < prot.length; i++) {
            if(!prot[i].canBuild(p, l))return false;
        }
        return true;
    }

}
