// Stand-in for Bukkit's API (not the real Bukkit): an item of a type, with its meta once set.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    /** The item's meta, or a new empty one that setItemMeta can store. */
    public ItemMeta getItemMeta() {
        // Stored meta itself; Bukkit returns copies.
        return meta == null ? new ItemMeta() : meta;
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta;
    }
}
