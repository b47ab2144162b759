/*
 * Animates a felled tree by rotating its blocks about the broken block. The constructor collects
 * matching logs outward from the broken block, then the matching leaves around them, copies their
 * spots into starts and picks a fall direction away from solid neighbours. TreeListener.run calls
 * tick once per server tick. Each call lowers alpha by a growing step, recomputes every block's
 * target from its start and moves the block there if that spot is air. Once alpha passes minAlpha
 * or maxMilliSecs run out, tick asks for removal through TreeListener.del.
 */
package me.velbelor.fallingtrees;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

class TreeRunnable{
  static  Random rand=new Random();
  /**
   * Static, so every fall shares it, and each new constructor reseeds it; tick draws from it to
   * orient diagonal logs.
   */
  static Random r;
  /**
   * Current positions of the tree's blocks, starting with the broken block; tick rebuilds it
   * through newBlocks on every call.
   */
  ArrayList<Block> blocks=new ArrayList<Block>();
  ArrayList<Block> newBlocks=new ArrayList<Block>();
  // Where each block of blocks stood before the fall, at the same index.
  ArrayList<Block> starts;
  ArrayList<Block> newStarts=new ArrayList<Block>();
  /**
   * Divisor for the per-tick angle step, fixed in the constructor from the log count.
   */
  int h=0;
  int id;
  int t;
  /**
   * Fall direction from selectDirection: 0 and 1 move along +z and -z, 2 and 3 along +x and -x,
   * and 4 to 7 along the diagonals.
   */
  int direction;
  /**
   * Tilt in degrees: 90 is upright and 0 is flat, and the fall goes on down to minAlpha, so blocks
   * swing below the pivot.
   */
  float alpha;
  /**
   * Pivot of the rotation, the broken block.
   */
  Block a;
  World w;
  final long startTime;
  public static float fSpeed=1;
  public static int minAlpha=-120;
  public static int maxMilliSecs=15000;
  /**
   * Raw ids, compared against getTypeId.
   */
  private static final int LOG=17;
  private static final int LEAVES=18;
  private static final int LEAVES_2=161;
  private static final int LOG_2=162;
  void tick(long time){
    if(alpha<minAlpha || time-startTime>maxMilliSecs){TreeListener.del.add(this);return;}
    // The step grows with t, so the fall speeds up: with h=507 the angle has dropped about
    // n*n/1014 degrees after n ticks, and it lies flat after about 300 ticks.
    float dif=((float)t++)/h;
    if(dif==0)dif=0.0000001f;
    alpha-=dif;
    float alphaPi180=(float) (alpha*Math.PI/180);
    float sin=MathHelper.sin(alphaPi180);
    float cos=MathHelper.cos(alphaPi180);
    for(int i=0;i<blocks.size();i++){
      Block b=blocks.get(i);
      // Levers and side offsets are taken from where the block stood before the fall.
      int x1=starts.get(i).getX();
      int y1=starts.get(i).getY();
      int z1=starts.get(i).getZ();
      int x2=0,y2=0,z2=0;
      // A block's lever is its start height above the pivot; sin projects it onto height and cos
      // onto the fall axis (both axes for 4 to 7), while the other axis keeps its start value.
      switch(direction){
      case 0:
        x2=x1;
        y2=a.getY()+(int)(sin*(y1-a.getY()));
        z2=a.getZ()+(int)(cos*(y1-a.getY()));
        break;
      case 1:
        x2=x1;
        y2=a.getY()+(int)(sin*(y1-a.getY()));
        z2=a.getZ()-(int)(cos*(y1-a.getY()));
        break;
      case 2:
        z2=z1;
        y2=a.getY()+(int)(sin*(y1-a.getY()));
        x2=a.getX()+(int)(cos*(y1-a.getY()));
        break;
      case 3:
        z2=z1;
        y2=a.getY()+(int)(sin*(y1-a.getY()));
        x2=a.getX()-(int)(cos*(y1-a.getY()));
        break;
      case 4:
        x2=a.getX()+(int)(cos*(y1-a.getY()));
        y2=a.getY()+(int)(sin*(y1-a.getY()));
        z2=a.getZ()+(int)(cos*(y1-a.getY()));
        break;
      case 5:
        x2=a.getX()+(int)(cos*(y1-a.getY()));
        y2=a.getY()+(int)(sin*(y1-a.getY()));
        z2=a.getZ()-(int)(cos*(y1-a.getY()));
        break;
      case 6:
        x2=a.getX()-(int)(cos*(y1-a.getY()));
        y2=a.getY()+(int)(sin*(y1-a.getY()));
        z2=a.getZ()+(int)(cos*(y1-a.getY()));
        break;
      case 7:
        x2=a.getX()-(int)(cos*(y1-a.getY()));
        y2=a.getY()+(int)(sin*(y1-a.getY()));
        z2=a.getZ()-(int)(cos*(y1-a.getY()));
        break;
      }
      // Each axis gets its own jitter, so a block now and then lands one off its arc.
      x2+=jitter();y2+=jitter();z2+=jitter();
      // Blocks whose target is below zero drop out of blocks and starts together, which keeps both
      // lists aligned.
      if(y2>-1)
      {

        // Only air is overwritten; otherwise the block stays put and is tried again next tick.
        if(w.getBlockAt(x2,y2,z2).getType()==Material.AIR){
          int mat=b.getTypeId();
          int offset=0;
          // Only the low two data bits, the wood variant, are carried over; the upper bits are set
          // from offset below.
          int data=b.getData()%4;
          b.setType(Material.AIR);
          b=w.getBlockAt(x2,y2,z2);
          b.setTypeId(mat);
          if(mat==LOG || mat==LOG_2){
            if(alpha<45){
              // Past 45 degrees, logs are laid sideways: offset 4 for falls along x (2, 3), 8 for
              // falls along z (0, 1), and a coin flip from r for diagonals.
              if(direction<4){if(direction>1)offset=4;else offset=8;}
              else{if(r.nextBoolean())offset=4;else offset=8;}
            }
            b.setData((byte)(offset+data),false);}
          else if(mat==LEAVES || mat==LEAVES_2) b.setData((byte)data,false);
        }
        newBlocks.add(b);newStarts.add(starts.get(i));
      }
    }
    blocks=newBlocks;starts=newStarts;
    newBlocks=new ArrayList<Block>();newStarts=new ArrayList<Block>();
  }
  /**
   * Accepts id2 only if it is a log (onlylog) or a leaf, is of id's family (LOG with LEAVES, LOG_2
   * with LEAVES_2) and has meta2 equal to meta; LOG meta 1 never accepts LEAVES_2.
   */
  public boolean typeAndMeta(boolean onlylog,int id,int meta,int id2,int meta2){
    if(onlylog){if(id2!=LOG && id2!=LOG_2)return false;}
    else         if(id2!=LEAVES && id2!=LEAVES_2)return false;
    if(!((id==LOG||id==LEAVES) && (id2==LOG||id2==LEAVES)) && !((id==LOG_2||id==LEAVES_2) && (id2==LEAVES_2||id2==LOG_2)))return false;
    if(meta==meta2)return true;return false;
  }
  public TreeRunnable(Block block,World world) throws InterruptedException{
    a=block;w=world;startTime=System.currentTimeMillis();
    int id=block.getTypeId();int meta=block.getData();
    blocks=new ArrayList<Block>();
    blocks.add(block);
    int i=0;
    int max=0;
    if(id==LOG || id==LEAVES)
      switch(meta%4){
      case 1:max=70;break;
      case 2:max=240;break;
      case 3:max=120;break;
      case 0:max=80;break;
      }
    else{
      if(meta%4==0)max=80;else max=120;
    }
    // Breadth-first scan with radius 2, so a one-block gap is bridged; a single step can add many
    // blocks, so the count can end above max.
    while(i<blocks.size() && blocks.size()<max){
      ArrayList<Block> near=getNears(blocks.get(i),2);
      for(Block b:near){
        if(!blocks.contains(b) && typeAndMeta(true,id,meta,b.getTypeId(),b.getData())){
          blocks.add(b);
        }
      }
      i++;
      Thread.sleep(1);
    }
    // Only logs count here, since leaves come after: 10 logs with fSpeed 1 give h = 507.
    h= (int)((blocks.size()*50+6)*fSpeed)+1;
    // Each pass adds leaves touching anything already collected, leaves from earlier passes
    // included, so leaves up to four blocks from the wood join the tree.
    for(i=0;i<4;i++){
      ArrayList<Block> add=new ArrayList<Block>();
      for(Block bl:blocks){
        ArrayList<Block> near=getNears(bl,1);
        for(Block b:near){
          if(!blocks.contains(b) && typeAndMeta(false,id,meta%4,b.getTypeId(),b.getData()%4)){
            add.add(b);
          }
        }
      }
      blocks.addAll(add);
      Thread.sleep(1);
    }
    alpha=90;
    t=0;r=new Random(System.currentTimeMillis());
    direction=selectDirection(r);
    // A single copy, so tick always computes from the original positions.
    starts=new ArrayList<Block>(blocks);
  }
  /**
   * Every block in the cube of side 2r+1 around bl, bl included: 125 blocks for r=2, 27 for r=1.
   */
  ArrayList<Block> getNears(Block bl,int r){
    int x=bl.getX();
    int y=bl.getY();
    int z=bl.getZ();
    ArrayList<Block> ret=new ArrayList<Block>();
    World w=bl.getWorld();
    for(int a=-r;a<=r;a++)for(int b=-r;b<=r;b++)for(int c=-r;c<=r;c++)ret.add(w.getBlockAt(x+a,y+b,z+c));
    return ret;
  }
  //std dir (dirty dir)
  private static final int[][] directionTable=new int[][]{
    {9,9,9,9,9},
    {9,7,3,6,9},
    {9,1,9,0,9},
    {9,5,2,4,9},
    {9,9,9,9,9}
  };
  void addBlock(Block b){
    blocks.add(b);
  }
  void circleWood(World w,int x,int y,int z,int num) throws InterruptedException{
    if(num<20){
      Thread.sleep(1);num++;
      if(!blocks.contains(w.getBlockAt(x+1,y,z)) && isLog(w.getBlockAt(x+1,y,z))){addBlock(w.getBlockAt(x+1,y,z));circleWood(w,x+1,y,z,num);}
      if(!blocks.contains(w.getBlockAt(x-1,y,z)) && isLog(w.getBlockAt(x-1,y,z))){addBlock(w.getBlockAt(x-1,y,z));circleWood(w,x-1,y,z,num);}
      if(!blocks.contains(w.getBlockAt(x,y,z+1)) && isLog(w.getBlockAt(x,y,z+1))){addBlock(w.getBlockAt(x,y,z+1));circleWood(w,x,y,z+1,num);}
      if(!blocks.contains(w.getBlockAt(x,y,z-1)) && isLog(w.getBlockAt(x,y,z-1))){addBlock(w.getBlockAt(x,y,z-1));circleWood(w,x,y,z-1,num);}
    }
  }
  boolean isLog(Block b){
    if(b.getType()!=Material.LOG && b.getType()!=Material.LOG_2 && b.getType()!=Material.LEAVES && b.getType()!=Material.LEAVES_2)return false;
    return true;
  }
  /**
   * Overwrites the field id; air, liquids, leaves and the listed raw ids count as not solid.
   */
  public boolean isBlockSolid(Block b){
    id=b.getTypeId();
    return //be aware of changes to this item!!
    id!=0 && !b.isLiquid() && id!=6 && id!=LEAVES && id!=20 && (id>=41 || id<=36) && id!=50 && id!=51 && id!=55 && id!=59 && (!(id>63 && id<87) || id==67 || id==73 || id==74);
  }
  /**
   * Tallies solid pairs (foot and head height) beside the pivot: a diagonal neighbour adds 1 on
   * both axes, a side neighbour 2 on its axis. With +x and both +x diagonals solid, x=4, so the
   * row index is 1 plus a random -1, 0 or 1; row 0 is all 9, so the tree falls toward -x or along
   * z, never toward +x.
   */
  public int selectDirection(Random r){
    int x=0;int z=0;
    if(isBlockSolid(w.getBlockAt(a.getX()+1,a.getY(),a.getZ()+1))&&isBlockSolid(w.getBlockAt(a.getX()+1,a.getY()+1,a.getZ()+1))){x++;z++;}
    if(isBlockSolid(w.getBlockAt(a.getX()-1,a.getY(),a.getZ()+1))&&isBlockSolid(w.getBlockAt(a.getX()-1,a.getY()+1,a.getZ()+1))){x--;z++;}
    if(isBlockSolid(w.getBlockAt(a.getX()+1,a.getY(),a.getZ()-1))&&isBlockSolid(w.getBlockAt(a.getX()+1,a.getY()+1,a.getZ()-1))){x++;z--;}
    if(isBlockSolid(w.getBlockAt(a.getX()-1,a.getY(),a.getZ()-1))&&isBlockSolid(w.getBlockAt(a.getX()-1,a.getY()+1,a.getZ()-1))){x--;z--;}
    if(isBlockSolid(w.getBlockAt(a.getX()+1,a.getY(),a.getZ()))&&isBlockSolid(w.getBlockAt(a.getX()+1,a.getY()+1,a.getZ()))){x+=2;}
    if(isBlockSolid(w.getBlockAt(a.getX()-1,a.getY(),a.getZ()))&&isBlockSolid(w.getBlockAt(a.getX()-1,a.getY()+1,a.getZ()))){x-=2;}
    if(isBlockSolid(w.getBlockAt(a.getX(),a.getY(),a.getZ()+1))&&isBlockSolid(w.getBlockAt(a.getX(),a.getY()+1,a.getZ()+1))){z+=2;}
    if(isBlockSolid(w.getBlockAt(a.getX(),a.getY(),a.getZ()-1))&&isBlockSolid(w.getBlockAt(a.getX(),a.getY()+1,a.getZ()-1))){z-=2;}
    int result;
    while((result=directionTable[-x/3+((r.nextInt())%2)+2][-z/3+((r.nextInt())%2)+2])==9);
    return result;
  }
  // small random jitter: -1 or +1 with a chance of 1 in 300 each, otherwise 0
  public int jitter(){
    int x;
    return ((x=rand.nextInt(300))<1)?-1:(x>298)?1:0;
  }

}
