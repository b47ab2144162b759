// Stand-in for Bukkit's API (not the real Bukkit): a player, whether it sneaks, and what it holds.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class Player {
    private final String name;
    private final boolean sneaking;
    private final ItemStack itemInHand;

    public Player(String name, boolean sneaking, ItemStack itemInHand) {
        this.name = name;
        this.sneaking = sneaking;
        this.itemInHand = itemInHand;
    }

    public String getName() {
        return name;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }
}
