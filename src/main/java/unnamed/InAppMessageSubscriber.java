/*
 * Wires the in-app message display pipeline once, inside the constructor. The constructor stores
 * its collaborators, clears suppressed and adds a listener to the remote config task. It then
 * merges the three upstream sources (the foreground source, the event manager's source and the
 * trigger source) and runs IndexedAction(2) on each item. Next it moves to the io scheduler, maps
 * each item through StreamFunction, and moves to the main-thread scheduler. Finally it subscribes
 * a DisplayConsumer that holds this instance. Subscribing is the last step, and it starts the
 * whole chain.
 */
package unnamed;

import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay;

import java.util.concurrent.Executor;

public final class InAppMessageSubscriber {
    /**
     * Set to false before the pipeline is subscribed, so it already holds its value when the first
     * item reaches DisplayConsumer.
     */
    public boolean suppressed;
    public final MessageListener listener;
    public final MessageDataSource dataSource;
    public final AnalyticsRecorder analytics;
    public final ImpressionLogger impressionLogger;

    /**
     * Null after construction, because nothing in this constructor assigns it.
     */
    public FirebaseInAppMessagingDisplay display;

    public InAppMessageSubscriber(
            MessageStreamManager streamManager,
            MessageListener messageListener,
            MessageDataSource messageDataSource,
            RemoteConfigProvider remoteConfig,
            AnalyticsRecorder analyticsRecorder,
            ImpressionLogger logger,
            Executor executor) {

        InAppMessageSubscriber inAppMessageSubscriber;
        EventSource eventBus;
        EventSource lp;
        EventSource cp;

        MessageListener listenerLocal;
        MessageDataSource dataSourceLocal;
        boolean suppressedFlag;
        AnalyticsRecorder analyticsLocal;
        ImpressionLogger loggerLocal;

        EventSource p1;
        EventSource p2;
        EventSource p3;
        UpstreamPublisher[] sources;
        ArraySourceFlow zipped;
        IdentityFunction identity;
        int bufferSize;
        ReactiveFlow zipStage;
        IndexedAction zipFn;
        PeekFlow mapped;
        SchedulerPair schedulers;
        TaskScheduler ioSched;
        ObserveOnFlow fetchPrepared;
        StreamFunction fetchFn;
        ReactiveFlow fetched;
        TaskScheduler uiSched;
        ReactiveFlow prepared;
        DisplayConsumer onNext;
        SubscriptionRequester consumer;

        inAppMessageSubscriber = this;

        listenerLocal = messageListener;
        this.listener = listenerLocal;

        dataSourceLocal = messageDataSource;
        this.dataSource = dataSourceLocal;

        suppressedFlag = false;
        inAppMessageSubscriber.suppressed = suppressedFlag;

        analyticsLocal = analyticsRecorder;
        this.analytics = analyticsLocal;

        loggerLocal = logger;
        this.impressionLogger = loggerLocal;

        RemoteConfigTaskHolder remoteConfigTask = (RemoteConfigTaskHolder) remoteConfig;
        RemoteConfigListener remoteConfigCompleted = new RemoteConfigListener();
        // The listener runs on the supplied executor once the remote config task completes; it
        // does not run on the caller's thread.
        remoteConfigTask.getTask().addListener(executor, remoteConfigCompleted);

        eventBus = streamManager.eventManager.eventSource;

        int unboundBuffer = ReactiveFlow.BUFFER_SIZE;
        lp = streamManager.foregroundSource;
        // The sources are null-checked in slot order 1, 2, 3, even though the event bus was read
        // first. The NullPointerException message names the slot that is null.
        if (lp == null) {
            throw new NullPointerException("source1 is null");
        }
        if (eventBus == null) {
            throw new NullPointerException("source2 is null");
        }

        cp = streamManager.triggerSource;
        if (cp == null) {
            throw new NullPointerException("source3 is null");
        }

        p1 = lp;
        p2 = eventBus;
        p3 = cp;

        // The array order fixes the source positions. ArraySourceFlow emits the publishers
        // themselves, and the identity mapper below passes each one through unchanged so it can be
        // subscribed and merged.
        sources = new UpstreamPublisher[] { p1, p2, p3 };
        zipped = new ArraySourceFlow(sources, 0);

        identity = FunctionDefaults.IDENTITY;
        bufferSize = ReactiveFlow.BUFFER_SIZE;
        // These values are validated before any stage is built, so a value of zero or less fails
        // here and no partial pipeline is left behind.
        ArgChecks.verifyPositive(3, "maxConcurrency");
        ArgChecks.verifyPositive(bufferSize, "bufferSize");

        // Scalar shortcut: a single known value skips the merge. A null value gives EmptyFlow, and
        // any other value is mapped once through identity. Every other source goes to MergeFlow
        // with bufferSize.
        if ((Object) zipped instanceof ScalarSource) {
            ScalarSource scalar = (ScalarSource) (Object) zipped;
            Object singleton = scalar.call();
            if (singleton == null) {
                zipStage = EmptyFlow.INSTANCE;
            } else {
                zipStage = new ScalarMapFlow(1, singleton, identity);
            }
        } else {
            zipStage = new MergeFlow(zipped, bufferSize);
        }

        // IndexedAction(2) runs as a side step on each merged item without changing the item.
        zipFn = new IndexedAction(2);
        mapped = new PeekFlow(zipStage, zipFn);

        schedulers = streamManager.schedulers;
        ioSched = schedulers.io;
        if (ioSched == null) {
            throw new NullPointerException("scheduler is null");
        }

        ArgChecks.verifyPositive(bufferSize, "bufferSize");
        // From this point the downstream work is handed to the io scheduler, with a buffer of
        // bufferSize, so the fetch below runs on that scheduler.
        fetchPrepared = new ObserveOnFlow(mapped, ioSched, bufferSize, 1);

        fetchFn = new StreamFunction(streamManager, 0);
        ArgChecks.verifyPositive(2, "prefetch");

        // Same scalar shortcut as above, applied with fetchFn. A non-scalar stage becomes a
        // ConcatMapFlow in ErrorDelivery.IMMEDIATE mode.
        if ((Object) fetchPrepared instanceof ScalarSource) {
            ScalarSource scalar2 = (ScalarSource) (Object) fetchPrepared;
            Object fetchValue = scalar2.call();
            if (fetchValue == null) {
                fetched = EmptyFlow.INSTANCE;
            } else {
                fetched = new ScalarMapFlow(1, fetchValue, fetchFn);
            }
        } else {
            ErrorDelivery mode = ErrorDelivery.IMMEDIATE;
            fetched = new ConcatMapFlow(fetchPrepared, fetchFn, mode);
        }

        uiSched = schedulers.mainThread;
        if (uiSched == null) {
            throw new NullPointerException("scheduler is null");
        }

        ArgChecks.verifyPositive(bufferSize, "bufferSize");
        // Results move back to the main-thread scheduler before DisplayConsumer receives them.
        prepared = new ObserveOnFlow(fetched, uiSched, bufferSize, 1);

        onNext = new DisplayConsumer(inAppMessageSubscriber, 0);
        consumer = SubscriptionRequester.INSTANCE;
        if (consumer == null) {
            throw new NullPointerException("onSubscribe is null");
        }

        // All fields are assigned before this line. If an item were emitted synchronously during
        // subscribe, it could reach DisplayConsumer, which holds this instance.
        prepared.subscribe(new CallbackSubscriber(onNext, consumer));
    }

}
