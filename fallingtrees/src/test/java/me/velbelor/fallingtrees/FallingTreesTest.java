package me.velbelor.fallingtrees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Random;

import host.Host;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.junit.Test;

public class FallingTreesTest {
    private static final int HEIGHT = 5;

    /** Enables the plug-in on a new server, breaks the block at y of a new tree, ticks; did the tree move? */
    private static boolean fells(boolean guarded, Player player, int y) throws Exception {
        Server server = Host.start(guarded);
        Host.enable();
        Host.plant(HEIGHT);
        // The leaf on top is marked for a decay check (data 8), as the game marks leaves near a broken log.
        Host.world.getBlockAt(0, HEIGHT + 1, 0).setData((byte) 8, false);
        Host.breakBlock(Host.world.getBlockAt(0, y, 0), player);
        // The snapshot is taken after the break, so the broken block itself does not count as
        // movement.
        List<Block> standing = Host.tree();
        // 400 ticks are 20 seconds at 20 ticks a second, which gives any scheduled felling tasks
        // time to fall due.
        for (int tick = 0; tick < 400; tick++) {
            server.getScheduler().tick();
        }
        // Blocks are equal by world and position, so this compares where logs and leaves are, in
        // scan order. A type change in place would not count.
        return !Host.tree().equals(standing);
    }

    @Test
    public void lumberBreakFellsTheTree() throws Exception {
        // The player is not sneaking, holds an axe with the Lumber lore line, and breaks the
        // bottom log at y 1.
        assertTrue(fells(false, Host.player(false, false), 1));
        int logs = 0, top = 0, reach = 0;
        for (Block b : Host.tree()) {
            logs += b.getType() == Material.LOG ? 1 : 0;
            top = Math.max(top, b.getY());
            reach = Math.max(reach, Math.max(Math.abs(b.getX()), Math.abs(b.getZ())));
        }
        // With HEIGHT 5, logs stood at y 1 to 5 under a leaf at 6. Losing the broken log leaves 4,
        // nothing may stay as high as 6, and something must lie 4 or more blocks out.
        assertEquals(HEIGHT - 1, logs);
        assertTrue(top < HEIGHT + 1);
        assertTrue("lies " + reach + " out", reach >= HEIGHT - 1);
    }

    @Test
    public void sneakBareAxeOrNothingAboveFellsNothing() throws Exception {
        // None of these fells the tree: a sneaking player, a bare axe without the lore line, or
        // breaking the leaf at y 6 with nothing above it.
        assertFalse(fells(false, Host.player(true, false), 1));
        assertFalse(fells(false, Host.player(false, true), 1));
        assertFalse(fells(false, Host.player(false, false), HEIGHT + 1));
    }

    @Test
    public void worldGuardRegionFellsNothing() throws Exception {
        // Steve is not a member of the region that covers the tree.
        assertFalse(fells(true, Host.player(false, false), 1));
    }

    @Test
    public void fallsAwayFromSolidBlocksBesideTheStump() throws Exception {
        // No plug-in is enabled here. The TreeRunnable is built by hand, so only its choice of
        // direction is tested.
        Host.start(false);
        Host.plant(HEIGHT);
        // This builds a wall of grass at x=1, two blocks high and three wide, beside the stump at
        // (0,1,0).
        for (int y = 1; y <= 2; y++) {
            for (int z = -1; z <= 1; z++) {
                Host.world.getBlockAt(1, y, z).setType(Material.GRASS);
            }
        }
        TreeRunnable tree = new TreeRunnable(Host.world.getBlockAt(0, 1, 0), Host.world);
        // A fixed seed makes the 1000 draws repeat from run to run.
        Random random = new Random(1);
        for (int i = 0; i < 1000; i++) {
            int direction = tree.selectDirection(random);
            // The assertion names 2, 4 and 5 as toward +x, where the wall stands.
            assertTrue("falls toward +x: " + direction, direction != 2 && direction != 4 && direction != 5);
        }
    }

    @Test
    public void fallenLogsLieAlongTheFallAxis() throws Exception {
        for (int direction = 0; direction < 4; direction++) {
            Host.start(false);
            Host.plant(HEIGHT);
            // The runnable is built while the bottom log still stands, and only then is the log
            // made air: the order a break takes, with the event before the block clears.
            TreeRunnable tree = new TreeRunnable(Host.world.getBlockAt(0, 1, 0), Host.world);
            Host.world.getBlockAt(0, 1, 0).setType(Material.AIR);
            // Setting the direction by hand skips the random choice, so each of the four
            // directions is checked.
            tree.direction = direction;
            for (int tick = 0; tick < 400; tick++) {
                tree.tick(tree.startTime);
            }
            for (Block b : Host.tree()) {
                // Only logs away from the x=0, z=0 column are checked.
                if (b.getType() == Material.LOG && (b.getX() != 0 || b.getZ() != 0)) {
                    // In the game's log data, 4 marks a log lying along x and 8 one lying along z.
                    // So directions 0 and 1 must fall along z, and 2 and 3 along x.
                    assertEquals("direction " + direction, direction < 2 ? 8 : 4, b.getData());
                }
            }
        }
    }
}
