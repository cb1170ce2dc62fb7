/*
 * Wraps a FutureTask so it can be passed where a ScheduledFuture is expected. Running, cancelling
 * and getting the result go straight to the inner task. getDelay and compareTo throw
 * UnsupportedOperationException, so no caller may read its delay or order it against other delayed
 * tasks.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ScheduledFutureTask implements RunnableFuture, ScheduledFuture {
    public final FutureTask task;

    public ScheduledFutureTask(Callable callable) {
        this.task = new FutureTask(callable);
    }

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        return this.task.get();
    }

    @Override
    public final Object get(long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.task.get(timeout, timeUnit);
    }

    /**
     * get() returns the given result once the runnable completes normally.
     */
    public ScheduledFutureTask(Runnable runnable, Object result) {
        this.task = new FutureTask(runnable, result);
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        return this.task.cancel(mayInterruptIfRunning);
    }

    @Override
    public final long getDelay(TimeUnit timeUnit) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean isCancelled() {
        return this.task.isCancelled();
    }

    @Override
    public final boolean isDone() {
        return this.task.isDone();
    }

    @Override
    public final void run() {
        this.task.run();
    }

    @Override
    public final int compareTo(Object other) {
        // The cast runs first, so a non-Delayed argument fails with ClassCastException instead.
        Delayed delayed = (Delayed) other;
        throw new UnsupportedOperationException();
    }
}
