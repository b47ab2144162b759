/*
 * Collects the logs and leaves above a broken block and animates them toppling around that stump,
 * sweeping each block's angle from 90 degrees down past -120 one step per tick. The constructor
 * does the collecting before any thread runs: it climbs the column above origin and at each level
 * floods sideways with circleWood, filling blocks. run then picks a fall direction with
 * selectDirection, which weighs solid blocks around the stump, and rewrites the world block by
 * block each tick. jitter and isBlockSolid use static state shared by every instance.
 */
package me.velbelor.fallingtrees;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

class TreeRunnable extends Thread
{
    /**
     * Tree blocks still to move, index-matched with the starts list in run and replaced each tick
     * by the blocks at their new positions.
     */
    ArrayList<Block> blocks = new ArrayList<Block>();
    /**
     * Ends one above the top log or leaves level of the column, so three such levels give 4; it is
     * at least 1 after construction, so run never divides by zero.
     */
    int height = 0;
    /**
     * The broken block, used as the rotation pivot and as the centre of the neighbour checks in
     * selectDirection.
     */
    Block origin;
    World world;

    public TreeRunnable(Block block, World world)
    {
        super();
        origin = block;
        this.world = world;
        // height is pre-incremented inside the test, so the block checked is the one added; the
        // loop ends at the first level that is not log or leaves, and height then counts the
        // levels checked.
        while (isLog(this.world.getBlockAt(origin.getX(), origin.getY() + ++height, origin.getZ())))
        {
            // circleWood sleeps, so an interrupt lands here; the trace is printed and the climb
            // goes on with the next level.
            try
            {
                addBlock(this.world.getBlockAt(origin.getX(), origin.getY() + height, origin.getZ()));
                circleWood(this.world, origin.getX(), origin.getY() + height, origin.getZ(), 0);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }

    void addBlock(Block b)
    {
        blocks.add(b);
    }

    /**
     * Depth-first fill over the four horizontal neighbours at height y. num counts steps from this
     * level's trunk block, so a branch stops after 10 steps, and the contains check skips cells
     * already collected so the fill does not bounce back. Each call sleeps 1 ms on the thread that
     * built the TreeRunnable.
     */
    void circleWood(World world, int x, int y, int z, int num) throws InterruptedException
    {
        if (num < 10)
        {
            Thread.sleep(1);
            ++num;
            if (!blocks.contains(world.getBlockAt(x + 1, y, z)) && isLog(world.getBlockAt(x + 1, y, z)))
            {
                addBlock(world.getBlockAt(x + 1, y, z));
                circleWood(world, x + 1, y, z, num);
            }
            if (!blocks.contains(world.getBlockAt(x - 1, y, z)) && isLog(world.getBlockAt(x - 1, y, z)))
            {
                addBlock(world.getBlockAt(x - 1, y, z));
                circleWood(world, x - 1, y, z, num);
            }
            if (!blocks.contains(world.getBlockAt(x, y, z + 1)) && isLog(world.getBlockAt(x, y, z + 1)))
            {
                addBlock(world.getBlockAt(x, y, z + 1));
                circleWood(world, x, y, z + 1, num);
            }
            if (!blocks.contains(world.getBlockAt(x, y, z - 1)) && isLog(world.getBlockAt(x, y, z - 1)))
            {
                addBlock(world.getBlockAt(x, y, z - 1));
                circleWood(world, x, y, z - 1, num);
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

    /**
     * Returns false for the listed ids, any liquid and the noted id ranges; every other id,
     * unlisted ones included, counts as solid. Only selectDirection calls it.
     */
    public static synchronized boolean isBlockSolid(Block b)
    {
    	id = b.getTypeId();
    	/*	0 - air
    	 *  6 - sapling
    	 *  8 - water
    	 *  9 - stationary water
    	 * 10 - lava
    	 * 11 - stationary lava
    	 * 18 - leaves
    	 * 20 - glass
    	 * 37 - yellow flower
    	 * 38 - red rose
    	 * 39 - brown mushroom
    	 * 40 - red mushroom
    	 * 41 - gold block
    	 * 50 - torch
    	 * 51 - fire
    	 * 55 - redstone wire
    	 * 59 - crops
    	 * 63 - sign post
    	 * 65 - ladder
    	 * 66 - rail
    	 * 67 - cobblestone stairs
    	 * 69 - lever
    	 * 75 - redstone torch off
    	 * 76 - redstone torch on
    	 * 87 - netherrack
    	 * 88 - soul sand
    	 */
    	if(id == 0 // AIR
    			|| b.isLiquid() // WATER/LAVA
    			|| id == 6 // SAPLING
    			|| id == 18 // LEAVES
    			|| id == 20 // GLASS
    			|| (id < 41 && id > 36) //FLOWER/MUSHROOM
    			|| id == 50 // TORCH
    			|| id == 51 // FIRE
    			|| id == 55 // REDSTONE WIRE
    			|| id == 59 // CROPS
    			|| id == 65 // LADDER
    			|| id == 66 // RAIL
    			|| (id > 63 && id < 87 && id != 67 && id != 73 && id != 74) // between SIGN POST and NETHERRACK, except 67, 73, 74
    			)
    		return false;
    	else
    		return true;
    }
    /**
     * Shared static scratch for isBlockSolid, which is synchronized so that calls from several
     * threads at once do not overwrite each other's id.
     */
    static int id;

    /* Fall direction lookup, indexed by the obstruction around the stump; 9 marks an unusable cell. */
    private static final int directionTable[][] = {{9,9,9,9,9},
        										   {9,7,3,6,9},
        										   {9,1,9,0,9},
        										   {9,5,2,4,9},
        										   {9,9,9,9,9}};
    /**
     * Shared by all instances and threads for jitter; run uses its own time-seeded Random for the
     * direction and log data.
     */
    static Random rand = new Random();
    /**
     * A side counts as blocked when both the block beside origin and the one above it are solid.
     * Straight sides move dx or dz by 2, diagonal corners move both by 1, so each sum stays within
     * -4 to 4.
     */
    public int selectDirection(Random r)
    {
    	int dx=0,dz=0;

    	if(isBlockSolid(world.getBlockAt(origin.getX() + 1, origin.getY()    , origin.getZ() + 1)) && isBlockSolid(world.getBlockAt(origin.getX() + 1, origin.getY() + 1, origin.getZ() + 1))) {dx++;dz++;}
    	if(isBlockSolid(world.getBlockAt(origin.getX() - 1, origin.getY()    , origin.getZ() + 1)) && isBlockSolid(world.getBlockAt(origin.getX() - 1, origin.getY() + 1, origin.getZ() + 1))) {dx--;dz++;}
    	if(isBlockSolid(world.getBlockAt(origin.getX() + 1, origin.getY()    , origin.getZ() - 1)) && isBlockSolid(world.getBlockAt(origin.getX() + 1, origin.getY() + 1, origin.getZ() - 1))) {dx++;dz--;}
    	if(isBlockSolid(world.getBlockAt(origin.getX() - 1, origin.getY()    , origin.getZ() - 1)) && isBlockSolid(world.getBlockAt(origin.getX() - 1, origin.getY() + 1, origin.getZ() - 1))) {dx--;dz--;}

    	if(isBlockSolid(world.getBlockAt(origin.getX() + 1, origin.getY()    , origin.getZ()    )) && isBlockSolid(world.getBlockAt(origin.getX() + 1, origin.getY() + 1, origin.getZ()    ))) {dx+=2;}
    	if(isBlockSolid(world.getBlockAt(origin.getX() - 1, origin.getY()    , origin.getZ()    )) && isBlockSolid(world.getBlockAt(origin.getX() - 1, origin.getY() + 1, origin.getZ()    ))) {dx-=2;}
    	if(isBlockSolid(world.getBlockAt(origin.getX()    , origin.getY()    , origin.getZ() + 1)) && isBlockSolid(world.getBlockAt(origin.getX()    , origin.getY() + 1, origin.getZ() + 1))) {dz+=2;}
    	if(isBlockSolid(world.getBlockAt(origin.getX()    , origin.getY()    , origin.getZ() - 1)) && isBlockSolid(world.getBlockAt(origin.getX()    , origin.getY() + 1, origin.getZ() - 1))) {dz-=2;}

    	// -dx/3 is -1 for dx 3 or 4, 1 for -3 or -4, else 0, and r.nextInt()%2 is -1, 0 or 1
    	// because a negative int keeps its sign, so each index lies in 0..4. Border and centre
    	// cells read 9 and are redrawn. For dx 4 rows 0 to 2 come up, row 0 is redrawn, so the row
    	// ends as 1 or 2; with no blocked side any of the eight ring cells can result.
    	int result;
    	while((result = directionTable[(-dx/3+r.nextInt()%2+2)][(-dz/3+r.nextInt()%2+2)]) == 9);

    	return result;
    }

    @Override
    public void run()
    {
        // Degrees above the horizontal; at 90 cos is 0 and sin is 1, so every block maps onto its
        // own place. The loop ends once alpha passes -120, below the stump's level.
        float alpha = 90;
        int t = 0;
        ArrayList<Block> newBlocks = new ArrayList<>();
        // Where each block of blocks stood before the fall, at the same index.
        ArrayList<Block> starts = new ArrayList<>(blocks), newStarts = new ArrayList<>();
        Random random = new Random(System.currentTimeMillis());
        int direction = selectDirection(random);
        while (alpha > -120)
        {
        	// The step grows with the tick count and shrinks with height: for height 5 the steps
        	// are a tiny nonzero value, then 0.2, 0.4, 0.6 degrees and so on.
        	float dif = (float)(t++) / height;
            if (dif == 0)
            {
                dif = 0.0000001f;
            }
            alpha -= dif;
            for (int i = 0; i < this.blocks.size(); i++)
            {
                Block b = this.blocks.get(i);
                // Levers and side offsets are taken from where the block stood before the fall.
                int x1 = starts.get(i).getX();
                int y1 = starts.get(i).getY();
                int z1 = starts.get(i).getZ();
                int x2 = 0;
                int y2 = 0;
                int z2 = 0;
                // Each case sets radius r = y1 - origin.getY(): sin(alpha) * r is the height above
                // origin and cos(alpha) * r the horizontal reach, both truncated toward zero. For
                // r 4 at alpha 30, y2 is origin + 2 and the reach is 3. Cases 0 and 1 reach along
                // +z and -z, 2 and 3 along +x and -x, and 4 to 7 along both axes with the same
                // reach.
                switch (direction)
                {
                	/* rotation */
                    case 0:
                        y2 = origin.getY() + (int)((float)(Math.sin(alpha * Math.PI / 180f)) * (float)(y1 - origin.getY()));
                        z2 = origin.getZ() + (int)((float)(Math.cos(alpha * Math.PI / 180f)) * (float)(y1 - origin.getY()));
                        x2 = x1;
                        break;
                    case 1:
                        y2 = origin.getY() + (int)((float)(Math.sin(alpha * Math.PI / 180f)) * (float)(y1 - origin.getY()));
                        z2 = origin.getZ() - (int)((float)(Math.cos(alpha * Math.PI / 180f)) * (float)(y1 - origin.getY()));
                        x2 = x1;
                        break;
                    case 2:
                        y2 = origin.getY() + (int)((float)(Math.sin(alpha * Math.PI / 180f)) * (float)(y1 - origin.getY()));
                        x2 = origin.getX() + (int)((float)(Math.cos(alpha * Math.PI / 180f)) * (float)(y1 - origin.getY()));
                        z2 = z1;
                        break;
                    case 3:
                        y2 = origin.getY() + (int)((float)(Math.sin(alpha * Math.PI / 180f)) * (float)(y1 - origin.getY()));
                        x2 = origin.getX() - (int)((float)(Math.cos(alpha * Math.PI / 180f)) * (float)(y1 - origin.getY()));
                        z2 = z1;
                        break;
                    case 4:
                        x2 = origin.getX() + (int)((float)(Math.cos(alpha * Math.PI / 180f)) * (float)(y1 - origin.getY()));
                        y2 = origin.getY() + (int)((float)(Math.sin(alpha * Math.PI / 180f)) * (float)(y1 - origin.getY()));
                        z2 = origin.getZ() + (int)((float)(Math.cos(alpha * Math.PI / 180f)) * (float)(y1 - origin.getY()));
                        break;
                    case 5:
                        x2 = origin.getX() + (int)((float)(Math.cos(alpha * Math.PI / 180f)) * (float)(y1 - origin.getY()));
                        y2 = origin.getY() + (int)((float)(Math.sin(alpha * Math.PI / 180f)) * (float)(y1 - origin.getY()));
                        z2 = origin.getZ() - (int)((float)(Math.cos(alpha * Math.PI / 180f)) * (float)(y1 - origin.getY()));
                        break;
                    case 6:
                        x2 = origin.getX() - (int)((float)(Math.cos(alpha * Math.PI / 180f)) * (float)(y1 - origin.getY()));
                        y2 = origin.getY() + (int)((float)(Math.sin(alpha * Math.PI / 180f)) * (float)(y1 - origin.getY()));
                        z2 = origin.getZ() + (int)((float)(Math.cos(alpha * Math.PI / 180f)) * (float)(y1 - origin.getY()));
                        break;
                    case 7:
                        x2 = origin.getX() - (int)((float)(Math.cos(alpha * Math.PI / 180f)) * (float)(y1 - origin.getY()));
                        y2 = origin.getY() + (int)((float)(Math.sin(alpha * Math.PI / 180f)) * (float)(y1 - origin.getY()));
                        z2 = origin.getZ() - (int)((float)(Math.cos(alpha * Math.PI / 180f)) * (float)(y1 - origin.getY()));
                        break;
                }
                /* occasional random jitter, independently per axis */
                x2 += jitter();
                y2 += jitter();
                z2 += jitter();
                // A block whose target lies below y 0 leaves both lists and is not moved again.
                if(y2>-1)
                {
                	// A block moves only into air; otherwise it stays put this tick but is carried
                	// forward and tried again next tick.
                	if (world.getBlockAt(x2, y2, z2).getType() == Material.AIR)
                	{
                		int mat = b.getTypeId();
                		// Only the low two bits of the old data survive the move.
                		int data = b.getData() % 4;
                		// The old spot is cleared before the type id is copied to the target, and
                		// b then refers to the block at the new spot.
                		b.setType(Material.AIR);
                		b = world.getBlockAt(x2, y2, z2);
                		b.setTypeId(mat);
                        if(mat == 17 || mat == 162){
                            int offset=0;
                            // Below 45 degrees a log gets an offset added to the kept bits: 8 for
                            // directions 0 and 1, 4 for 2 and 3, and a random 4 or 8 for the
                            // diagonals; above 45 it stays 0.
                            if(alpha<45){
                                if(direction<4){
                                    offset = direction>1 ? 4 : 8;
                                }else{
                                    offset = random.nextBoolean() ? 4 : 8;
                                }
                            }
                            // The data is written without a physics update.
                            b.setData((byte) (offset+data), false);

                        }else if(mat == 18 || mat == 161)
                        {
                		    b.setData((byte)data, false);
                        }
                	}
                	// The moved or unmoved block and its original start are added together,
                	// keeping the two lists aligned by index.
                	newBlocks.add(b);
                	newStarts.add(starts.get(i));
                }
            }
            // The list now holds the moved blocks, so the next tick moves them from their new
            // positions.
            blocks = newBlocks;
            starts = newStarts;
            newBlocks = new ArrayList<Block>();
            newStarts = new ArrayList<Block>();
            try
            {
                // One animation step every 50 ms; an interrupt only prints a message and the loop
                // carries on.
                Thread.sleep(50);
            }
            catch (InterruptedException e)
            {
                System.out.println("cannot sleep :(");
            }
        }
    }
    /**
     * Returns -1 or 1, each when the draw is 0 or 299 (1 in 300), and 0 otherwise, drawing from
     * the shared rand.
     */
    public int jitter(){
        int x = rand.nextInt(300);
        if (x < 1){
            return -1;
        }else if(x > 298){
            return 1;
        }else{
            return 0;
        }
    }
}
