/*
 * Holder pairing a final lock object with a replaceable ScheduledFuture and an attempts count;
 * only the lock is set at construction.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

public final class DelayedTask {

    public final Object lock;

    public ScheduledFuture scheduledFuture;

    public int attempts;

    public DelayedTask(Object aLock) {
        lock = aLock;
    }

}
