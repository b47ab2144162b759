package me.velbelor.fallingtrees;

import org.bukkit.inventory.ItemStack;

/**
 * The lumber enchantment is marked by the line "Lumber" in an item's lore.
 */
public class LumberEnchanting{
  public static boolean had(ItemStack item){
    // A null item, an item without meta or an item without lore all count as not enchanted.
    if(item==null || !item.hasItemMeta() || !item.getItemMeta().hasLore())return false;
    // Only a whole lore line equal to "Lumber" matches.
    return item.getItemMeta().getLore().contains("Lumber");
  }
}
