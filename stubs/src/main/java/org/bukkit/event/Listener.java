// Stand-in for Bukkit's API (not the real Bukkit): marks a class whose @EventHandler methods take
// events.
package org.bukkit.event;

public interface Listener {
}
