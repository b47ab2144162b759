// Stand-in for Bukkit's API (not the real Bukkit): a plug-in that the server enables.
package org.bukkit.plugin;

public interface Plugin {
    void onEnable();
}
