// Stand-in for Bukkit's API (not the real Bukkit): the enabled plug-ins by name, and the
// listeners' @EventHandler methods, each called with the events its parameter takes.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final Map<String, Plugin> plugins = new HashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

    /** Host side: records the plug-in under the name its plugin.yml gives, then enables it. */
    public void enablePlugin(String name, Plugin plugin) {
        plugins.put(name, plugin);
        plugin.onEnable();
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /**
     * The plugin argument is ignored; Bukkit ties handlers to it and orders them by priority.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
                handlers.add(new SimpleEntry<>(listener, method));
            }
        }
    }

    /** Host side: what a handler throws is printed, and the next handler still runs. */
    public void callEvent(Event event) {
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
