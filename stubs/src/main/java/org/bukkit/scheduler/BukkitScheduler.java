// Stand-in for Bukkit's API (not the real Bukkit): tasks that run on the server thread once their
// tick comes.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final Map<Long, List<Runnable>> tasks = new HashMap<>();
    private long currentTick;

    public void scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        // Zero delay never runs; Bukkit's runs next tick.
        tasks.computeIfAbsent(currentTick + delay, tick -> new ArrayList<>()).add(task);
    }

    /** Host side: one server tick, running the tasks that fall due in it. */
    public void tick() {
        List<Runnable> due = tasks.remove(++currentTick);
        if (due != null) {
            for (Runnable task : due) {
                task.run();
            }
        }
    }
}
