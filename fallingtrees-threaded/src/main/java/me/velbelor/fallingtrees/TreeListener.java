/*
 * Starts a falling-tree animation when a player who is not sneaking breaks a block with log or
 * leaves directly above it. A TreeRunnable is built from the broken block, wrapped in a new thread
 * and started, and the thread is kept in a static list shared by all listeners.
 */
package me.velbelor.fallingtrees;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class TreeListener implements Listener
{

    static ArrayList<Thread> threads = new ArrayList<Thread>();
    public TreeListener(FallingTrees plugin)
    {
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event)
    {
        World world = event.getBlock().getWorld();
        Block block = event.getBlock();
        if (!event.getPlayer().isSneaking())
        {
            if (isLog(world.getBlockAt(block.getX(), block.getY() + 1, block.getZ())))
            {
                // The TreeRunnable constructor collects the tree's blocks here, on the
                // event-handling thread; only its run method executes on the new thread.
                Thread t = new Thread(new TreeRunnable(block, world));
                t.start();
                threads.add(t);
            }
        }
    }

    boolean isLog(Block b)
    {
        if (b.getType() == Material.LOG || b.getType() == Material.LOG_2 ||b.getType() == Material.LEAVES ||b.getType() == Material.LEAVES_2)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

}
