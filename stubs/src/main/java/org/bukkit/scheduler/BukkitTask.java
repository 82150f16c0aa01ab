// Stand-in for the Bukkit server API (stubs/): only what GuardianAC calls; not part of the plugin jar.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** A queued task: due at a server tick, again every period ticks when it repeats. */
public class BukkitTask {

    final Plugin owner;
    final Runnable task;
    final long period;
    final int taskId;
    long nextRun;

    BukkitTask(Plugin owner, Runnable task, long nextRun, long period, int taskId) {
        this.owner = owner;
        this.task = task;
        this.nextRun = nextRun;
        this.period = period;
        this.taskId = taskId;
    }
}
