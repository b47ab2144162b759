// Stand-in for Bukkit's API (not the real Bukkit): the block and item types in use, with their ids.
package org.bukkit;

public enum Material {
    AIR(0), GRASS(2), LOG(17), LEAVES(18), LEAVES_2(161), LOG_2(162), IRON_AXE(258);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The type with that id, or null for an id not listed here. */
    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }
}
