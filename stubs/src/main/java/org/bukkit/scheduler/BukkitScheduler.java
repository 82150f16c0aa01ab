// Stand-in for the Bukkit server API (stubs/): only what GuardianAC calls; not part of the plugin jar.
package org.bukkit.scheduler;

import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.logging.Logger;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;

/** Tasks run when the server ticks; "asynchronous" ones run on the ticking thread too. */
public class BukkitScheduler {

    private final PriorityQueue<BukkitTask> queue = new PriorityQueue<>(
            Comparator.comparingLong((BukkitTask t) -> t.nextRun).thenComparingInt(t -> t.taskId));
    private final Logger logger;
    private long currentTick;
    private int lastId;

    public BukkitScheduler(Logger logger) { this.logger = logger; }

    /** On the next tick. */
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 1, 0);
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, Math.max(1, delay), Math.max(1, period));
    }

    private BukkitTask schedule(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(plugin, task, currentTick + delay, period, ++lastId);
        queue.add(scheduled);
        return scheduled;
    }

    public void cancelTasks(Plugin plugin) {
        queue.removeIf(t -> t.owner == plugin);
    }

    /** One server tick: every task now due runs, and a repeating one is queued again. */
    public void tick() {
        currentTick++;
        while (!queue.isEmpty() && queue.peek().nextRun <= currentTick) {
            BukkitTask due = queue.poll();
            if (due.period > 0) {
                due.nextRun += due.period;
                queue.add(due);
            }
            try {
                due.task.run();
            } catch (RuntimeException e) {
                logger.log(Level.WARNING, "Task #" + due.taskId + " failed", e);
            }
        }
    }
}
