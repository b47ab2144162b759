package me.velbelor.fallingtrees.protection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import host.Host;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.junit.Test;

public class ProtectionTest {
    private final Player steve = Host.player(false, false);

    @Test
    public void worldGuardRegionAllowsOnlyItsMembers() {
        // WorldGuard guards x and z from -64 to 64 and y from 0 to 255, with Owner as the only
        // member.
        Host.start(true);
        Protection protection = new Protection();
        Location inside = new Location(Host.world, 0, 1, 0);
        assertFalse(protection.isEmpty());
        assertFalse(protection.canBuild(steve, inside));
        // Owner is the region's one member, so Owner may build where Steve may not.
        assertTrue(protection.canBuild(new Player("Owner", false, null), inside));
        // x=100 lies outside the region, where anyone may build.
        assertTrue(protection.canBuild(steve, new Location(Host.world, 100, 1, 0)));
    }

    @Test
    public void withoutWorldGuardEverythingIsAllowed() {
        Host.start(false);
        Protection protection = new Protection();
        // With no WorldGuard plug-in, Protection is empty and allows every build.
        assertTrue(protection.isEmpty());
        assertTrue(protection.canBuild(steve, new Location(Host.world, 0, 1, 0)));
    }
}
