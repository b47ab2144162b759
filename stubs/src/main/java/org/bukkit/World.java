// Stand-in for Bukkit's API (not the real Bukkit): a world keeps a type id and a data byte per
// position; an absent position is air. Safe to read and write from several threads.
package org.bukkit;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.block.Block;

public class World {
    private final ConcurrentHashMap<List<Integer>, Integer> states = new ConcurrentHashMap<>();

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    /** The type id shifted left by 8 bits, or'ed with the data byte; 0 for air. */
    public int getState(int x, int y, int z) {
        return states.getOrDefault(Arrays.asList(x, y, z), 0);
    }

    public void setState(int x, int y, int z, int id, byte data) {
        if (id == 0) {
            states.remove(Arrays.asList(x, y, z));
        } else {
            states.put(Arrays.asList(x, y, z), id << 8 | data & 0xff);
        }
    }
}
