/*
 * Plug-in entry point that, on enable, only builds a TreeListener for this plug-in.
 */
package me.velbelor.fallingtrees;

import org.bukkit.plugin.java.JavaPlugin;

public class FallingTrees extends JavaPlugin
{

    @Override
    public void onEnable()
    {
        new TreeListener(this);
    }

}
