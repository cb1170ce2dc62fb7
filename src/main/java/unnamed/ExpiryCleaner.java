/*
 * Periodically sweeps a queue of expiring entries and disposes those whose expiry time has passed
 * and that the policy accepts. With a time unit, the constructor starts a one-thread scheduled
 * executor that runs this sweep with a fixed delay equal to the timeout; with a null unit the
 * timeout is zero and nothing is scheduled. The sweep stops at the first entry not yet due, so
 * entries must be queued in ascending expiry order.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class ExpiryCleaner implements Runnable {
    public final ConcurrentLinkedQueue entries;
    public final ScheduledFuture cleanupTask;
    public final ScheduledExecutorService executor;
    public final ExpiryPolicy policy;
    public final long timeoutNanos;
    public final ThreadFactory threadFactory;

    public ExpiryCleaner(long j, TimeUnit timeUnit, ThreadFactory threadFactory) {
        // Converts the timeout to nanoseconds, e.g. 60 with SECONDS gives 60,000,000,000; a null
        // unit gives 0.
        this.timeoutNanos = timeUnit != null ? timeUnit.toNanos(j) : 0;
        this.entries = new ConcurrentLinkedQueue();
        int i = 0;
        // The policy is created with mode 0.
        this.policy = new ExpiryPolicy(i);
        this.threadFactory = threadFactory;
        ScheduledExecutorService scheduledExecutorService = null;
        ScheduledFuture schedule = null;
        if (timeUnit != null) {
            scheduledExecutorService = Executors.newScheduledThreadPool(1, CleanerThreads.FACTORY);
            long j2 = this.timeoutNanos;
            // First sweep after one timeout, then one timeout after each sweep ends, so sweeps on
            // this single thread never overlap.
            schedule = scheduledExecutorService.scheduleWithFixedDelay(this, j2, j2, TimeUnit.NANOSECONDS);
        }
        this.executor = scheduledExecutorService;
        this.cleanupTask = schedule;
    }

    @Override
    public final void run() {
        ConcurrentLinkedQueue concurrentLinkedQueue = this.entries;
        if (!concurrentLinkedQueue.isEmpty()) {
            // One clock reading per sweep; every entry is compared with it.
            long nanoTime = System.nanoTime();
            Iterator it = concurrentLinkedQueue.iterator();
            while (it.hasNext()) {
                ExpiringEntry expiringEntry = (ExpiringEntry) it.next();
                // Relies on ascending order: at now = 100, entries due at 50, 80 and 120 have the
                // first two handled and the sweep stops at 120.
                if (expiringEntry.expiryNanos > nanoTime) {
                    return;
                }
                // remove succeeds only once per entry, so an entry already taken from the queue
                // elsewhere is skipped here.
                if (concurrentLinkedQueue.remove(expiringEntry)) {
                    ExpiryPolicy expiryPolicy = this.policy;
                    // Both branches run the same test: an entry is disposed only if the policy
                    // approves, and otherwise it is just dropped from the queue.
                    switch (expiryPolicy.mode) {
                        case 0:
                            if (expiryPolicy.shouldExpire(expiringEntry)) {
                                expiringEntry.dispose();
                                break;
                            }
                            break;
                        default:
                            if (expiryPolicy.shouldExpire(expiringEntry)) {
                                expiringEntry.dispose();
                                break;
                            }
                            break;
                    }
                }
            }
        }
    }
}
