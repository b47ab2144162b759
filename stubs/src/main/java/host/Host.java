// Host launcher for the stand-ins (not a server): does a server's part for the plug-in whose
// plugin.yml is on the class path. It enables the plug-in (WorldGuard first, when asked for),
// plants an oak trunk on a grass floor, breaks its bottom log as a player holding an axe, ticks
// 20 times a second for 16 seconds and prints the logs and leaves before and after.
// Arguments: <height> [sneak] [bare] [protected]
package host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class Host {
    public static World world;
    private static int reach;

    /** A new server and world; guarded, WorldGuard runs with a region that only "Owner" builds in. */
    public static Server start(boolean guarded) {
        Server server = new Server();
        Bukkit.setServer(server);
        world = new World();
        if (guarded) {
            WorldGuardPlugin worldGuard = new WorldGuardPlugin();
            worldGuard.addRegion(new Location(world, -64, 0, -64), new Location(world, 64, 255, 64), "Owner");
            server.getPluginManager().enablePlugin("WorldGuard", worldGuard);
        }
        return server;
    }

    /** Creates and enables the main class that plugin.yml names. */
    public static void enable() throws Exception {
        Properties yml = new Properties();
        yml.load(Host.class.getResourceAsStream("/plugin.yml"));
        // Unlike Bukkit's YAML reader, Java properties are used, so only flat "key: value" lines
        // work.
        Plugin plugin = (Plugin) Class.forName(yml.getProperty("main")).newInstance();
        Bukkit.getPluginManager().enablePlugin(yml.getProperty("name"), plugin);
    }

    /** An oak trunk (LOG, data 0) at x=0, z=0 on a grass floor at y=0, with a leaf on top. */
    public static void plant(int height) {
        reach = height + 3;
        for (int x = -reach; x <= reach; x++) {
            for (int z = -reach; z <= reach; z++) {
                world.getBlockAt(x, 0, z).setType(Material.GRASS);
            }
        }
        for (int y = 1; y <= height; y++) {
            world.getBlockAt(0, y, 0).setType(Material.LOG);
        }
        world.getBlockAt(0, height + 1, 0).setType(Material.LEAVES);
    }

    /** A player holding an iron axe; unless bare, its lore holds the line "Lumber". */
    public static Player player(boolean sneak, boolean bare) {
        ItemStack axe = new ItemStack(Material.IRON_AXE);
        if (!bare) {
            ItemMeta meta = axe.getItemMeta();
            meta.setLore(Arrays.asList("Lumber"));
            axe.setItemMeta(meta);
        }
        return new Player("Steve", sneak, axe);
    }

    /** Breaks the block as a server does: the event first, then the block turns to air. */
    public static void breakBlock(Block block, Player player) {
        // Unlike a Bukkit server, the block always becomes air, because this event cannot be
        // cancelled.
        Bukkit.getPluginManager().callEvent(new BlockBreakEvent(block, player));
        block.setType(Material.AIR);
    }

    /** The logs and leaves above the floor that the tree was planted on. */
    public static List<Block> tree() {
        List<Block> found = new ArrayList<>();
        for (int y = 0; y <= 2 * reach; y++) {
            for (int x = -reach; x <= reach; x++) {
                for (int z = -reach; z <= reach; z++) {
                    Block block = world.getBlockAt(x, y, z);
                    if (block.getType() == Material.LOG || block.getType() == Material.LEAVES) {
                        found.add(block);
                    }
                }
            }
        }
        return found;
    }

    private static String describe(List<Block> blocks) {
        StringBuilder text = new StringBuilder();
        for (Block b : blocks) {
            text.append(' ').append(b.getType()).append('(').append(b.getX()).append(',')
                    .append(b.getY()).append(',').append(b.getZ()).append(')');
        }
        return text.toString();
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.out.println("usage: Host <height> [sneak] [bare] [protected]");
            return;
        }
        List<String> flags = Arrays.asList(args);
        Server server = start(flags.contains("protected"));
        enable();
        int height = Integer.parseInt(args[0]);
        plant(height);
        System.out.println("before:" + describe(tree()));
        breakBlock(world.getBlockAt(0, 1, 0), player(flags.contains("sneak"), flags.contains("bare")));
        for (int tick = 0; tick < 16 * 20; tick++) {
            server.getScheduler().tick();
            Thread.sleep(50);
        }
        System.out.println("after: " + describe(tree()));
    }
}
