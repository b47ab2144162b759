// Stand-in for Bukkit's API (not the real Bukkit): the static entry point to the one running server.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    private static Server server;

    public static Server getServer() {
        return server;
    }

    /** Host side: the server that the plug-ins run on from now on. */
    public static void setServer(Server server) {
        // Unlike Bukkit, replacing never throws.
        Bukkit.server = server;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }
}
