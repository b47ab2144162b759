// Stand-in for Bukkit's API (not the real Bukkit): a view of one position of one world; two
// blocks at the same place are equal.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public int getTypeId() {
        return world.getState(x, y, z) >> 8;
    }

    public Material getType() {
        return Material.getMaterial(getTypeId());
    }

    public byte getData() {
        return (byte) world.getState(x, y, z);
    }

    /** Sets the type and clears the data. */
    public void setTypeId(int id) {
        world.setState(x, y, z, id, (byte) 0);
    }

    public void setType(Material type) {
        setTypeId(type.getId());
    }

    /**
     * applyPhysics is ignored here, so no neighbour updates follow, unlike Bukkit, where true
     * applies physics to the change.
     */
    public void setData(byte data, boolean applyPhysics) {
        world.setState(x, y, z, getTypeId(), data);
    }

    public boolean isLiquid() {
        int id = getTypeId();
        return id >= 8 && id <= 11;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Block)) {
            return false;
        }
        Block b = (Block) o;
        return b.world == world && b.x == x && b.y == y && b.z == z;
    }

    @Override
    public int hashCode() {
        return (x * 31 + y) * 31 + z;
    }
}
