/*
 * Runs one of many small, unrelated jobs on whatever thread executes it, picked by an integer task
 * type. Each instance carries three untyped slots, and run() casts them to the types its branch
 * expects. Because each constructor places its arguments in different slots, the constructor and
 * slot order must match the casts of the chosen branch, or run() fails with ClassCastException.
 * Some branches schedule further work through TaskRunnable2 itself: type 2 posts a type 1 instance
 * to a Handler, and type 19 reposts the same instance once per animation frame.
 */
package unnamed;

import android.app.Activity;
import android.app.job.JobParameters;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import ch.qos.logback.core.helpers.CyclicBuffer;
import ch.qos.logback.core.net.SMTPAppenderBase;

import com.alibaba.android.arouter.core.InterceptorServiceImpl;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.measurement.internal.zzhs;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.inappmessaging.model.MessageType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Everything but taskType is final after construction, so the branch taken by run() can change
 * only through the public taskType field, and each branch reinterprets the same three objects.
 */
public final class TaskRunnable2 implements Runnable {
    /**
     * The slots are plain Object; a wrong type is only noticed when run() reaches the matching
     * cast, not at construction.
     */
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    /**
     * Values 0 to 27 select a named case in run(); any other value, including a negative one, goes
     * to the default branch, and toString() treats only 25 specially.
     */
    public int taskType;

    /**
     * Builds a type 23 crash report delay task, with the scheduler in tertiary, the report in
     * primary and the callback in secondary, which matches the casts in case 23.
     */
    public TaskRunnable2(ReportScheduler scheduler, CrashReport report, ResultCallback callback) {
        this(23, scheduler, report, callback);
    }

    // The first object argument is stored as the tertiary value.
    public TaskRunnable2(int taskType, Object tertiary, Object primary, Object secondary) {
        // Case 2 uses this order to build its delivery task: the current task goes into tertiary,
        // the consumer into primary and the call result into secondary, so acceptValue hands that
        // result to that consumer.
        this.taskType = taskType;
        this.tertiary = tertiary;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Stores the objects in slot order with the type last; overload resolution against the other
     * four-argument constructor depends only on whether the int comes first or last.
     */
    public TaskRunnable2(Object primary, Object secondary, Object tertiary, int value) {
        this.taskType = value;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    /**
     * Completes the CompletionSource in secondary with the result of the Callable in tertiary;
     * primary is only passed to Checks.verify before the call.
     */
    private void runCallable() {
        CompletionSource completionSource = (CompletionSource) this.secondary;
        Checks.verify(this.primary);
        try {
            // Whatever call() returns is passed on as the result, null included.
            completionSource.setResult(((Callable) this.tertiary).call());
        } catch (CancellationException cancelled) {
            // A cancelled call leaves the source untouched when canCancel() allows it; otherwise
            // the IllegalStateException propagates out of run().
            if (!((TaskState) completionSource.task).canCancel()) {
                throw new IllegalStateException("Cannot cancel a completed task.");
            }
        } catch (Exception e) {
            // Any other Exception is stored in the source instead of propagating; an Error still
            // escapes run().
            completionSource.setException(e);
        }
    }

    /**
     * Replays lifecycle calls on the callback in primary up to the stage held by tertiary, adding
     * one call for each threshold reached, so stage 3 gives c, f and d in that order. The saved
     * bundle is looked up under the key in secondary, and null is passed when no saved state
     * exists.
     */
    private final void notifyLifecycleCallback() {
        // For an int, stage > 0 is the same as stage >= 1, so the first call starts at stage 1 and
        // stage 0 makes no calls.
        if (((LifecycleState) this.tertiary).stage > 0) {
            Bundle bundle = ((LifecycleState) this.tertiary).savedState;
            ((LifecycleCallback) this.primary).c(bundle != null ? bundle.getBundle((String) this.secondary) : null);
        }
        if (((LifecycleState) this.tertiary).stage >= 2) {
            ((LifecycleCallback) this.primary).f();
        }
        if (((LifecycleState) this.tertiary).stage >= 3) {
            ((LifecycleCallback) this.primary).d();
        }
        if (((LifecycleState) this.tertiary).stage >= 4) {
            ((LifecycleCallback) this.primary).g();
        }
        if (((LifecycleState) this.tertiary).stage >= 5) {
            ((LifecycleCallback) this.primary).getClass();
        }
    }

    /**
     * Same replay as notifyLifecycleCallback but read from a LifecycleSnapshot; cases 7 and 8
     * differ only in which state type tertiary must hold.
     */
    private final void notifyLifecycleCallbackState() {
        if (((LifecycleSnapshot) this.tertiary).stage > 0) {
            Bundle bundle = ((LifecycleSnapshot) this.tertiary).savedState;
            ((LifecycleCallback) this.primary).c(bundle != null ? bundle.getBundle((String) this.secondary) : null);
        }
        if (((LifecycleSnapshot) this.tertiary).stage >= 2) {
            ((LifecycleCallback) this.primary).f();
        }
        if (((LifecycleSnapshot) this.tertiary).stage >= 3) {
            ((LifecycleCallback) this.primary).d();
        }
        if (((LifecycleSnapshot) this.tertiary).stage >= 4) {
            ((LifecycleCallback) this.primary).g();
        }
        if (((LifecycleSnapshot) this.tertiary).stage >= 5) {
            ((LifecycleCallback) this.primary).getClass();
        }
    }

    /**
     * Sets the Typeface from secondary on the view held by the PathBuilder in primary, and does
     * nothing when that holder's view reference is null.
     */
    private void applyTypeface() {
        PathBuilder holder = (PathBuilder) this.primary;
        Typeface typeface = (Typeface) this.secondary;
        TypefaceView view = (TypefaceView) holder.path;
        if (view != null) {
            view.setTypeface(typeface);
        }
    }

    /**
     * Runs the registered interceptors for the postcard in primary and reports the outcome once
     * through the callback in secondary. The latch is sized to the registry, the chain is started
     * at index 0 with it, and this thread then blocks for at most postcard.getTimeout() seconds.
     */
    private void processInterceptors() {
        InterceptorCallback interceptorCallback = (InterceptorCallback) this.secondary;
        Postcard postcard = (Postcard) this.primary;
        InterceptorLatch latch = new InterceptorLatch(InterceptorRegistry.interceptors.size());
        try {
            InterceptorServiceImpl.a(0, latch, postcard);
            latch.await(postcard.getTimeout(), TimeUnit.SECONDS);
            // A count still above zero after the wait means the chain did not finish in time, so
            // the callback gets a timeout instead of the postcard.
            if (latch.getCount() > 0) {
                interceptorCallback.onInterrupt(new ProcessingTimeoutException("The interceptor processing timed out.", 0));
            } else if (postcard.getTag() != null) {
                interceptorCallback.onInterrupt((Throwable) postcard.getTag());
            } else {
                interceptorCallback.onContinue(postcard);
            }
        } catch (Exception e) {
            // Failures while starting the chain, and an interrupted await, also end in onInterrupt
            // instead of escaping run().
            interceptorCallback.onInterrupt(e);
        }
    }

    /**
     * Sends the package name from the request in tertiary to the install referrer binder in
     * primary and logs a null or failed response. The service state is checked and marked ready
     * both before and after the attempt.
     */
    private void fetchInstallReferrer() {
        ReferrerRequest request = (ReferrerRequest) this.tertiary;
        ReferrerClientHolder clientHolder = (ReferrerClientHolder) request.client;
        String packageName = (String) request.packageName;
        SessionCallback callback = (SessionCallback) this.primary;
        MeasurementCore service = clientHolder.service;
        ServiceState serviceState = service.serviceState;
        MeasurementCore.requireInitialized(serviceState);
        serviceState.markReady();
        ServiceLogger logger = service.logger;
        // A null callback means no service is bound, so only a warning is logged and no
        // transaction is made.
        if (callback != null) {
            Bundle bundle = new Bundle();
            // The request is a one-entry Bundle under package_name, written into a parcel from the
            // session and sent with session.transact.
            bundle.putString("package_name", packageName);
            try {
                BinderSession session = (InstallReferrerProxy) callback;
                Parcel parcel = session.obtainParcel();
                ParcelHelper.writeParcelable(parcel, bundle);
                Parcel reply = session.transact(parcel, 1);
                Bundle response = (Bundle) ParcelHelper.readParcelable(reply, Bundle.CREATOR);
                // The reply parcel is recycled right after its Bundle is read; beyond the null
                // check, the bundle is not inspected here.
                reply.recycle();
                if (response == null) {
                    MeasurementCore.requireInitialized(logger);
                    logger.errorLog.log("Install Referrer Service returned a null response");
                }
            } catch (Exception e) {
                MeasurementCore.requireInitialized(logger);
                String message = e.getMessage();
                logger.errorLog.logWithMessage(message, "Exception occurred while retrieving the Install Referrer");
            }
        } else {
            MeasurementCore.requireInitialized(logger);
            logger.warnLog.log("Attempting to use Install Referrer Service while it is not initialized");
        }
        ServiceState serviceState2 = clientHolder.service.serviceState;
        MeasurementCore.requireInitialized(serviceState2);
        serviceState2.markReady();
        throw new IllegalStateException("Unexpected call on client side");
    }

    /**
     * Delivery half of case 2: hands the value in secondary to the consumer in primary, on the
     * thread of the Handler that posted this task.
     */
    private void acceptValue() {
        ((ResultConsumer) this.primary).accept(this.secondary);
    }

    /**
     * Type 25 names itself after the Runnable in secondary plus a scheduling suffix, so log output
     * shows what was queued; every other type uses Object's default form.
     */
    @Override
    public final String toString() {
        switch (this.taskType) {
            case 25:
                return ((Runnable) this.secondary).toString() + "(scheduled in SynchronizationContext)";
            default:
                return super.toString();
        }
    }

    /**
     * Dispatches on taskType, and every branch returns after its own work. The default branch
     * handles any type not listed.
     */
    @Override
    public final void run() {
        int taskType = this.taskType;
        // Shared locals: total accumulates in case 22, eesConfig is set in case 13, appInstanceId
        // in case 15, and result carries values in cases 2, 13 and 15. Each starts at 0 or null,
        // so a branch that never assigns one sees that starting value.
        long total = 0;
        EesConfig eesConfig = null;
        String appInstanceId = null;
        Object result = null;
        switch (taskType) {
            case 0:
                applyTypeface();
                return;
            case 1:
                acceptValue();
                return;
            case 2: {
                try {
                    result = ((Callable) this.primary).call();
                } catch (Exception e) {
                    // A failed call delivers a null result.
                }
                // The result is posted through the Handler in tertiary as a type 1 task, so the
                // consumer runs on the handler's thread rather than on the thread that ran the
                // Callable.
                ResultConsumer consumer = (ResultConsumer) this.secondary;
                ((Handler) this.tertiary).post(new TaskRunnable2(1, this, consumer, result));
                return;
            }
            case 3:
                runCallable();
                return;
            // Passes the CyclicBuffer in primary and the object in secondary to sendBuffer on the
            // SMTP appender in tertiary, on this thread.
            case 4:
                ((SMTPAppenderBase) this.tertiary).sendBuffer((CyclicBuffer) this.primary, this.secondary);
                return;
            case 5:
                processInterceptors();
                return;
            // Reports a failed purchase: the same fixed failure result goes both into the logged
            // event and, with the symbol's text, to the sink in secondary.
            case 6: {
                PurchaseClient buildCurr = (PurchaseClient) this.primary;
                MessageSink sink = (MessageSink) this.secondary;
                Symbol symbol = (Symbol) this.tertiary;
                buildCurr.getClass();
                PurchaseResult purchaseResult = PurchaseResults.FAILURE_RESULT;
                // The two integer codes are passed unchanged to PurchaseEvents.create together
                // with the failure result.
                buildCurr.logEvent(PurchaseEvents.create(24, 4, purchaseResult));
                sink.report(purchaseResult, symbol.text);
                return;
            }
            case 7:
                notifyLifecycleCallback();
                return;
            case 8:
                notifyLifecycleCallbackState();
                return;
            case 9:
                fetchInstallReferrer();
                return;
            // Stores default event parameters for the app id in secondary. The Bundle in tertiary
            // is cleaned on a copy, serialized into a DefaultParamsProto, and written to
            // default_event_params keyed by app_id.
            case 10: {
                zzhs service = (zzhs) this.primary;
                String appId = (String) this.secondary;
                Bundle params = (Bundle) this.tertiary;
                EventStorage storage = service.a.storage;
                // The storage's attachment, worker-thread and initialization checks all run before
                // the bundle is read or the database is touched.
                TaskContext.checkAttached(storage);
                storage.checkOnWorkerThread();
                storage.checkInitialized();
                MeasurementCore measurement = (MeasurementCore) storage.core;
                AppUtils.checkNotEmpty(appId);
                AppUtils.checkNotEmpty("dep");
                TextUtils.isEmpty("");
                EventParams eventParams;
                if (params != null && !params.isEmpty()) {
                    // Cleaning a copy leaves the caller's Bundle unchanged while entries are
                    // removed below.
                    Bundle bundle = new Bundle(params);
                    Iterator<String> iterator = bundle.keySet().iterator();
                    // Entries are removed through the iterator, so the key set can shrink while
                    // the loop is still walking it.
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // A null key is logged and dropped, and the remaining entries are still
                        // processed.
                        if (key == null) {
                            ServiceLogger logger = measurement.logger;
                            MeasurementCore.requireInitialized(logger);
                            logger.errorLog.log("Param name can't be null");
                            iterator.remove();
                        } else {
                            EventParamCodec codec = measurement.codec;
                            MeasurementCore.requireInit(codec);
                            // The codec's normalized value replaces the original under the same
                            // key, and a null result drops the key with a warning that uses the
                            // formatted name.
                            Object value = codec.normalizeValue(bundle.get(key), key);
                            if (value != null) {
                                EventParamCodec codec2 = measurement.codec;
                                MeasurementCore.requireInit(codec2);
                                codec2.putValue(bundle, key, value);
                            } else {
                                ServiceLogger logger = measurement.logger;
                                MeasurementCore.requireInitialized(logger);
                                String paramName = measurement.paramFormatter.format(key);
                                logger.warnLog.logWithMessage(paramName, "Param value can't be null");
                                iterator.remove();
                            }
                        }
                    }
                    // Only the surviving entries reach EventParams, so a bundle whose every value
                    // normalizes to null stores a proto with no parameters.
                    eventParams = new EventParams(bundle);
                } else {
                    // A null or empty input skips cleaning and yields an empty parameter set, so
                    // an empty row is still written for the app id.
                    Bundle bundle = new Bundle();
                    eventParams = new EventParams(bundle);
                }
                EventBuilder builder = storage.eventBuilder();
                PayloadBuilder payload = DefaultParamsProto.newBuilder();
                // copyOnWrite runs before the timestamp is set to 0 on the builder's instance;
                // each surviving key then becomes one named entry whose value the event builder
                // sets.
                payload.copyOnWrite();
                DefaultParamsProto.setTimestamp(0L, (DefaultParamsProto) payload.instance);
                for (String key : eventParams.values.keySet()) {
                    ParamEntryBuilder entry = ParamEntry.newBuilder();
                    entry.setName(key);
                    Object value = eventParams.values.get(key);
                    // Values were already filtered for null above, so this check only guards the
                    // map read.
                    AppUtils.checkNotNull(value);
                    builder.setParamValue(entry, value);
                    payload.addParam(entry);
                }
                // The serialized bytes are what gets stored; the log line records only the
                // formatted id and the byte length.
                byte[] data = ((DefaultParamsProto) payload.build()).toByteArray();
                ServiceLogger logger1 = storage.logger();
                String formattedId = storage.idFormatter().format(appId);
                logger1.infoLog.logWithArgs("Saving default event parameters, appId, data size", formattedId, data.length);
                ContentValues values = new ContentValues();
                values.put("app_id", appId);
                values.put("parameters", data);
                try {
                    // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so a row that
                    // collides on a unique constraint is replaced. A return of -1 marks a failed
                    // insert, which is logged instead of thrown.
                    if (storage.getDatabase().insertWithOnConflict("default_event_params", null, values, 5) == -1L) {
                        storage.logger().errorLog.logWithMessage(ServiceLogger.wrapId(appId), "Failed to insert default event parameters (got -1). appId");
                    }
                } catch (SQLiteException e) {
                    ServiceLogger logger2 = storage.logger();
                    LoggableId loggableId = ServiceLogger.wrapId(appId);
                    logger2.errorLog.logWithArgs("Error storing default event parameters. appId", loggableId, e);
                }
                return;
            }
            // A null property value removes the consent event and a non-null value stores it, both
            // against the AppMetadata in secondary, after ensureReady on holder.a.
            case 11: {
                zzhs holder = (zzhs) this.tertiary;
                holder.a.ensureReady();
                ConsentEvent event = (ConsentEvent) this.primary;
                Object value = event.property.getValue();
                Object secondary = this.secondary;
                if (value == null) {
                    holder.a.removeConsentEvent(event, (AppMetadata) secondary);
                    return;
                } else {
                    holder.a.storeConsentEvent(event, (AppMetadata) secondary);
                    return;
                }
            }
            // Calls ensureReady, then hands the EventRecord in primary and the String in secondary
            // to processEvent.
            case 12: {
                zzhs holder = (zzhs) this.tertiary;
                holder.a.ensureReady();
                holder.a.processEvent((EventRecord) this.primary, (String) this.secondary);
                return;
            }
            // Passes the record in primary to holder.k0, first through an EES config when one is
            // loaded for the app. For example, a _cmp event whose _cis is referrer broadcast or
            // referrer API is first replaced by a _cmpx event with the same params, origin and
            // timestamp.
            case 13: {
                zzhs holder = (zzhs) this.tertiary;
                EventRecord record = (EventRecord) this.primary;
                holder.getClass();
                if ("_cmp".equals(record.name)) {
                    EventParams params = record.params;
                    if (params != null) {
                        BaseBundle values = params.values;
                        // A _cmp event with empty params is never renamed, because no _cis can be
                        // present.
                        if (values.size() != 0) {
                            String string = values.getString("_cis");
                            if ("referrer broadcast".equals(string) || "referrer API".equals(string)) {
                                ServiceLogger logger1 = holder.a.logger();
                                String description = record.toString();
                                logger1.verboseLog.logWithMessage(description, "Event has been filtered ");
                                EventParams params2 = record.params;
                                String origin1 = record.origin;
                                long timestamp1 = record.timestamp;
                                // A new record replaces the old one instead of being changed in
                                // place, and everything below uses the replacement.
                                record = new EventRecord("_cmpx", params2, origin1, timestamp1);
                            }
                        }
                    }
                }
                // The name is read after any rename, so an event filtered above goes through the
                // EES lookup as _cmpx.
                String name = record.name;
                AppMetadata metadata = (AppMetadata) this.secondary;
                TaskContext context = holder.a;
                ConfigStore store = context.configStore;
                EventBuilder eventBuilder = context.eventBuilder;
                TaskContext.checkAttached(store);
                String appId = metadata.appId;
                // An empty app id, an app with no config entry, or an entry whose count is zero
                // skips EES and forwards the record unchanged.
                if (!TextUtils.isEmpty(appId)) {
                    ConfigEntry entry1 = (ConfigEntry) store.configs.get(appId);
                    if (entry1 != null && entry1.getCount() != 0) {
                        LogLevelSink info1 = context.logger().infoLog;
                        String appId2 = metadata.appId;
                        info1.logWithMessage(appId2, "EES config found for");
                        ConfigStore store2 = context.configStore;
                        TaskContext.checkAttached(store2);
                        if (!TextUtils.isEmpty(appId2)) {
                            // result mirrors eesConfig and is the flag tested next; it stays null
                            // when the loader returns nothing.
                            eesConfig = (EesConfig) store2.eesLoader.lookup(appId2);
                            result = eesConfig;
                        }
                        if (result != null) {
                            boolean applied = false;
                            try {
                                TaskContext.checkAttached(eventBuilder);
                                // Params become a map, and the name is mapped through the
                                // EventKeys tables, falling back to the record's own name when no
                                // mapping exists.
                                HashMap map = EventBuilder.toMap(record.params.copyBundle(), true);
                                String mappedName = AndroidHelpers.lookupMappedValue(name, EventKeys.PARAM_KEY, EventKeys.PARAM_VALUE);
                                String eventName = mappedName == null ? name : mappedName;
                                Object defaultEvent = EesEvent.DEFAULT;
                                long timestamp = record.timestamp;
                                // apply reports whether the config ran. An EesException leaves
                                // applied false, so a failed run is also logged as not applied and
                                // the original record goes on.
                                applied = eesConfig.apply(new EesEvent(eventName, map, timestamp));
                            } catch (EesException e) {
                                context.logger().errorLog.logWithArgs("EES error. appId, eventName", metadata.origin, name);
                            }
                            // When EES was not applied, the original record is forwarded and the
                            // case ends before the diff is read.
                            if (!applied) {
                                context.logger().infoLog.logWithMessage(name, "EES was not applied to event");
                                holder.k0(record, metadata);
                                return;
                            }
                            EesDiff diff2 = eesConfig.diff;
                            // The diff holds the event before and after the config's rules. If
                            // they differ, the edited event is forwarded in place of the original;
                            // otherwise the original record is forwarded with its own origin.
                            if (!((EesEvent) diff2.after).equals((EesEvent) diff2.before)) {
                                context.logger().infoLog.logWithMessage(name, "EES edited event");
                                TaskContext.checkAttached(eventBuilder);
                                holder.k0(EventBuilder.toEvent((EesEvent) diff2.after), metadata);
                            } else {
                                holder.k0(record, metadata);
                            }
                            // Events the config created are forwarded after the main event, one k0
                            // call each, in list order.
                            if (!((List) eesConfig.diff.created).isEmpty()) {
                                for (EesEvent event1 : (List<EesEvent>) diff2.created) {
                                    ServiceLogger logger2 = context.logger();
                                    String name1 = event1.name;
                                    logger2.infoLog.logWithMessage(name1, "EES logging created event");
                                    TaskContext.checkAttached(eventBuilder);
                                    holder.k0(EventBuilder.toEvent(event1), metadata);
                                }
                            }
                        } else {
                            // A config entry with no loaded EES config is logged and the record
                            // forwarded unchanged.
                            context.logger().infoLog.logWithMessage(appId2, "EES not loaded for");
                            holder.k0(record, metadata);
                        }
                    } else {
                        holder.k0(record, metadata);
                    }
                } else {
                    holder.k0(record, metadata);
                }
                return;
            }
            // Like case 11 for a property wrapper: a null value removes by the wrapped event, and
            // a non-null value stores the whole wrapper against the AppMetadata in secondary.
            case 14: {
                zzhs holder = (zzhs) this.tertiary;
                holder.a.ensureReady();
                EventWrapper wrapper = (EventWrapper) this.primary;
                Object value = wrapper.getValue();
                Object secondary = this.secondary;
                if (value == null) {
                    holder.a.removeProperty(wrapper.event, (AppMetadata) secondary);
                    return;
                } else {
                    holder.a.storeProperty(wrapper, (AppMetadata) secondary);
                    return;
                }
            }
            // Fetches the app instance id for the AppMetadata in primary and delivers it to the
            // AppInstanceIdCallback in secondary. With analytics storage consent, a non-null id is
            // saved to app state and preferences, and refresh() runs after every completed fetch;
            // without consent, both stored copies are cleared.
            case 15: {
                Object primary = this.primary;
                Object secondary = this.secondary;
                Object tertiary = this.tertiary;
                // The inner try turns a RemoteException into a log entry. The outer catch delivers
                // the id, possibly null, to the callback before any other Throwable is rethrown.
                try {
                    try {
                        if (((AnalyticsDelegate) tertiary).preferences().consentSettings().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                            AppInstanceIdClient client = ((AnalyticsDelegate) tertiary).client;
                            if (client == null) {
                                ((AnalyticsDelegate) tertiary).logger().errorLog.log("Failed to get app instance id");
                            } else {
                                AppUtils.checkNotNull((AppMetadata) primary);
                                // The fetched id is kept in appInstanceId for delivery and in
                                // result for the null test.
                                appInstanceId = client.fetchAppInstanceId((AppMetadata) primary);
                                result = appInstanceId;
                                if (result != null) {
                                    ((AnalyticsDelegate) tertiary).appState().setAppInstanceId(appInstanceId);
                                    ((AnalyticsDelegate) tertiary).preferences().appInstanceId.set(appInstanceId);
                                }
                                ((AnalyticsDelegate) tertiary).refresh();
                            }
                        } else {
                            ((AnalyticsDelegate) tertiary).logger().debugLog.log("Analytics storage consent denied; will not get app instance id");
                            ((AnalyticsDelegate) tertiary).appState().setAppInstanceId(null);
                            ((AnalyticsDelegate) tertiary).preferences().appInstanceId.set(null);
                        }
                    } catch (RemoteException e) {
                        ((AnalyticsDelegate) tertiary).logger().errorLog.logWithMessage(e, "Failed to get app instance id");
                    }
                } catch (Throwable e) {
                    ((AnalyticsDelegate) tertiary).dispatcher().sendAppInstanceId(appInstanceId, (AppInstanceIdCallback) secondary);
                    // Rethrowing after delivery means the callback hears back even when run()
                    // itself fails.
                    throw e;
                }
                // The callback always receives the id, null when none was fetched.
                ((AnalyticsDelegate) tertiary).dispatcher().sendAppInstanceId(appInstanceId, (AppInstanceIdCallback) secondary);
                return;
            }
            // Blocking variant of case 15 that publishes the id through the AtomicReference in
            // primary. Its monitor is held for the whole fetch, which the notify() in finally
            // requires, and that notify wakes one waiting thread even on the null-client return or
            // a RemoteException.
            case 16: {
                synchronized ((AtomicReference) this.primary) {
                    try {
                        if (((AnalyticsDelegate) this.tertiary).preferences().consentSettings().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                            Object tertiary = this.tertiary;
                            AppInstanceIdClient client = ((AnalyticsDelegate) tertiary).client;
                            if (client == null) {
                                ((AnalyticsDelegate) tertiary).logger().errorLog.log("Failed to get app instance id");
                                return;
                            } else {
                                AppUtils.checkNotNull((AppMetadata) this.secondary);
                                ((AtomicReference) this.primary).set(client.fetchAppInstanceId((AppMetadata) this.secondary));
                                String fetchedId = (String) ((AtomicReference) this.primary).get();
                                if (fetchedId != null) {
                                    ((AnalyticsDelegate) this.tertiary).appState().setAppInstanceId(fetchedId);
                                    ((AnalyticsDelegate) this.tertiary).preferences().appInstanceId.set(fetchedId);
                                }

                                ((AnalyticsDelegate) this.tertiary).refresh();
                            }
                        } else {
                            ((AnalyticsDelegate) this.tertiary).logger().debugLog.log("Analytics storage consent denied; will not get app instance id");
                            ((AnalyticsDelegate) this.tertiary).appState().setAppInstanceId(null);
                            ((AnalyticsDelegate) this.tertiary).preferences().appInstanceId.set(null);
                            ((AtomicReference) this.primary).set(null);
                        }
                    } catch (RemoteException e) {
                        ((AnalyticsDelegate) this.tertiary).logger().errorLog.logWithMessage(e, "Failed to get app instance id");
                    } finally {
                        ((AtomicReference) this.primary).notify();
                    }

                    // When the client is null the method returns earlier, and the reference keeps
                    // whatever value it already had.
                    return;
                }
            }
            // Sends the Bundle in secondary with the AppMetadata in primary to the client. A
            // missing client or a RemoteException is only logged, and the send is not repeated.
            case 17: {
                Object primary = this.primary;
                AnalyticsDelegate delegate = (AnalyticsDelegate) this.tertiary;
                AppInstanceIdClient client = delegate.client;
                if (client == null) {
                    delegate.logger().errorLog.log("Failed to send default event parameters to service");
                } else {
                    try {
                        AppUtils.checkNotNull((AppMetadata) primary);
                        client.setDefaultEventParameters((Bundle) this.secondary, (AppMetadata) primary);
                    } catch (RemoteException e1) {
                        delegate.logger().errorLog.logWithMessage(e1, "Failed to send default event parameters to service");
                    }
                }

                return;
            }
            // Logs that the last upload request was processed, then hands the JobParameters in
            // tertiary to the job's uploader.
            case 18: {
                MeasurementJobHelper job = (MeasurementJobHelper) this.primary;
                ServiceLogger logger = (ServiceLogger) this.secondary;
                JobParameters params = (JobParameters) this.tertiary;
                job.getClass();
                logger.infoLog.log("AppMeasurementJobService processed last upload request.");
                ((UploadJobHandler) job.uploader).process(params);
                return;
            }
            // Animates one frame of the scroller in the behavior. While computeScrollOffset
            // reports motion, the offset moves to the scroller's current Y and this same instance
            // is posted for the next frame. When motion ends, the final branch requires the
            // behavior to be an AppBarLayout.BaseBehavior and the view an AppBarLayout.
            case 19: {
                View view = (View) this.secondary;
                // A null view or a null scroller ends the loop without another post.
                if (view != null) {
                    CoordinatorBehavior behavior = (CoordinatorBehavior) this.tertiary;
                    OverScroller scroller = behavior.scroller;
                    if (scroller != null) {
                        boolean computeScrollOffset = scroller.computeScrollOffset();
                        Object primary = this.primary;
                        if (computeScrollOffset) {
                            behavior.updateOffset((CoordinatorLayout) primary, view, behavior.scroller.getCurrY());
                            // Reposting reuses the same slots, so the layout in primary and the
                            // behavior in tertiary serve every frame of one scroll.
                            view.postOnAnimation(this);
                        } else {
                            CoordinatorLayout layout = (CoordinatorLayout) primary;
                            AppBarLayout.BaseBehavior baseBehavior = (AppBarLayout.BaseBehavior) behavior;
                            AppBarLayout layout1 = (AppBarLayout) view;
                            baseBehavior.F(layout, layout1);
                            if (layout1.k) {
                                layout1.e(layout1.f(AppBarLayout.BaseBehavior.C(layout)));
                            }
                        }
                    }
                }

                return;
            }
            // Passes the View in primary and the FrameLayout in secondary to attachViews on the
            // host in tertiary.
            case 20:
                ((ViewHolderHost) this.tertiary).attachViews((View) this.primary, (FrameLayout) this.secondary);
                return;
            // Runs a TaskLambda with the Bundle in secondary on the request's queue and waits for
            // its Boolean result. Only true posts a CleanerRunnable for the request and the object
            // in tertiary to the request's handler, then refreshes the controller.
            case 21: {
                ReviewRequest request = (ReviewRequest) this.primary;
                Bundle bundle = (Bundle) this.secondary;
                com.google.android.play.core.assetpacks.bn state = (com.google.android.play.core.assetpacks.bn) this.tertiary;
                TaskQueue queue = request.taskQueue;
                queue.getClass();
                if ((Boolean) queue.runTask(new TaskLambda(10, queue, bundle))) {
                    CleanerRunnable cleaner = new CleanerRunnable(request, state, 20);
                    request.handler.post(cleaner);
                    ((SplitController) request.controller.get()).refresh();
                }
                return;
            }
            // Works in two passes over the pack names in secondary. The first pass reads every
            // pack state, adding its e field into total and mapping the name to the state. The
            // second applies stages 1 to 3 to each name, and the callback gets onSuccess only
            // after both passes finish.
            case 22: {
                PackStateManager manager = (PackStateManager) this.primary;
                List names = (List) this.secondary;
                ResultCallback callback = (ResultCallback) this.tertiary;
                manager.getClass();
                HashMap map = new HashMap();
                for (String packName : (List<String>) names) {
                    com.google.android.play.core.assetpacks.bn state;
                    try {
                        state = manager.getPackState(1, packName);
                    } catch (StateException t) {
                        callback.onError(t);
                        return;
                    }
                    // total is a long starting at 0; for two packs whose e values are 100 and 250
                    // it ends at 350.
                    total += state.e;
                    // A repeated name overwrites its map entry but is counted twice in total and
                    // staged twice below.
                    map.put(packName, state);
                }
                // An empty list skips both loops and reports success with an empty map and total
                // 0.
                Iterator iterator = names.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        callback.onSuccess(new BatchResult(map, total));
                        return;
                    }
                    String packName = (String) iterator.next();
                    try {
                        // The static counter gives each pack a fresh number, unique across
                        // concurrent tasks, and that pack's three stages share it.
                        int andIncrement = PackStateManager.sequence.getAndIncrement();
                        manager.applyStage(andIncrement, 1, packName);
                        manager.applyStage(andIncrement, 2, packName);
                        manager.applyStage(andIncrement, 3, packName);
                    } catch (StateException t) {
                        callback.onError(t);
                        // break reaches the final return, so onSuccess is never called after an
                        // error in the staging pass.
                        break;
                    }
                }
                return;
            }
            // Queues the CrashReport in primary with the callback in secondary, resets the attempt
            // counter, then blocks this thread for a backoff delay. The delay is 60000 / baseDelay
            // ms times multiplier raised to backoffFactor(), capped at 3,600,000 ms. For example,
            // baseDelay 1, multiplier 2 and factor 3 give 480000 ms, logged as 480.00 s.
            case 23: {
                Object[] args = new Object[1];
                ReportScheduler scheduler = (ReportScheduler) this.tertiary;
                CrashReport report = (CrashReport) this.primary;
                scheduler.enqueue(report, (ResultCallback) this.secondary);
                ((AtomicInteger) scheduler.retryState.attempts).set(0);
                double initialDelay = 60000.0 / scheduler.baseDelay;
                double exponent = scheduler.backoffFactor();
                double min = Math.min(3600000.0d, Math.pow(scheduler.multiplier, exponent) * initialDelay);
                StringBuilder builder = new StringBuilder("Delay for: ");
                Locale locale = Locale.US;
                args[0] = min / 1000.0d;
                String message = builder.append(String.format(locale, "%.2f", args)).append(" s for report: ").append(report.reportId).toString();
                // Level 3 is Log.DEBUG, so the message is always built but only written when debug
                // logging is enabled for the tag.
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", message, null);
                }
                try {
                    // The cast drops fractional milliseconds. An interrupt ends the wait early,
                    // and the case returns normally.
                    Thread.sleep((long) min);
                } catch (InterruptedException e) {
                }
                return;
            }
            // Binds the renderer's current message to the ViewBinder in secondary for the Activity
            // in primary. Each action gets a click listener, then the message image is loaded into
            // the binder's image view with Glide, or the callback is told no image exists.
            case 24: {
                InAppMessageRenderer renderer = (InAppMessageRenderer) this.tertiary;
                Activity activity = (Activity) this.primary;
                ViewBinder binder = (ViewBinder) this.secondary;
                // Nothing is bound when the renderer has no current message.
                if (renderer.message != null) {
                    DismissAction dismiss1 = new DismissAction(2, renderer, activity);
                    HashMap map = new HashMap();
                    InAppMessage message = renderer.message;
                    ArrayList list = new ArrayList();
                    // A card contributes two actions and the other known types one each; any other
                    // type gets a single action created through VersionSource.
                    switch (message.type) {
                        case BANNER:
                            list.add(((BannerMessage) message).action);
                            break;
                        case MODAL:
                            list.add(((ModalMessage) message).action);
                            break;
                        case IMAGE_ONLY:
                            list.add(((ImageMessage) message).action);
                            break;
                        case CARD:
                            CardMessage card = (CardMessage) message;
                            list.add(card.primaryAction);
                            list.add(card.secondaryAction);
                            break;
                        default:
                            list.add(new VersionSource(17, null).create());
                            break;
                    }
                    for (Action action1 : (ArrayList<Action>) list) {
                        Object clickListener;
                        // An action that is null or has an empty URL gets the shared dismiss
                        // listener. A card with two null actions yields one null key in the map,
                        // since the second put overwrites the first.
                        if (action1 != null && !TextUtils.isEmpty(action1.url)) {
                            clickListener = new ActionClickListener(renderer, action1, activity);
                        } else {
                            CommonUtils.logInfo("No action url found for action. Treating as dismiss.");
                            clickListener = dismiss1;
                        }
                        map.put(action1, clickListener);
                    }
                    // bindActions may return a layout listener. Only a non-null one is attached to
                    // the image view's tree observer, and it is passed to the image callback
                    // either way.
                    ViewTreeObserver.OnGlobalLayoutListener listener = binder.bindActions(map, dismiss1);
                    if (listener != null) {
                        binder.imageView().getViewTreeObserver().addOnGlobalLayoutListener(listener);
                    }
                    InAppMessage message1 = renderer.message;
                    ImageData image;
                    if (message1.type == MessageType.CARD) {
                        CardMessage card = (CardMessage) message1;
                        // Configuration.ORIENTATION_PORTRAIT is 1, the value tested below, and any
                        // other orientation takes the landscape branch.
                        int orientation = renderer.context.getResources().getConfiguration().orientation;
                        image = card.image;
                        ImageData landscape = card.landscapeImage;
                        // Portrait falls back to the landscape image; landscape prefers it when present.
                        if (orientation == 1) {
                            if (image == null || TextUtils.isEmpty(image.url)) {
                                image = landscape;
                            }
                        } else if (landscape != null && !TextUtils.isEmpty(landscape.url)) {
                            image = landscape;
                        }
                    } else {
                        image = message1.imageData();
                    }
                    ImageCallback imageCallback = new ImageCallback(renderer, binder, activity, listener);
                    // Only an image with a non-empty URL is requested; otherwise onImageSkipped
                    // runs on this thread.
                    if (image != null && !TextUtils.isEmpty(image.url)) {
                        String url = image.url;
                        ImageLoader loader1 = renderer.glideHolder;
                        loader1.getClass();
                        CommonUtils.logDebug("Starting Downloading Image : " + url);
                        HeaderBuilder headerBuilder = new HeaderBuilder();
                        Header header = new Header("image/*");
                        int size = headerBuilder.values.size();
                        HashMap map1 = new HashMap(size);
                        for (Map.Entry entry : (Set<Map.Entry>) headerBuilder.values.entrySet()) {
                            Collection value = (Collection) entry.getValue();
                            ArrayList list1 = new ArrayList(value);
                            map1.put(entry.getKey(), list1);
                        }
                        headerBuilder.values = map1;
                        List list1 = (List) headerBuilder.values.get("Accept");
                        if (list1 == null) {
                            list1 = new ArrayList();
                            headerBuilder.values.put("Accept", list1);
                        }
                        list1.add(header);
                        Map headerMap = headerBuilder.values;
                        RequestHeaders requestHeaders = new RequestHeaders(headerMap);
                        ImageUrl imageUrl = new ImageUrl(url, requestHeaders);
                        ImageRequests requests = loader1.requests;
                        requests.getClass();
                        com.bumptech.glide.a glide = requests.glide;
                        Class<Drawable> drawableClass = Drawable.class;
                        Context context1 = requests.context;
                        // The request decodes to Drawable, with ARGB_8888 set both as a transform
                        // option and as a cache option.
                        ImageOptions options = new ImageRequest(glide, requests, drawableClass, context1).load(imageUrl);
                        DecodeFormatOption format = DecodeFormatOption.PREFER_ARGB_8888;
                        options.getClass();
                        ArgChecks.requireNonNull(format);
                        ImageRequest request1 = (ImageRequest) options.set(ImageTransforms.DECODE_FORMAT, format).set(CacheStrategies.DECODE_FORMAT, format);
                        // The tracking object records the loader, the request, the activity's
                        // simple name and finally the target; track() runs once before the target
                        // is known and again after into() assigns it.
                        ActionModeCallbackBase callbackBase = new ActionModeCallbackBase();
                        callbackBase.loader = loader1;
                        callbackBase.request = request1;
                        InAppMessage message2 = renderer.message;
                        ImageListenerHolder listenerHolder = renderer.listenerHolder;
                        request1.addListener(new ImageListener(message2, listenerHolder));
                        callbackBase.tag = activity.getClass().getSimpleName();
                        callbackBase.track();
                        ((ImageRequest) callbackBase.request).applyPlaceholder();
                        CommonUtils.logDebug("Downloading Image Placeholder : 2131231402");
                        // The image view is set on the callback before into(), which delivers
                        // results through the default callback executor.
                        ImageView view = binder.imageView();
                        CommonUtils.logDebug("Downloading Image Callback : " + imageCallback);
                        imageCallback.imageView = view;
                        ((ImageRequest) callbackBase.request).into(imageCallback, null, RequestOptionsDefaults.CALLBACK_EXECUTOR);
                        callbackBase.target = imageCallback;
                        callbackBase.track();
                    } else {
                        imageCallback.onImageSkipped();
                    }
                }
                return;
            }
            // Hands the task in primary to the executor in tertiary; toString() for this type
            // reads secondary instead.
            case 25:
                ((TaskExecutor) this.tertiary).execute((ExecutableTask) this.primary);
                return;
            // Passes the endpoint in primary and the options in secondary to the callback of the
            // manager in tertiary.
            case 26:
                ((ChannelManager) this.tertiary).callback.handle((ChannelEndpoint) this.primary, (ChannelOptions) this.secondary);
                return;
            // Delivers the payload in primary with the options in secondary through the holder's
            // endpoint.
            case 27: {
                ChannelEndpoint endpoint = ((ChannelHolder) this.tertiary).endpoint;
                ChannelPayload payload = (ChannelPayload) this.primary;
                endpoint.deliver((ChannelOptions) this.secondary, payload);
                return;
            }
            // Applies a new picker only while the holder in tertiary is still the balancer's
            // current holder, so updates from a replaced holder are dropped. The picker is stored
            // and passed to the updater for every state, including SHUTDOWN.
            default: {
                PickerHolder holder = (PickerHolder) this.tertiary;
                ChannelBalancer balancer = holder.balancer;
                if (holder == balancer.currentHolder) {
                    SubchannelSelector selector = (SubchannelSelector) this.primary;
                    balancer.picker = selector;
                    balancer.pickerUpdater.update(selector);
                    ConnectionState state = (ConnectionState) this.secondary;
                    // SHUTDOWN is neither logged nor passed to the state tracker; every other
                    // state is logged with its picker and then set.
                    if (state != ConnectionState.SHUTDOWN) {
                        holder.balancer.channelLogger.log(ChannelLogSeverity.INFO, "Entering {0} state with picker: {1}", state, selector);
                        holder.balancer.stateTracker.setState(state);
                    }
                }
                return;
            }
        }
    }
}
