/*
 * Builds the app-check state for one app instance and starts its asynchronous initialization. The
 * constructor validates the app and analytics provider, backs a TokenStorage with shared
 * preferences named after the app's persistence key, creates the RefreshService, and keeps the
 * three executors. It then posts a MultiTaskRunnable carrying a fresh ResultCallback to the third
 * executor and exposes that callback's task as initTask, so callers can wait for initialization to
 * finish. onInit turns a TokenResult into the cached token and makes auto-refresh follow the app's
 * data-collection setting.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class AppCheckImpl extends AppCheckBase {
    public final CryptoHelper limiter;
    public final RefreshService refreshService;
    public final Executor lightweightExecutor;
    public final Executor backgroundExecutor;
    public final Executor blockingExecutor;
    public final TokenStorage storage;
    public final AppInstance options;
    public final ArrayList listeners;
    public final AnalyticsProvider provider;
    public CachedToken cachedToken;
    public TokenFlow tokenFlow;
    public TokenUpdater tokenUpdater;
    public final Task2 initTask;
    public final ArrayList pendingTokens;
    public AppCheckImpl(AppInstance firebaseApp, AnalyticsProvider analyticsProvider, Executor executor, Executor executor2, Executor executor3, ScheduledExecutorService scheduledExecutorService){
        AppUtils.checkNotNull(firebaseApp);
        AppUtils.checkNotNull(analyticsProvider);
        this.options = firebaseApp;
        this.provider = analyticsProvider;
        this.listeners = new ArrayList();
        this.pendingTokens = new ArrayList();
        Object lock = TokenStorage.lock;
        firebaseApp.ensureActive();
        String persistenceKey = firebaseApp.getPersistenceKey();
        TokenStorage tokenStorage = new TokenStorage();
        Context context = firebaseApp.context;
        AppUtils.checkNotNull(context);
        // An empty key is rejected here because it would otherwise yield a preferences file name
        // ending in a bare dot.
        AppUtils.checkNotEmpty(persistenceKey);
        // Mode 0 is Context.MODE_PRIVATE, and the file name gets one suffix per persistence key so
        // each app instance keeps separate token storage.
        tokenStorage.store = new PersistentStore(new SharedPrefs(context, String.format("com.google.firebase.appcheck.store.%s", persistenceKey), 0));
        this.storage = tokenStorage;
        firebaseApp.ensureActive();
        this.refreshService = new RefreshService(context, this, executor2, scheduledExecutorService);
        this.backgroundExecutor = executor;
        this.blockingExecutor = executor2;
        this.lightweightExecutor = executor3;
        // The completion source is created before the runnable is posted so initTask is set before
        // the constructor returns.
        ResultCallback taskCompletionSource = new ResultCallback();
        executor3.execute(new MultiTaskRunnable(0, this, taskCompletionSource));
        this.initTask = taskCompletionSource.task;
        this.limiter = new CryptoHelper(14);
    }

    @Override
    public final void onInit(TokenResult tokenResult) {
        boolean dataCollectionEnabled = this.options.isDataCollectionEnabled();
        this.cachedToken = tokenResult.create(this.options);
        // Auto-refresh is tied to the data-collection flag, which is read once, when onInit runs.
        this.refreshService.autoRefreshEnabled = dataCollectionEnabled;
    }
}
