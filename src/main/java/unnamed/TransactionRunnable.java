/*
 * Attempts one upload. It first runs a store task under the database guard. If a network is
 * connected, it performs the request; otherwise it opens a transaction and reschedules the request
 * with the retry count plus one. A GuardException also leads to rescheduling with the count raised
 * by one. The finally block runs the failure runnable after every outcome, successful or not.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Objects;

public final class TransactionRunnable implements Runnable {
    public final SyncRunner owner;
    public final UploadRequest request;
    public final int retryCount;
    public final Runnable onFailure;

    public TransactionRunnable(SyncRunner owner, UploadRequest request, int n, Runnable runnable) {
        this.owner = owner;
        this.request = request;
        this.retryCount = n;
        this.onFailure = runnable;
    }

    @Override
    public final void run() {
        UploadRequest request = this.request;
        int retryCount = this.retryCount;
        Runnable runnable = this.onFailure;
        SyncRunner owner = this.owner;
        Scheduler scheduler = owner.scheduler;
        Guard guard = owner.guard;
        try {
            LocalStore store = owner.store;
            Objects.requireNonNull(store);
            ((DatabaseGuard) guard).runGuarded(new IndexedTask(store, 23));
            // Connectivity is checked on each run from the active network; no active network
            // counts as offline.
            NetworkInfo networkInfo = ((ConnectivityManager) owner.context.getSystemService("connectivity"))
                    .getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                owner.perform(request, retryCount);
            } else {
                // No network: schedule the next attempt and commit it in a transaction.
                DatabaseGuard databaseGuard = (DatabaseGuard) guard;
                SQLiteDatabase database = databaseGuard.getDatabase();
                databaseGuard.runWithRetry(new IndexedTask(database, 28), new IndexedHandler(21));
                int n = retryCount + 1;
                try {
                    ((RetryScheduler) scheduler).schedule(request, n, false);
                    // Marked successful only after schedule returns; if schedule throws,
                    // endTransaction rolls the work back.
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }
        } catch (GuardException guardException) {
            ((RetryScheduler) scheduler).schedule(request, retryCount + 1, false);
        } finally {
            // Runs on every path, including success and after rescheduling.
            runnable.run();
        }
    }
}
