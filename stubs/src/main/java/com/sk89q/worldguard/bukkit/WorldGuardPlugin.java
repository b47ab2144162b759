// Stand-in for WorldGuard (not the real WorldGuard): regions are boxes with the names of the
// players who may build in them; outside every region anyone may build.
package com.sk89q.worldguard.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {
    private final List<Location[]> boxes = new ArrayList<>();
    private final List<List<String>> members = new ArrayList<>();

    /** Host side: the box from the low corner to the high one, where only the named players build. */
    public void addRegion(Location low, Location high, String... names) {
        boxes.add(new Location[] {low, high});
        members.add(Arrays.asList(names));
    }

    /**
     * Unlike WorldGuard, this ignores bypass, flags and priorities: any covering region without
     * the player denies.
     */
    public boolean canBuild(Player player, Location l) {
        for (int i = 0; i < boxes.size(); i++) {
            Location low = boxes.get(i)[0], high = boxes.get(i)[1];
            if (l.getWorld() == low.getWorld()
                    && low.getBlockX() <= l.getBlockX() && l.getBlockX() <= high.getBlockX()
                    && low.getBlockY() <= l.getBlockY() && l.getBlockY() <= high.getBlockY()
                    && low.getBlockZ() <= l.getBlockZ() && l.getBlockZ() <= high.getBlockZ()
                    && !members.get(i).contains(player.getName())) {
                return false;
            }
        }
        return true;
    }
}
