package me.velbelor.fallingtrees;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

/**
 * Runs itself as a one-tick repeating task on the server thread: each run reschedules itself
 * first, then advances every falling tree once.
 */
public class TreeListener extends Thread implements Listener{
  public static int max=200;
  public static ArrayList<TreeRunnable> trees=new ArrayList<TreeRunnable>();
  public static ArrayList<TreeRunnable> del= new ArrayList<TreeRunnable>();
  public static FallingTrees plugin;
  public void run(){
    plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin,this,1);
    // Finished trees are removed here, a tick after they ask to be, because removing from trees
    // while tick() iterates it would throw.
    for(TreeRunnable tree:del){trees.remove(tree);}
    del= new ArrayList<TreeRunnable>();
    long time=System.currentTimeMillis();
    for(TreeRunnable tree:trees){
      tree.tick(time);
    }
  }
  public TreeListener(FallingTrees fallingTrees){
    plugin=fallingTrees;
    fallingTrees.getServer().getPluginManager().registerEvents(this, fallingTrees);
  }
  @EventHandler
  public void onBlockBreak(BlockBreakEvent event) throws InterruptedException{
    World world=event.getBlock().getWorld();
    Block block=event.getBlock();
    // Fires only when the block above the broken one is a log or leaf, the player is not sneaking
    // and the held item passes LumberEnchanting.had, where the protection plug-ins let the player build.
    if(!event.getPlayer().isSneaking() && isLog(world.getBlockAt(block.getX(),block.getY()+1,block.getZ())) && LumberEnchanting.had(event.getPlayer().getItemInHand()) && plugin.protection.canBuild(event.getPlayer(),block.getLocation()))
    {
      // The whole tree is scanned inside this constructor, on the event thread, before the break
      // completes.
      trees.add(new TreeRunnable(block,world));
    }
  }
  boolean isLog(Block b){
    if(b.getType()!=Material.LOG && b.getType()!=Material.LOG_2 && b.getType()!=Material.LEAVES && b.getType()!=Material.LEAVES_2)return false;
    return true;
  }
  static ArrayList<Thread> threads=new ArrayList<Thread>();

}
