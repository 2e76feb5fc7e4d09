// Stand-in for the Bukkit server API: runs tasks on server ticks, which the console's `tick` line
// advances.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(task, currentTick + Math.max(1, delay), Math.max(1, period));
        tasks.add(scheduled);
        return scheduled;
    }

    public void tick() {
        currentTick++;
        tasks.removeIf(BukkitTask::isCancelled);
        for (BukkitTask scheduled : new ArrayList<>(tasks)) {
            if (!scheduled.isCancelled() && scheduled.nextTick <= currentTick) {
                scheduled.nextTick = currentTick + scheduled.period;
                scheduled.task.run();
            }
        }
    }

    /**
     * Cancels every task of every plugin, whereas Bukkit's cancelTasks takes a plugin and cancels
     * only that plugin's tasks.
     */
    public void cancelTasks() {
        tasks.forEach(BukkitTask::cancel);
    }
}
