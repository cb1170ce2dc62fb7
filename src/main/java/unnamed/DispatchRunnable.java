/*
 * Holds a target and an integer mode. run casts the target to the type that mode expects and
 * performs one short action on it, such as redrawing a drawable, stepping a list auto-scroll,
 * draining one worker task, swapping callback buffers, releasing a wake lock on timeout, or
 * showing a message window. Several modes post this same instance again, on a view's animation
 * frame or through a handler, so one object drives a repeating loop until a stop condition holds.
 * Mode 6 delegates to dispatchResult, which passes a task's stored result to its success or
 * failure listeners.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import androidx.compose.ui.platform.AndroidComposeView;

import com.bef.effectsdk.view.ViewControllerInterface;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.WeakHashMap;

/** Runs one of several small tasks against {@code target}, chosen by {@code mode}. */
public final class DispatchRunnable implements Runnable {
    /**
     * Not final, so the action can be changed after construction; run reads it on every call.
     */
    public int mode;
    public final Object target;

    public DispatchRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * A BoundedExecutor worker uses mode 11, which runs at most one queued task per run.
     */
    public DispatchRunnable(BoundedExecutor executor) {
        this(executor, 11);
    }

    /**
     * Does nothing until the task has a result. A non-null value goes to the success listeners;
     * otherwise the stored exception goes to the failure listeners.
     */
    private void dispatchResult() {
        if (((ResultTask) this.target).result == null) {
            return;
        }
        TaskResult taskResult = ((ResultTask) this.target).result;
        Object obj = taskResult.value;
        if (obj != null) {
            ResultTask successTask = (ResultTask) this.target;
            synchronized (successTask) {
                // The listener list is copied first, so a listener that adds or removes listeners
                // inside onResult does not disturb the loop. The calls still run while holding the
                // task's monitor.
                Iterator it = new ArrayList(successTask.successListeners).iterator();
                while (it.hasNext()) {
                    ((ResultListener) it.next()).onResult(obj);
                }
            }
            return;
        }
        ResultTask failedTask = (ResultTask) this.target;
        // A null value is treated as a failure, and the exception field is passed on as it is.
        Throwable th = taskResult.exception;
        synchronized (failedTask) {
            ArrayList arrayList = new ArrayList(failedTask.failureListeners);
            // With no failure listeners, the error is logged as a warning instead. The message is
            // added to a shared set, so it is logged at most once while it remains there.
            if (arrayList.isEmpty()) {
                TaskLogger.instance.getClass();
                HashSet hashSet = WarningLog.loggedMessages;
                if (!hashSet.contains("Lottie encountered an error but no failure listener was added:")) {
                    Log.w("LOTTIE", "Lottie encountered an error but no failure listener was added:", th);
                    hashSet.add("Lottie encountered an error but no failure listener was added:");
                }
            } else {
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    ((ResultListener) it2.next()).onResult(th);
                }
            }
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                RefreshableDrawable drawable = (RefreshableDrawable) this.target;
                // Refreshes with true, then invalidates so the refreshed state is drawn.
                drawable.refresh(true);
                drawable.invalidateSelf();
                return;
            case 1:
                AndroidComposeView androidComposeView = (AndroidComposeView) this.target;
                // Drops any other pending posts of this runnable from the view, so only this run
                // resends the event.
                androidComposeView.removeCallbacks(this);
                MotionEvent motionEvent = androidComposeView.k1;
                if (motionEvent != null) {
                    // Tool type 3 is MotionEvent.TOOL_TYPE_MOUSE. For a mouse, hover exit (10) or
                    // up (1) ends the resend; for other tools only up (1) does.
                    boolean isMouse = motionEvent.getToolType(0) == 3;
                    int actionMasked = motionEvent.getActionMasked();
                    if (isMouse) {
                        if (actionMasked == 10 || actionMasked == 1) {
                            return;
                        }
                    } else if (actionMasked == 1) {
                        return;
                    }
                    // The stored event is resent as hover move (7) when it was hover move or hover
                    // enter (9), and as move (2) otherwise, passed to E together with l1 and
                    // false.
                    androidComposeView.E(motionEvent, actionMasked == 7 || actionMasked == 9 ? 7 : 2, androidComposeView.l1, false);
                    return;
                }
                return;
            case 2:
                ListAutoScroller autoScroller = (ListAutoScroller) this.target;
                if (autoScroller.animating) {
                    // A pending reset restarts the ramp at the current time with no stop time, so
                    // the ramp value starts over.
                    if (autoScroller.needsReset) {
                        autoScroller.needsReset = false;
                        RampScroller scroller = autoScroller.scroller;
                        scroller.getClass();
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        scroller.startTime = currentAnimationTimeMillis;
                        scroller.stopTime = -1L;
                        scroller.lastDeltaTime = currentAnimationTimeMillis;
                        scroller.stopValue = 0.5f;
                    }
                    RampScroller rampScroller = autoScroller.scroller;
                    // Once a stop time is set, scrolling ends when rampDownDuration more
                    // milliseconds have passed.
                    if (rampScroller.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > rampScroller.stopTime + rampScroller.rampDownDuration) {
                        autoScroller.animating = false;
                        return;
                    }
                    if (autoScroller.shouldAnimate()) {
                        // The first active frame sends a single cancel event (action 3) to the
                        // target view, and the event is recycled right after use.
                        if (autoScroller.needsCancel) {
                            autoScroller.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            autoScroller.target.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        if (rampScroller.lastDeltaTime == 0) {
                            // A lastDeltaTime of 0 means the ramp was never started, so there is
                            // no earlier time to measure from.
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long currentAnimationTimeMillis2 = AnimationUtils.currentAnimationTimeMillis();
                        float rampValue = rampScroller.valueAt(currentAnimationTimeMillis2);
                        long elapsed = currentAnimationTimeMillis2 - rampScroller.lastDeltaTime;
                        rampScroller.lastDeltaTime = currentAnimationTimeMillis2;
                        // The ramp value r is weighted by 4r(1 - r). Example: r = 0.5 gives a
                        // weight of 1, so 16 ms elapsed at targetVelocity 2 scrolls 32 pixels,
                        // while r = 0 or r = 1 scrolls nothing. The int cast drops any fraction.
                        int scrollDelta = (int) (elapsed * (((-4.0f) * rampValue * rampValue) + (4.0f * rampValue)) * rampScroller.targetVelocity);
                        autoScroller.listView.scrollListBy(scrollDelta);
                        View view = autoScroller.target;
                        WeakHashMap weakHashMap = ViewHelpers.animatorMap;
                        // Posting again on the next animation frame keeps the loop going until one
                        // of the checks above clears animating.
                        view.postOnAnimation(this);
                        return;
                    }
                    // When shouldAnimate is false, the loop stops without posting again.
                    autoScroller.animating = false;
                    return;
                }
                return;
            // Resets the helper's drag state to 0.
            case 3:
                ((DragHelper) this.target).setDragState(0);
                return;
            case 4:
                Checks.verify(this.target);
                SystemClock.uptimeMillis();
                throw null;
            case 5:
                ((QueuedTask) this.target).finish();
                return;
            case 6:
                dispatchResult();
                return;
            case 7:
                ServiceConnectionWatcher watcher = (ServiceConnectionWatcher) this.target;
                // Service timeout: the client is set to state 0 with no service, an event built
                // from 24, 6 and the timeout result is logged, and the waiting caller receives
                // that same result.
                watcher.client.connectionState = 0;
                watcher.client.service = null;
                ResponseResult timeoutResult = ResponseResults.serviceTimeout;
                watcher.client.logEvent(EventFactory.create(24, 6, timeoutResult));
                watcher.deliverResult(timeoutResult);
                return;
            case 8:
                EffectTouchEvent touchEvent = (EffectTouchEvent) this.target;
                // Passes the controller's native handle and the event's action, pointer id and
                // coordinates to the static method i.
                ViewControllerInterface.i(touchEvent.controller.nativeHandle, touchEvent.action, touchEvent.pointerId, touchEvent.x, touchEvent.y);
                return;
            case 9:
                RemovalRequest removalRequest = (RemovalRequest) this.target;
                // The request removes itself from its owner.
                removalRequest.owner.remove(removalRequest);
                return;
            case 10:
                ReferenceCleaner cleaner = (ReferenceCleaner) this.target;
                cleaner.getClass();
                // This loop returns only when the thread is interrupted, so until then this mode
                // blocks whatever thread runs it.
                while (true) {
                    try {
                        // Each reference taken from the queue is handed to cleanUp one at a time.
                        cleaner.cleanUp((TrackedReference) cleaner.queue.remove());
                    } catch (InterruptedException interrupted) {
                        // Restores the interrupt status before returning, so code further up the
                        // thread can still see it.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            case 11:
                BoundedExecutor executor = (BoundedExecutor) this.target;
                try {
                    // Each run executes at most one queued task; an empty queue is only logged.
                    Runnable runnable = (Runnable) executor.workQueue.poll();
                    if (runnable != null) {
                        runnable.run();
                    } else {
                        LogSettings.logVerbose(BoundedExecutor.class, "%s: Worker has nothing to run", executor.name);
                    }
                    return;
                } finally {
                    // Runs in finally, so the worker count drops even when the task throws. If
                    // tasks remain, startWorkerIfNeeded is called so queued work keeps being
                    // picked up.
                    int decrementAndGet = executor.pendingWorkers.decrementAndGet();
                    if (!executor.workQueue.isEmpty()) {
                        executor.startWorkerIfNeeded();
                    } else {
                        LogSettings.logVerboseCount(BoundedExecutor.class, "%s: worker finished; %d workers left", executor.name, Integer.valueOf(decrementAndGet));
                    }
                }
            case 12:
                // The running and pending lists are swapped under the lock. Callbacks queued
                // during dispatch go into the other list and are not visited by this loop.
                synchronized (((CallbackDispatcher) this.target).lock) {
                    Object dispatcher = this.target;
                    ArrayList arrayList = ((CallbackDispatcher) dispatcher).running;
                    ((CallbackDispatcher) dispatcher).running = ((CallbackDispatcher) dispatcher).pending;
                    ((CallbackDispatcher) dispatcher).pending = arrayList;
                }
                // The size is read once, so the loop covers exactly the callbacks present at the
                // swap. The list is then cleared so it can serve as the next pending buffer.
                int size = ((CallbackDispatcher) this.target).running.size();
                for (int index = 0; index < size; index++) {
                    ((BaseDispatchCallback) ((DispatchCallback) ((CallbackDispatcher) this.target).running.get(index))).onDispatch();
                }
                ((CallbackDispatcher) this.target).running.clear();
                return;
            case 13:
                IdleCacheReleaser releaser = (IdleCacheReleaser) this.target;
                synchronized (releaser) {
                    // The flag is cleared before anything else, so scheduleCheck below can
                    // schedule a new check.
                    releaser.scheduled = false;
                    // Example: with idleTimeout 1000 and last access at 500, a check at 1200 sees
                    // a gap of 700 and reschedules, while a check at 1600 sees 1100 and clears the
                    // cache.
                    if (((TimeSource) releaser.clock).now() - releaser.lastAccessTime > releaser.idleTimeout) {
                        if ((CacheHandle) releaser.cache != null) {
                            ((ClearableCache) (CacheHandle) releaser.cache).clear();
                        }
                    } else {
                        releaser.scheduleCheck();
                    }
                }
                return;
            case 14:
                FrameDrawable frameDrawable = (FrameDrawable) this.target;
                // The drawable's frameRunnable is unscheduled before the drawable is invalidated.
                frameDrawable.unscheduleSelf(frameDrawable.frameRunnable);
                frameDrawable.invalidateSelf();
                return;
            case 15:
                ((Cancellable) ((CancelTrigger) this.target).handle).cancel();
                return;
            case 16:
                // Skipped while CrashGuard reports this runnable as crashing. Otherwise the target
                // throwable is wrapped in a RuntimeException, caught at once, and passed to
                // CrashGuard.handleThrowable rather than propagating.
                if (CrashGuard.isCrashing(this)) {
                    return;
                }
                try {
                    Throwable cause = (Throwable) this.target;
                    throw new RuntimeException(cause);
                } catch (Throwable th2) {
                    CrashGuard.handleThrowable(this, th2);
                    return;
                }
            case 17:
                ((ReleaseCallback) this.target).onReleased();
                return;
            case 18:
                // Fails the call with a TIMEOUT IOException; the warning is logged only when fail
                // returns true.
                if (((RpcTask) this.target).fail(new IOException("TIMEOUT"))) {
                    Log.w("Rpc", "No response");
                    return;
                }
                return;
            case 19:
                BackgroundEvent backgroundEvent = (BackgroundEvent) this.target;
                ArmStateHolder armStateHolder = backgroundEvent.tracker;
                // Each service step below first asserts the worker thread. The app is then marked
                // as in the background both in preferences and in the service's inBackground
                // field.
                long timestamp = backgroundEvent.timestamp;
                ((AnalyticsService) armStateHolder.service).checkOnWorkerThread();
                ((AnalyticsService) armStateHolder.service).log().verbose.log("Application going to the background");
                ((AnalyticsService) armStateHolder.service).preferences().backgroundFlag.set(true);
                AnalyticsService analyticsService = (AnalyticsService) armStateHolder.service;
                analyticsService.checkOnWorkerThread();
                analyticsService.inBackground = true;
                // Unless engagement tracking is disabled, the pending engagement task is cancelled
                // and engagement is recorded once at the event's elapsed realtime.
                if (!((AnalyticsService) armStateHolder.service).config().isEngagementTrackingDisabled()) {
                    EngagementTracker engagementTracker = ((AnalyticsService) armStateHolder.service).engagementTracker;
                    long elapsedRealtime = backgroundEvent.elapsedRealtime;
                    ((DelayedTask) engagementTracker.pendingTask).cancel();
                    ((AnalyticsService) armStateHolder.service).engagementTracker.recordEngagement(elapsedRealtime, false, false);
                }
                ((FlagValues) FlagSupplier.instance.get()).getClass();
                // With the background-timestamp flag on, the time is only written to the debug
                // log. Otherwise an event named _ab, with origin auto and an empty bundle, is
                // logged at that timestamp.
                if (((AnalyticsService) armStateHolder.service).config().isFlagEnabled(null, AnalyticsFlags.backgroundTimestampLogging)) {
                    ((AnalyticsService) armStateHolder.service).log().debug.logValue(Long.valueOf(timestamp), "Application backgrounded at: timestamp_millis");
                } else {
                    ((AnalyticsService) armStateHolder.service).eventLogger().logEvent(timestamp, new Bundle(), "auto", "_ab");
                }
                return;
            case 20:
                AnalyticsRuntime runtime = (AnalyticsRuntime) this.target;
                AnalyticsUtils utils = runtime.utils;
                AnalyticsRuntime.checkUtils(utils);
                utils.assertWorkerThread();
                // Only an eligibility result of 1 starts a trigger task, on a new thread. Any
                // other value logs a warning and does nothing else.
                if (utils.triggerEligibility() == 1) {
                    TriggerService triggerService = runtime.triggerService;
                    AnalyticsRuntime.checkTriggerService(triggerService);
                    TriggerTask triggerTask = new TriggerTask(triggerService, 3);
                    new Thread(triggerTask).start();
                    return;
                } else {
                    AnalyticsLog analyticsLog = runtime.log;
                    AnalyticsRuntime.checkLog(analyticsLog);
                    analyticsLog.warning.log("registerTrigger called but app not eligible");
                    return;
                }
            case 21:
                TimedWakeLock wakeLock = (TimedWakeLock) this.target;
                synchronized (wakeLock.lock) {
                    // If the lock is still held when this runs, it is force-released. If it is
                    // still held after that, heldCount is set to 1 so that a single
                    // releaseInternal call drops it.
                    if (wakeLock.isHeld()) {
                        Log.e("WakeLock", String.valueOf(wakeLock.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        wakeLock.forceRelease();
                        if (wakeLock.isHeld()) {
                            wakeLock.heldCount = 1;
                            wakeLock.releaseInternal();
                        }
                    }
                }
                return;
            case 22:
                SettleRunnable settleRunnable = (SettleRunnable) this.target;
                // Cleared before any other step, so a later post sees this runnable as not posted.
                settleRunnable.posted = false;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) settleRunnable.behavior;
                DragHelper dragHelper = bottomSheetBehavior.M;
                // While the drag helper keeps settling, settleToState is called again with the
                // same target. Once settling has ended and L equals 2, K receives the target
                // state.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    settleRunnable.settleToState(settleRunnable.targetState);
                    return;
                } else {
                    if (((BottomSheetBehavior) settleRunnable.behavior).L == 2) {
                        bottomSheetBehavior.K(settleRunnable.targetState);
                        return;
                    }
                    return;
                }
            // The field is a ThreadLocal, so the flag is set only for the thread that runs this
            // runnable.
            case 23:
                ((ThreadLocal) ((ActionModeCallbackBase) this.target).insideCallback).set(Boolean.TRUE);
                return;
            case 24:
                ShowMessageTask showTask = (ShowMessageTask) this.target;
                MessageWindowManager windowHelper = showTask.display.windowHelper;
                MessageBinding binding = showTask.binding;
                Activity activity = showTask.activity;
                MessageBinding activeBinding = windowHelper.activeBinding;
                // A new message window is added only when no bound message exists or its root view
                // is no longer shown, and never for a finishing activity.
                if (activeBinding == null || !activeBinding.getRootView().isShown()) {
                    if (activity.isFinishing()) {
                        CommonUtils.logError("Activity is finishing or does not have valid window token. Cannot show FIAM.");
                    } else {
                        MessageLayoutConfig config = binding.getConfig();
                        // Width, height and window flags come from the binding's config; pixel
                        // format -3 is PixelFormat.TRANSLUCENT.
                        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(config.width.intValue(), config.height.intValue(), 1003, config.windowFlags, -3);
                        Rect insets = MessageWindowManager.getInsets(activity);
                        // Bit 48 is Gravity.TOP, so a top-anchored window is pushed down by the
                        // top inset.
                        if ((config.gravity.intValue() & 48) == 48) {
                            layoutParams.y = insets.top;
                        }
                        layoutParams.dimAmount = 0.3f;
                        layoutParams.gravity = config.gravity.intValue();
                        layoutParams.windowAnimations = 0;
                        WindowManager windowManager = (WindowManager) activity.getSystemService("window");
                        windowManager.addView(binding.getRootView(), layoutParams);
                        Rect currentInsets = MessageWindowManager.getInsets(activity);
                        CommonUtils.logFloatPair("Inset (top, bottom)", currentInsets.top, currentInsets.bottom);
                        CommonUtils.logFloatPair("Inset (left, right)", currentInsets.left, currentInsets.right);
                        if (binding instanceof ModalMessageBinding) {
                            DismissCallback dismissCallback = new DismissCallback(windowHelper, binding, 16);
                            SwipeDismissListener touchListener;
                            // A full-width window (width -1, MATCH_PARENT) uses the plain swipe
                            // listener. Any other width uses the variant that also receives the
                            // layout params, window manager and binding.
                            if (config.width.intValue() == -1) {
                                touchListener = new SwipeDismissListener(binding.getDismissView(), dismissCallback);
                            } else {
                                touchListener = new WindowSwipeDismissListener(binding.getDismissView(), dismissCallback, layoutParams, windowManager, binding);
                            }
                            binding.getDismissView().setOnTouchListener(touchListener);
                        }
                        // This is the binding that the active-message check above reads on the
                        // next show.
                        windowHelper.activeBinding = binding;
                    }
                } else {
                    CommonUtils.logError("Fiam already active. Cannot show new Fiam.");
                }
                // With animation enabled, the root view starts transparent and is moved over 1 ms
                // to the offset given for SlideDirection.TOP, with a RevealListener attached to
                // that animation.
                if (showTask.binding.getConfig().animate) {
                    InAppMessageDisplay display = showTask.display;
                    MessageAnimator animator = display.animator;
                    Application application = display.application;
                    ViewGroup rootView = showTask.binding.getRootView();
                    animator.getClass();
                    rootView.setAlpha(0.0f);
                    Point point = SlideDirection.getPoint(SlideDirection.TOP, rootView);
                    rootView.animate().translationX(point.x).translationY(point.y).setDuration(1L).setListener(new RevealListener(rootView, application));
                    return;
                }
                return;
            case 25:
                AppStartTrace appStartTrace = (AppStartTrace) this.target;
                // Sets s only while j is still null.
                if (appStartTrace.j == null) {
                    appStartTrace.s = true;
                    return;
                }
                return;
            case 26:
                RealtimeFetchHandler fetchHandler = (RealtimeFetchHandler) this.target;
                // Returns at once when no request may be made. Inside the backoff window it only
                // schedules a retry.
                if (fetchHandler.canMakeRequest()) {
                    BackoffInfo backoff = fetchHandler.metadata.getBackoff();
                    fetchHandler.clock.getClass();
                    if (new Date(System.currentTimeMillis()).before(backoff.backoffEnd)) {
                        fetchHandler.retryLater();
                        return;
                    }
                    InstallationsClient installations = (InstallationsClient) fetchHandler.installations;
                    AsyncResult tokenResult = installations.getToken(false);
                    AsyncResult idResult = installations.getId();
                    // The token and the installation id are requested together. When both finish,
                    // the kind 7 continuation runs on the handler's executor, and a kind 19
                    // listener receives its result.
                    CombinedResult fetchResult = CommonUtils.whenAllTasks(tokenResult, idResult).continueWith(fetchHandler.executor, new DispatchContinuation(7, fetchHandler, tokenResult, idResult));
                    CommonUtils.whenAllTasks(fetchResult).addListener(fetchHandler.executor, new DispatchListener(19, fetchHandler, fetchResult));
                    return;
                }
                return;
            case 27:
                FrameEncoder encoder = (FrameEncoder) this.target;
                // Loops until running is cleared. An IllegalStateException from one step is logged
                // and passed to handleEncodingError, and the loop then checks running again.
                while (encoder.running) {
                    try {
                        encoder.encodeNext();
                    } catch (IllegalStateException encodingError) {
                        Object[] formatArgs = new Object[1];
                        LogTag logTag = FrameEncoder.logger;
                        formatArgs[0] = encodingError.toString();
                        Logging.warn(logTag, "Encoding error %s", formatArgs);
                        FrameEncoder.handleEncodingError((FrameEncoder) this.target);
                    }
                }
                return;
            case 28:
                PlaybackProgressView progressView = (PlaybackProgressView) this.target;
                CaptionHandle captionHandle = progressView.player;
                if (captionHandle != null) {
                    // If the current item has changed, everything is refreshed before the state
                    // check.
                    if (captionHandle.currentItem() != progressView.lastItem) {
                        progressView.updateAll();
                    }
                    // State 2 polls again in 200 ms. State 3 polls in 500 ms while playing and in
                    // 1000 ms while paused. Any other state stops polling until something posts
                    // this runnable again.
                    int playbackState = progressView.player.playbackState();
                    if (playbackState != 2) {
                        if (playbackState == 3) {
                            if (progressView.player.isPlaying()) {
                                progressView.handler.postDelayed(this, 500L);
                                return;
                            } else {
                                progressView.handler.postDelayed(this, 1000L);
                                return;
                            }
                        }
                        return;
                    }
                    progressView.handler.postDelayed(this, 200L);
                    return;
                }
                return;
            default:
                // The default mode throws with the target StringBuilder's text as the exception
                // message.
                throw new NullPointerException(((StringBuilder) this.target).toString());
        }
    }
}
