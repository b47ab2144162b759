/*
 * Checks that breaking a tree's bottom log starts one felling thread unless the player sneaks, and
 * that once that thread ends the tree lies on its side.
 */
package me.velbelor.fallingtrees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.Host;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.junit.Test;

public class FallingTreesTest {
    private static final int HEIGHT = 4;

    private static void breakBottomLog(boolean sneak) throws Exception {
        Host.start(false);
        Host.enable();
        Host.plant(HEIGHT);
        // Each call starts a new server and world. The player holds a bare axe without the Lumber
        // lore line.
        Host.breakBlock(Host.world.getBlockAt(0, 1, 0), Host.player(sneak, true));
    }

    @Test
    public void breakFellsTheTreeOnItsOwnThreadUnlessSneaking() throws Exception {
        breakBottomLog(true);
        // TreeListener.threads is static and is not reset here, so the counts add up over both
        // breaks: none from the sneaking break, then one.
        assertEquals(0, TreeListener.threads.size());
        breakBottomLog(false);
        assertEquals(1, TreeListener.threads.size());
        // Joining waits for the felling to finish, so the world is read only after the thread is
        // done.
        TreeListener.threads.get(0).join();
        int logs = 0, top = 0, reach = 0;
        for (Block b : Host.tree()) {
            logs += b.getType() == Material.LOG ? 1 : 0;
            top = Math.max(top, b.getY());
            reach = Math.max(reach, Math.max(Math.abs(b.getX()), Math.abs(b.getZ())));
        }
        // With HEIGHT 4, logs stood at y 1 to 4 under a leaf at 5. Losing the broken log leaves 3,
        // nothing may stay at y 5, and something must lie at least 3 blocks out.
        assertEquals(HEIGHT - 1, logs);
        assertTrue(top < HEIGHT + 1);
        assertTrue("lies " + reach + " out", reach >= HEIGHT - 1);
    }
}
