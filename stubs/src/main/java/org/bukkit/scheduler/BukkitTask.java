// Stand-in for the Paper server (see README), not the real API.
package org.bukkit.scheduler;

public final class BukkitTask {

    final Runnable task;
    final long period;
    long due;
    private boolean cancelled;

    BukkitTask(Runnable task, long due, long period) { this.task = task; this.due = due; this.period = period; }

    public void cancel()         { cancelled = true; }
    public boolean isCancelled() { return cancelled; }
}
