/*
 * Adapts many callback interfaces through one object: each call casts the stored target to the
 * type that callback needs and, where one method serves several uses, picks a branch by the
 * integer kind fixed at construction. No state is kept beyond target and kind. Every override
 * reads target afresh and changes only objects reached through it. The branches cover in-app
 * campaign handling, single-value emitters, task completion, retry backoff, Flutter message
 * channels and WebView bridge replies, and they share no data. A kind paired with the wrong target
 * surfaces only as a ClassCastException when the callback fires, not when the object is built.
 */
package unnamed

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.JsPromptResult

import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.config.RemoteConfigManager
import com.rennovel.base.util.Constant.Key
import com.rennovel.capture.bi.RecordSettingsV2
import com.rennovel.foundation.log.Log.Tag

import io.flutter.embedding.android.KeyChannelResponder
import io.flutter.embedding.android.KeyboardManager
import io.flutter.embedding.engine.systemchannels.KeyEventChannel
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore
import io.flutter.plugins.googlesignin.BackgroundTaskRunner
import io.flutter.plugins.googlesignin.GoogleSignInPlugin
import io.flutter.plugins.googlesignin.Messages
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView
import io.flutter.plugins.webviewflutter.InstanceManager
import io.flutter.plugins.webviewflutter.WebChromeClientHostApiImpl
import io.flutter.plugins.webviewflutter.WebViewFlutterPlugin
import io.flutter.util.ViewUtils

import java.util.concurrent.Future
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/** Callback adapter whose behaviour is selected by [kind] and which acts on [target]. */
class DispatchingCallbacks(@JvmField val target: Any?, @JvmField val kind: Int) :
    CueListener, FileListener, SuccessListener<Any?>, ValueConsumer<Any?>, ValueMapper<Any?, Any?>, FailureListener,
    BasicMessageChannel.MessageHandler<Any?>, ProgressListener, CompletionListener<Any?>, ValueHandler<Any?>,
    KeyEventChannel.EventResponseHandler, BackgroundTaskRunner.Callback<Any?>, BasicMessageChannel.Reply<Any?>,
    GeneratedAndroidWebView.WebChromeClientFlutterApi.Reply<Any?>, InstanceManager.FinalizationListener,
    GeneratedAndroidWebView.InstanceManagerHostApi, ViewUtils.ViewVisitor, PointResolver {

    constructor(target: Any?, unusedFirst: Int, unusedSecond: Int, kind: Int) : this(target, kind)

    /**
     * Forwards the target, as a Messages.Result, and the completed future to a static helper of
     * the sign-in delegate; no logic of its own runs here.
     */
    override fun run(future: Future<Any?>) {
        GoogleSignInPlugin.Delegate.o(target as Messages.Result<Any?>, future)
    }

    /**
     * The visitor's Boolean answer for this view comes entirely from the static helper, given the
     * target's array of classes.
     */
    override fun run(view: View): Boolean {
        return ViewUtils.b(target as Array<Class<*>>, view)
    }

    /**
     * The time is divided by 1000 with integer division before the lookup, so 2_500_999 becomes
     * 2500. A miss returns TimedPoint.NONE instead of null, so callers never get null.
     */
    override fun pointAt(time: Long): TimedPoint {
        val source = target as TimedSource
        return source.index.find(time / 1000) ?: TimedPoint.NONE
    }

    /**
     * Kind 0 shows a triggered message, 1 stores the value as a task result, 2 registers trigger
     * events, 3 updates test-device state, and any other kind logs an impression for the target
     * campaign.
     */
    override fun accept(value: Any?) {
        when (kind) {
            0 -> {
                val controller = target as InAppMessagingController
                val triggered = value as TriggeredMessage
                val display = controller.display
                // With no display set, the triggered message is dropped; nothing is kept for
                // later.
                if (display != null) {
                    val message = triggered.message
                    val triggerName = triggered.triggerName
                    // Each message gets its own new callbacks, built from the factory's shared
                    // collaborators plus this message and its trigger name.
                    val factory = controller.callbacksFactory
                    display.displayMessage(
                        message,
                        MessageDisplayCallbacks(
                            factory.impressionStorage, factory.clock, factory.schedulers, factory.rateLimiter,
                            factory.campaignCache, factory.rateLimit, factory.metricsLogger, factory.dataCollection,
                            message, triggerName
                        )
                    )
                }
            }
            1 -> {
                (target as TaskResultSource).setResult(value)
            }
            2 -> {
                val updater = target as ContextualTriggerUpdater
                val response = value as CampaignsResponse
                // A set, so an event named by several conditions or campaigns is registered once;
                // TextUtils.isEmpty skips both null and empty names.
                val eventNames = HashSet<String>()
                for (campaign in response.campaignList()) {
                    for (condition in campaign.triggeringConditions()) {
                        if (!TextUtils.isEmpty(condition.event().name())) {
                            eventNames.add(condition.event().name())
                        }
                    }
                }
                // Warns only above 50 distinct names, so exactly 50 logs no warning.
                if (eventNames.size > 50) {
                    InAppLog.warn("Too many contextual triggers defined - limiting to 50")
                }
                InAppLog.info("Updating contextual triggers for the following analytics events: $eventNames")
                updater.triggerRegistry.register(eventNames)
            }
            3 -> {
                val tracker = target as TestDeviceTracker
                val response = value as CampaignsResponse
                // Once the device is marked as a test device, later responses skip both the fetch
                // counting and the campaign scan.
                if (!tracker.isTestDevice) {
                    val freshInstall = tracker.isFreshInstall
                    val store = tracker.store
                    // Because && short-circuits, the counter advances only while the install is
                    // still fresh; when it reaches 5, the flag is cleared in memory and in the
                    // store, and counting stops.
                    if (freshInstall && ++tracker.fetchCount >= 5) {
                        tracker.isFreshInstall = false
                        store.putBoolean("fresh_install", false)
                    }
                    // The first test campaign marks the device and returns, so the rest of the
                    // list is not scanned.
                    for (campaign in response.campaignList()) {
                        if (campaign.isTestCampaign()) {
                            tracker.isTestDevice = true
                            store.putBoolean("test_device", true)
                            InAppLog.warn("Setting this device as a test device")
                            return
                        }
                    }
                }
            }
            else -> {
                val campaign = target as Campaign
                // A null impressed value is printed as null; a payload case other than the two
                // below logs nothing.
                val impressed = value as Boolean?
                if (campaign.payloadCase() == PayloadCase.VANILLA_PAYLOAD) {
                    InAppLog.warn(String.format("Already impressed campaign %s ? : %s", campaign.vanillaPayload().campaignId(), impressed))
                } else if (campaign.payloadCase() == PayloadCase.EXPERIMENTAL_PAYLOAD) {
                    InAppLog.warn(String.format("Already impressed experiment %s ? : %s", campaign.experimentalPayload().experimentId(), impressed))
                }
            }
        }
    }

    override fun apply(t: Any?): Any? {
        // Both variants hand the value back unchanged.
        return when (kind) {
            0 -> t
            else -> t
        }
    }

    /**
     * Kind 0 completes a single-value emitter, 1 syncs topics, and any other kind forwards a
     * Boolean to a static config helper.
     */
    override fun onSuccess(value: Any?) {
        when (kind) {
            0 -> {
                val emitter = target as SingleEmitterState
                val current = emitter.get()
                val disposed = DisposalState.DISPOSED
                // The early get skips the swap when the emitter is already disposed; only a caller
                // whose getAndSet returned something other than DISPOSED delivers, so a second
                // success on the same emitter reaches no observer.
                if (current !== disposed) {
                    val previous = emitter.getAndSet(disposed) as DisposableRef?
                    if (previous !== disposed) {
                        val observer = emitter.observer
                        try {
                            // A null success value is turned into an error carrying a
                            // NullPointerException instead of being passed on.
                            if (value == null) {
                                observer.onError(NullPointerException("onSuccess called with null. Null values are generally not allowed in 2.x operators and sources."))
                            } else {
                                observer.onSuccess(value)
                            }
                        } finally {
                            // finally releases the previous disposable even when the observer
                            // throws; a null previous is skipped.
                            previous?.dispose()
                        }
                    }
                }
                emitter.finish()
            }
            1 -> {
                val messaging = target as FirebaseMessaging
                val syncer = value as TopicsSyncer
                // The sync runs only when messaging.e.i() returns true; otherwise the syncer is
                // not touched.
                if (messaging.e.i()) {
                    syncer.syncIfNeeded()
                }
            }
            else -> {
                RemoteConfigManager.a(target as RemoteConfigManager, value as Boolean?)
            }
        }
    }

    /**
     * Kinds 0 to 2 react to completion without looking at the task's outcome; kind 3 reads it; any
     * other kind hands the task to a static plugin helper.
     */
    override fun onComplete(task: PendingTask<Any?>) {
        when (kind) {
            0 -> WakefulIntents.release(target as Intent)
            1 -> (target as AwaitingCall).deferred.complete(null)
            // cancel(false) stops the scheduled work only if it has not started; a run already in
            // progress is not interrupted.
            2 -> (target as ScheduledFuture<*>).cancel(false)
            3 -> {
                val callback = target as (Result<Any?>) -> Unit
                // On success the callback gets the value taken out of its ValueHolder; a failed
                // task with no exception still yields a failure, using a new
                // IllegalStateException.
                if (task.succeeded()) {
                    callback(Result.success((task.resultValue() as ValueHolder).value))
                } else {
                    val exception = task.failure()
                    callback(Result.failure(exception ?: IllegalStateException()))
                }
            }
            else -> FlutterFirebaseCorePlugin.j(target as GeneratedAndroidFirebaseCore.Result<Any?>, task)
        }
    }

    override fun clear() {
        WebViewFlutterPlugin.b(target as WebViewFlutterPlugin)
    }

    override fun onTime(time: Long) {
        (target as TimelineOwner).timeline.cursor.moveTo(time, null)
    }

    /**
     * Kind 4 calls the reporter's listener and does nothing when it is null; every other kind
     * wraps the value in a ProgressUpdate and offers it to the channel, ignoring what offer
     * returns.
     */
    override fun onProgress(value: Float) {
        when (kind) {
            4 -> (target as ProgressReporter).listener?.invoke(value)
            else -> (target as UpdateChannel).offer(ProgressUpdate(value))
        }
    }

    override fun onFailure(exception: Exception) {
        when (kind) {
            0 -> {
                val scheduler = target as RetryScheduler
                // The pending retry is cancelled before a new one is scheduled, so this path
                // leaves one retry queued at a time.
                scheduler.cancelPending()
                // -1 marks no earlier failure and starts at 30 seconds; after that the delay
                // doubles and is capped at 960, giving 30, 60, 120, 240, 480, 960, 960.
                scheduler.delaySeconds = if (scheduler.delaySeconds == -1L) 30L else if (scheduler.delaySeconds * 2L < 960L) scheduler.delaySeconds * 2L else 960L
                // The new future replaces the old one in pendingRetry.
                scheduler.pendingRetry = scheduler.executor.schedule(RetryTask(scheduler, 1), scheduler.delaySeconds, TimeUnit.SECONDS)
            }
            1 -> {
                val emitter = target as SingleEmitterState
                emitter.signalError(exception)
                emitter.finish()
            }
            else -> {
                RemoteConfigManager.b(target as RemoteConfigManager, exception)
            }
        }
    }

    /**
     * The rate is truncated to Int for the settings, so 29.97 becomes 29, but the preference is
     * never below 10, so 7.5 is stored as 7 in settings and 10 in preferences; the whole settings
     * object is saved afterwards.
     */
    fun saveLastFps(fps: Float?) {
        val settings = target as RecordSettingsV2
        Logger.log(Tag.Intelligence, "Last recording fps: %d", fps!!.toInt())
        settings.lastFps = fps.toInt()
        Preferences.putInt(Key.RECORD_LAST_FPS, Math.max(fps.toInt(), 10))
        SettingsStore.save(settings, RecordSettingsV2::class.java)
    }

    override fun invoke(value: Any?) {
        // Neither variant uses the value.
        when (kind) {
            0 -> {
            }
            else -> {
            }
        }
    }

    override fun onFinalize(identifier: Long) {
        WebViewFlutterPlugin.a(target as BinaryMessenger, identifier)
    }

    override fun onFrameworkResponse(handled: Boolean) {
        KeyChannelResponder.a(target as KeyboardManager.Responder.OnKeyEventHandledCallback, handled)
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        // Kinds 1 to 3 decode the message as a positional list themselves; kinds 11, 13, 16, 18,
        // 20 and any other kind pass message and reply to a static handler of the matching
        // generated host API.
        when (kind) {
            1 -> {
                // Arguments are positional: text lines, keywords, then two flags; a list with
                // fewer than four entries throws before any reply is sent.
                val args = message as List<Any?>
                val text = args[0] as List<String>
                val keywords = args[1] as List<String>
                val firstOption = args[2] as Boolean
                val secondOption = args[3] as Boolean
                val callback = MatchesReply(reply)
                val matches = KeywordMatcher.findMatches(text, keywords, firstOption, secondOption) as Iterable<*>
                val offsets = matches.map { (it as Number).toInt().toLong() }.toMutableList()
                // No reply is sent here; the coroutine started on the callback dispatcher gets the
                // wrapped reply and the Long offsets, so the answer arrives asynchronously.
                CoroutineStarter.startWithContext(AppScope.instance, AppDispatchers.callback, null, DeliverMatchesBlock(callback, offsets, null), 2)
            }
            2 -> {
                val args = message as List<Any?>
                val data = args[0] as String
                // Only the launch is inside try, so success means the block was started, not
                // finished, and the reply is then a one-element list holding null.
                val wrapped: List<Any?> = try {
                    CoroutineStarter.startWithDefaults(AppScope.instance, null, null, HandleDataBlock(data, null), 3)
                    listOf(null)
                } catch (e: Throwable) {
                    // Errors follow the channel's list form: a ChannelError gives code, message
                    // and details; anything else gives class name, toString, and cause plus stack
                    // trace.
                    if (e is ChannelError) {
                        listOf(e.code, e.message, e.details)
                    } else {
                        listOf(e.javaClass.simpleName, e.toString(), "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}")
                    }
                }
                reply.reply(wrapped)
            }
            3 -> {
                Checks.verify(target)
                val args = message as List<Any?>
                args[0] as String
                try {
                    // This call has no implementation in the build and always fails.
                    throw NullPointerException()
                } catch (e: Throwable) {
                    reply.reply(listOf(e.javaClass.simpleName, e.toString(), "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}"))
                }
            }
            11 -> GeneratedAndroidWebView.CustomViewCallbackHostApi.a(target as GeneratedAndroidWebView.CustomViewCallbackHostApi, message, reply)
            13 -> GeneratedAndroidWebView.DownloadListenerHostApi.a(target as GeneratedAndroidWebView.DownloadListenerHostApi, message, reply)
            16 -> GeneratedAndroidWebView.GeolocationPermissionsCallbackHostApi.a(target as GeneratedAndroidWebView.GeolocationPermissionsCallbackHostApi, message, reply)
            18 -> GeneratedAndroidWebView.InstanceManagerHostApi.d(target as GeneratedAndroidWebView.InstanceManagerHostApi, message, reply)
            20 -> GeneratedAndroidWebView.JavaObjectHostApi.a(target as GeneratedAndroidWebView.JavaObjectHostApi, message, reply)
            else -> GeneratedAndroidWebView.JavaScriptChannelHostApi.a(target as GeneratedAndroidWebView.JavaScriptChannelHostApi, message, reply)
        }
    }

    /**
     * Kinds 10 to 24 pass the value and the target reply to the matching generated Flutter API
     * helper; any other kind treats target as a JsPromptResult and the value as the prompt's
     * String, which may be null.
     */
    override fun reply(value: Any?) {
        when (kind) {
            10 -> GeneratedAndroidWebView.CustomViewCallbackFlutterApi.a(target as GeneratedAndroidWebView.CustomViewCallbackFlutterApi.Reply<Void>, value)
            12 -> GeneratedAndroidWebView.DownloadListenerFlutterApi.a(target as GeneratedAndroidWebView.DownloadListenerFlutterApi.Reply<Void>, value)
            14 -> GeneratedAndroidWebView.FileChooserParamsFlutterApi.a(target as GeneratedAndroidWebView.FileChooserParamsFlutterApi.Reply<Void>, value)
            15 -> GeneratedAndroidWebView.GeolocationPermissionsCallbackFlutterApi.a(target as GeneratedAndroidWebView.GeolocationPermissionsCallbackFlutterApi.Reply<Void>, value)
            17 -> GeneratedAndroidWebView.HttpAuthHandlerFlutterApi.a(target as GeneratedAndroidWebView.HttpAuthHandlerFlutterApi.Reply<Void>, value)
            19 -> GeneratedAndroidWebView.JavaObjectFlutterApi.a(target as GeneratedAndroidWebView.JavaObjectFlutterApi.Reply<Void>, value)
            21 -> GeneratedAndroidWebView.JavaScriptChannelFlutterApi.a(target as GeneratedAndroidWebView.JavaScriptChannelFlutterApi.Reply<Void>, value)
            23 -> GeneratedAndroidWebView.PermissionRequestFlutterApi.a(target as GeneratedAndroidWebView.PermissionRequestFlutterApi.Reply<Void>, value)
            24 -> GeneratedAndroidWebView.ViewFlutterApi.a(target as GeneratedAndroidWebView.ViewFlutterApi.Reply<Void>, value)
            else -> WebChromeClientHostApiImpl.WebChromeClientImpl.a(target as JsPromptResult, value as String?)
        }
    }
}
