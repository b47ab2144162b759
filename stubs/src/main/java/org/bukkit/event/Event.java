// Stand-in for Bukkit's API (not the real Bukkit): what the plugin manager hands to the handlers.
package org.bukkit.event;

public abstract class Event {
}
