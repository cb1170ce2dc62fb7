/*
 * Packs fifteen numbered deferred jobs plus a default into one Runnable: the constructor stores a
 * task id and four untyped slots, and run() switches on the id and casts the slots to whatever
 * that case needs. The cases cover menu item handling, completing a task result, scanning dex
 * entries by prefix, committing pooled buffers, building analytics records, measurement-service
 * calls, pack status fetches, plain dispatch forwarding, registry jobs and native loading. Case 5
 * queues a new instance with id 8, so those two cases share one slot layout: service in target,
 * event in first, string in second and sink in third.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.RemoteException;
import android.util.Log;
import android.view.MenuItem;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import kotlinx.coroutines.Job;

public final class DelayedTask2 implements Runnable {
    /**
     * What target and the three slots hold depends entirely on taskId; a slot of the wrong type
     * for the chosen case fails at run time with ClassCastException.
     */
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int taskId;

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0: {
                MenuTask menuTask = (MenuTask) this.first;
                // The shared MenuState flag is true only while setActive(false) runs, and it stays
                // true if that call throws.
                if (menuTask != null) {
                    ParamsBuilder paramsBuilder = (ParamsBuilder) this.target;
                    ((MenuState) paramsBuilder.target).flag = true;
                    menuTask.owner.setActive(false);
                    ((MenuState) paramsBuilder.target).flag = false;
                }
                MenuItem menuItem = (MenuItem) this.second;
                // Only an enabled item with a submenu is passed to handleItem; any other item is
                // ignored.
                if (menuItem.isEnabled() && menuItem.hasSubMenu()) {
                    ((Menu2) this.third).handleItem(menuItem, null, 4);
                    return;
                }
                return;
            }
            case 1: {
                ParamsBuilder paramsBuilder = (ParamsBuilder) this.second;
                // Hands the stored task to the listener and resolves the builder with null on
                // success; any exception other than cancellation becomes the builder's failure.
                Checks.checkPresent(this.first);
                try {
                    ((CompletionListener) this.third).onComplete((Task) this.target);
                    paramsBuilder.setResult(null);
                    return;
                } catch (CancellationException e) {
                    // A cancellation is swallowed while the builder's task is still pending, but
                    // turns into IllegalStateException once that task has completed.
                    if (!((Task) paramsBuilder.target).isCompleted()) {
                        return;
                    }
                    throw new IllegalStateException("Cannot cancel a completed task.");
                } catch (Exception e) {
                    paramsBuilder.setException(e);
                    return;
                }
            }
            case 2: {
                CountDownLatch countDownLatch = (CountDownLatch) this.target;
                String path = (String) this.first;
                DexFile dexFile = null;
                try {
                    // Paths ending in .zip are loaded with an optimized output written to path +
                    // ".tmp"; any other path is opened directly.
                    dexFile = path.endsWith(".zip") ? DexFile.loadDex(path, path + ".tmp", 0) : new DexFile(path);
                    Enumeration<String> entries = dexFile.entries();
                    while (entries.hasMoreElements()) {
                        String entry = entries.nextElement();
                        // Adds every entry whose name starts with the prefix in the second slot to
                        // the shared set.
                        if (entry.startsWith((String) this.second)) {
                            ((Set) this.third).add(entry);
                        }
                    }
                } catch (Throwable th) {
                    // A failure is only logged, so the set may hold a partial result for this
                    // file.
                    Log.e("ARouter", "Scan map file in dex files made error.", th);
                } finally {
                    if (dexFile != null) {
                        try {
                            dexFile.close();
                        } catch (Throwable ignored) {
                        }
                    }
                    // Counting down in finally releases any thread awaiting the latch even when
                    // loading or scanning fails.
                    countDownLatch.countDown();
                }
                return;
            }
            case 3: {
                Request request = (Request) this.second;
                PooledByteBuffer pooledByteBuffer = (PooledByteBuffer) this.third;
                Store store = (Store) this.target;
                try {
                    // Notification and buffer release sit in finally, so both still happen when
                    // commit throws.
                    Store.commit(store, request, pooledByteBuffer);
                } finally {
                    store.notifier.dispatch(request, pooledByteBuffer);
                    PooledByteBuffer.release(pooledByteBuffer);
                }
                return;
            }
            case 4: {
                Analytics analytics = (Analytics) this.first;
                EventHolder eventHolder = (EventHolder) this.second;
                Payload payload = (Payload) this.third;
                String name = (String) this.target;
                // getClass() throws NullPointerException right away if analytics is null.
                analytics.getClass();
                ActionModeCallbackBase actionModeCallbackBase = (ActionModeCallbackBase) eventHolder.state;
                actionModeCallbackBase.request = payload;
                Info info = (Info) actionModeCallbackBase.info;
                String platform;
                // The platform falls back to "NA" when no Info is attached or its value is null or
                // empty.
                if (info != null) {
                    int version = Flags.VERSION;
                    platform = info.value;
                    if (platform == null || platform.isEmpty()) {
                        platform = "NA";
                    }
                } else {
                    platform = "NA";
                }
                Record record = new Record();
                record.appId = analytics.appId;
                record.sessionId = analytics.sessionId;
                LanguageTagList locales;
                // Locale tags are built once and cached in a static field; the class lock stops
                // two threads from building them at the same time.
                synchronized (Analytics.class) {
                    locales = Analytics.cachedLocales;
                    if (locales == null) {
                        LocaleList localeList = LocaleHelper.fromConfiguration(Resources.getSystem().getConfiguration());
                        LocaleCursor cursor = new LocaleCursor(new LocaleListWrapper(localeList));
                        Object[] tags = new Object[4];
                        int count = 0;
                        // Copies every locale's language tag, in list order, into a growable
                        // array.
                        for (int index = 0; index < ((LocaleListWrapper) cursor.wrapper).locales.size(); index++) {
                            Locale locale = ((LocaleListWrapper) cursor.wrapper).locales.get(index);
                            LocaleFormat format = LocaleConstants.DEFAULT;
                            String tag = locale.toLanguageTag();
                            tag.getClass();
                            int newCount = count + 1;
                            int length = tags.length;
                            if (length < newCount) {
                                // Grows by half plus one, e.g. 4 slots become 7; the highestOneBit
                                // fallback covers a size still too small, and a capacity that
                                // overflowed to a negative number is clamped to Integer.MAX_VALUE.
                                int capacity = length + (length >> 1) + 1;
                                if (capacity < newCount) {
                                    capacity = Integer.highestOneBit(count) << 1;
                                }
                                if (capacity < 0) {
                                    capacity = Integer.MAX_VALUE;
                                }
                                tags = Arrays.copyOf(tags, capacity);
                            }
                            tags[count] = tag;
                            count = newCount;
                        }
                        // Only the first count slots hold tags; later slots of the array may be
                        // null.
                        locales = LocaleSets.create(count, tags);
                        Analytics.cachedLocales = locales;
                    }
                }
                record.locales = locales;
                record.enabled = Boolean.TRUE;
                record.platform = platform;
                record.name = name;
                String userId;
                // A fixed user id takes precedence; otherwise the provider is asked on each run.
                if (analytics.userIdOptional.isPresent()) {
                    userId = (String) analytics.userIdOptional.get();
                } else {
                    userId = analytics.userIdProvider.get();
                }
                record.userId = userId;
                Integer priority = 10;
                // Masking with Integer.MAX_VALUE clears the sign bit, so 10 stays 10.
                record.priority = priority.intValue() & Integer.MAX_VALUE;
                record.config = analytics.config;
                eventHolder.record = record;
                // The record is attached to the holder before publishing, so the sink receives the
                // finished event.
                analytics.sink.publish(eventHolder);
                return;
            }
            case 5: {
                MeasurementService service = ((AppMeasurementDynamiteService) this.target).a.q();
                Sink sink = (Sink) this.first;
                Event event = (Event) this.second;
                String value = (String) this.third;
                // Initialization and connection checks run before the data sender is read.
                service.ensureInitialized();
                service.ensureConnected();
                DataSender dataSender = service.getDataSender();
                // A non-zero result from the version check means no bundling: the sink is answered
                // at once with an empty array and no case 8 task is queued.
                if (Availability.INSTANCE.isVersionValid(dataSender.getVersion(), 12451000) != 0) {
                    service.getLogger().warnLogger.log("Not bundling data. Service unavailable or out of date");
                    service.getDataSender().send(sink, new byte[0]);
                    return;
                }
                // The argument order puts the service in target, the event in first, the value in
                // second and the sink in third, matching what case 8 reads.
                service.submit(new DelayedTask2(8, service, event, value, sink));
                return;
            }
            case 6: {
                MeasurementService service = ((AppMeasurementDynamiteService) this.target).a.q();
                Sink sink = (Sink) this.first;
                String firstValue = (String) this.second;
                String secondValue = (String) this.third;
                service.ensureInitialized();
                service.ensureConnected();
                // Fetches the configuration on this thread and hands it, the two strings and the
                // sink to a FetchTask queued on the service.
                ServiceConfig config = service.fetchConfig(false);
                service.submit(new FetchTask(service, firstValue, secondValue, config, sink, 2));
                return;
            }
            case 7: {
                AtomicReference reference = (AtomicReference) this.first;
                // Holding the reference's monitor is required for the notify() in finally; that
                // call wakes a thread waiting on the same reference whether the URIs were set, the
                // service was missing or a RemoteException occurred, and on failure the reference
                // keeps its earlier value.
                synchronized (reference) {
                    try {
                        ServiceProxy proxy = ((MeasurementService) this.target).service;
                        if (proxy != null) {
                            AppUtils.checkNotNull((ServiceConfig) this.second);
                            ((AtomicReference) this.first).set(proxy.getTriggerUris((Bundle) this.third, (ServiceConfig) this.second));
                            ((MeasurementService) this.target).flushService();
                        } else {
                            ((MeasurementService) this.target).getLogger().errorLogger.log("Failed to get trigger URIs; not connected to service");
                        }
                    } catch (RemoteException e) {
                        ((MeasurementService) this.target).getLogger().errorLogger.logWithThrowable(e, "Failed to get trigger URIs; remote exception");
                    } finally {
                        ((AtomicReference) this.first).notify();
                    }
                }
                return;
            }
            case 8: {
                Sink sink = (Sink) this.third;
                MeasurementService service = (MeasurementService) this.target;
                // Stays null when the service is missing or the remote call fails.
                byte[] bundled = null;
                try {
                    ServiceProxy proxy = service.service;
                    if (proxy != null) {
                        bundled = proxy.bundleEvent((Event) this.first, (String) this.second);
                        service.flushService();
                    } else {
                        service.getLogger().errorLogger.log("Discarding data. Failed to send event to service to bundle");
                    }
                } catch (RemoteException e) {
                    service.getLogger().errorLogger.logWithThrowable(e, "Failed to send event to the service to bundle");
                } finally {
                    // The sink is answered in every outcome, with the bundled bytes on success and
                    // null otherwise.
                    service.getDataSender().send(sink, bundled);
                }
                return;
            }
            case 9: {
                AacEncoder encoder = (AacEncoder) this.target;
                EventFactory eventFactory = ((TaskContext) encoder.context).getEventFactory();
                String origin = (String) this.first;
                String eventName = (String) this.second;
                Bundle bundle = (Bundle) this.third;
                ((HttpLogger) ((TaskContext) encoder.context).getHttpLogger()).getClass();
                // Builds the event with the fixed string "auto" and the current wall-clock time,
                // then dispatches it under the origin taken from the first slot.
                Event event = eventFactory.createEvent(eventName, bundle, "auto", System.currentTimeMillis(), false);
                TaskContext context = (TaskContext) encoder.context;
                AppUtils.checkNotNull(event);
                context.dispatch(event, origin);
                return;
            }
            case 10: {
                Fetcher fetcher = (Fetcher) this.first;
                List packNames = (List) this.second;
                PackManager packManager = (PackManager) this.third;
                ResultCallback callback = (ResultCallback) this.target;
                fetcher.getClass();
                HashMap hashMap = new HashMap<>();
                // Adds up a total from each fetched state and keys every state by pack name; the
                // result reaches onSuccess only if every pack fetches.
                long totalSize = 0L;
                for (String packName : (List<String>) packNames) {
                    Session session = ((PackHolder) packManager).holder.session;
                    session.getClass();
                    try {
                        // This first lookup's result is discarded and its IOException ignored; the
                        // status comes from the second lookup below.
                        session.getPackLocation(packName);
                    } catch (IOException e) {
                    }
                    int status;
                    try {
                        // Status is 4 when the session reports a location and 8 when it returns
                        // null or throws.
                        if (session.getPackLocation(packName) != null) {
                            status = 4;
                        } else {
                            status = 8;
                        }
                    } catch (IOException e) {
                        status = 8;
                    }
                    com.google.android.play.core.assetpacks.bn packState;
                    try {
                        packState = fetcher.fetchPack(status, packName);
                    } catch (PackFetchException e) {
                        // The first fetch failure goes to onError and ends the task, so onSuccess
                        // is not called and the states gathered so far are dropped.
                        callback.onError(e);
                        return;
                    }
                    totalSize += packState.e;
                    hashMap.put(packName, packState);
                }
                callback.onSuccess(new PackResult(hashMap, totalSize));
                return;
            }
            case 11://Dispatcher
                ((Dispatcher) this.target).dispatch((Packet) this.first, (Listener) this.second, (Extras) this.third);
                return;
            case 12://Router
                ((Router) this.target).delegate.dispatch((Packet) this.first, (Listener) this.second, (Extras) this.third);
                return;
            // Marks the host active before dispatching, so the flag is set even if dispatch
            // throws.
            case 13: {//Host
                Host host = (Host) this.target;
                host.active = true;
                host.dispatcher.dispatch((Packet) this.first, (Listener) this.second, (Extras) this.third);
                return;
            }
            case 14:
                synchronized (((Registry) this.target)) {
                    // The job runs only when the delayed task has zero attempts; otherwise the job
                    // stays registered and nothing happens.
                    if (((DelayedTask) this.first).attempts == 0) {
                        try {
                            ((Job) this.second).run(this.third);
                        } finally {
                            ((Registry) this.target).jobs.remove((Job) this.second);
                            // Once the last job is removed the executor is shut down and the field
                            // set to null.
                            if (((Registry) this.target).jobs.isEmpty()) {
                                ((Registry) this.target).executor.shutdown();
                                ((Registry) this.target).executor = null;
                            }
                        }
                    }
                }
                return;
            default:
                try {
                    ((Loader) this.target).load((Context) this.first, (String) this.second, (String) this.third);
                } catch (UnsatisfiedLinkError e) {
                    // Linker errors pass through unchanged, while LoadFailure is wrapped in a
                    // RuntimeException.
                    throw e;
                } catch (LoadFailure e) {
                    throw new RuntimeException(e);
                }
                return;
        }
    }

    /**
     * Takes the task id first; the other constructor takes it last, with target fourth, and both
     * fill the same fields.
     */
    public DelayedTask2(int taskId, Object target, Object first, Object second, Object third) {
        this.taskId = taskId;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public DelayedTask2(Object first, Object second, Object third, Object target, int taskId) {
        this.taskId = taskId;
        this.first = first;
        this.second = second;
        this.third = third;
        this.target = target;
    }
}
