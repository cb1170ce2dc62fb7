/*
 * Wraps a Runnable as a queued task that carries a time and a scheduler; running the task just
 * delegates to the Runnable.
 */
package unnamed;

/** Queued task that runs a {@link Runnable}. */
public final class TaskRunnable extends QueuedTask {
    public final Runnable runnable;

    public TaskRunnable(Runnable runnable, long time, TaskScheduler scheduler) {
        super(time, scheduler);
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        runnable.run();
    }

    @Override
    public final String toString() {
        // Shows the runnable's simple class name and hex address, followed by the task's time and
        // its scheduler.
        return "Task[" + runnable.getClass().getSimpleName() + "@"
                + DebugStrings.hexAddress(runnable) + ", " + time + ", " + scheduler + "]";
    }
}
