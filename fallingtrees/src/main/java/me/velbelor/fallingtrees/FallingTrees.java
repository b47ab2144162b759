/*
 * Plug-in entry point that builds its Protection first, then builds and runs a TreeListener.
 */
package me.velbelor.fallingtrees;

import me.velbelor.fallingtrees.protection.Protection;

import org.bukkit.plugin.java.JavaPlugin;

public class FallingTrees extends JavaPlugin{
  public Protection protection;
  public void onEnable(){
    // Assigned before the listener is created, so the field is already set when the listener is
    // built and run.
    protection=new Protection();
    new TreeListener(this).run();
  }
}
