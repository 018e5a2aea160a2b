// Stand-in for a Minecraft server's scheduler: tasks run on the tick they are due, on the thread that ticks.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(task, 0, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(task, delay, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(task, delay, period);
    }

    /**
     * A delay below one tick runs on the next tick; a period of zero or less runs once.
     */
    private BukkitTask schedule(Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    /**
     * Runs one tick: each task that is due and not cancelled, then drops the cancelled ones.
     */
    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (!task.cancelled && task.nextRun <= currentTick) {
                task.nextRun += task.period;
                task.cancelled = task.period <= 0;
                task.runnable.run();
            }
        }
        tasks.removeIf(task -> task.cancelled);
    }

    public void advance(long ticks) {
        for (long i = 0; i < ticks; i++) {
            tick();
        }
    }

    private static class Task implements BukkitTask {

        private final Runnable runnable;
        private final long period;
        private long nextRun;
        private boolean cancelled;

        Task(Runnable runnable, long nextRun, long period) {
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}
