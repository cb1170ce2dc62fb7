/*
 * Runs one of many small deferred jobs chosen by taskType, casting target and argument to the
 * types that branch needs; a mismatched pair fails with ClassCastException at run time. The jobs
 * include loading and saving a stored token in shared preferences, handing a provider to waiting
 * consumers, delivering an event, completing futures and result sinks, a forced upload, recording
 * an experiment, and setting render and segmentation options. Apart from the objects passed in,
 * the class keeps no state, so each instance does one job each time run() is called. Cases 0 and 1
 * form a pair: the type tag written by 1 decides which parser 0 uses.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.database.SQLException
import android.os.Process
import android.os.StrictMode
import android.util.Log
import com.google.firebase.perf.metrics.AppStartTrace
import com.rennovel.filter.beauty.EffectDataManager.FaceBeautyPresetType
import com.rennovel.foundation.log.Log.Tag
import com.rennovel.render.RenderNativeBridge
import io.flutter.plugin.common.MethodChannel
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import org.json.JSONException
import org.json.JSONObject

/**
 * Runs one of several small deferred tasks; [taskType] selects the task, [target] and [argument] are its inputs.
 */
class MultiTaskRunnable(private val taskType: Int, private val target: Any?, private val argument: Any?) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Any value with no branch of its own falls to else, which expects a RenderController.
        when (taskType) {
            // Loads a stored token into the manager's cache, then always completes the sink with
            // null.
            0 -> {
                val manager = target as AppCheckTokenManager
                val completion = argument as TaskResultSink
                val logger = AppCheckTokenStorage.logger
                val preferences = manager.tokenStorage.preferences
                val tokenType = (preferences.get() as SharedPreferences)
                    .getString("com.google.firebase.appcheck.TOKEN_TYPE", null)
                val tokenValue = (preferences.get() as SharedPreferences)
                    .getString("com.google.firebase.appcheck.APP_CHECK_TOKEN", null)
                var token: StoredAppCheckToken? = null
                // A token is read only when both the type tag and the value are present; a
                // half-written pair is left untouched.
                if (tokenType != null && tokenValue != null) {
                    try {
                        // valueOf throws IllegalArgumentException for an unknown tag name; the
                        // catch then removes both keys so the bad entry is not read again.
                        token = when (StoredTokenType.valueOf(tokenType)) {
                            StoredTokenType.DEFAULT_APP_CHECK_TOKEN -> StoredAppCheckToken.fromJson(tokenValue)
                            StoredTokenType.UNKNOWN_APP_CHECK_TOKEN -> StoredAppCheckToken.fromRawToken(tokenValue)
                            else -> {
                                Log.e(logger.tag, "Reached unreachable section in #retrieveAppCheckToken()", null)
                                null
                            }
                        }
                    } catch (e: IllegalArgumentException) {
                        Log.e(
                            logger.tag,
                            "Failed to parse TokenType of stored token  with type [$tokenType] with exception: ${e.message}",
                            null
                        )
                        (preferences.get() as SharedPreferences).edit()
                            .remove("com.google.firebase.appcheck.APP_CHECK_TOKEN")
                            .remove("com.google.firebase.appcheck.TOKEN_TYPE").apply()
                    }
                }
                // A failed or missing read keeps whatever token was already cached.
                if (token != null) {
                    manager.cachedToken = token
                }
                completion.setResult(null)
            }
            // Saves a token. A StoredAppCheckToken is stored as JSON with token, receivedAt and
            // expiresIn and tagged DEFAULT; any other token is stored as its raw string and tagged
            // UNKNOWN, which case 0 reads back with fromRawToken.
            1 -> {
                val manager = target as AppCheckTokenManager
                val token = argument as AppCheckTokenBase
                val storage = manager.tokenStorage
                val preferences = storage.preferences
                if (token is StoredAppCheckToken) {
                    val editor = (preferences.get() as SharedPreferences).edit()
                    var serialized: String? = null
                    try {
                        val json = JSONObject()
                        json.put("token", token.token)
                        json.put("receivedAt", token.receivedAt)
                        json.put("expiresIn", token.expiresIn)
                        serialized = json.toString()
                    } catch (e: JSONException) {
                        Log.e("xk2", "Could not serialize token: " + e.message)
                    }
                    // If serializing failed, serialized is null, and putString with null removes
                    // that key on Android.
                    editor.putString("com.google.firebase.appcheck.APP_CHECK_TOKEN", serialized)
                        .putString("com.google.firebase.appcheck.TOKEN_TYPE", StoredTokenType.DEFAULT_APP_CHECK_TOKEN.name)
                        .apply()
                } else {
                    (preferences.get() as SharedPreferences).edit()
                        .putString("com.google.firebase.appcheck.APP_CHECK_TOKEN", token.token)
                        .putString("com.google.firebase.appcheck.TOKEN_TYPE", StoredTokenType.UNKNOWN_APP_CHECK_TOKEN.name)
                        .apply()
                }
            }
            // Sets the delegate once; any later call finds a non-empty delegate and throws.
            2 -> {
                val provider = target as OptionalComponentProvider
                val delegate = argument as ComponentProvider
                if (provider.delegate !== OptionalComponentProvider.EMPTY_DELEGATE) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The pending handler is taken and the delegate set under the provider's lock, but
                // onReady is called outside it.
                val handler = synchronized(provider) {
                    val pending = provider.pendingHandler
                    provider.pendingHandler = null
                    provider.delegate = delegate
                    pending
                }
                handler.onReady(delegate)
            }
            // Until resolvedValues exists, providers are queued; afterwards a provider's value is
            // fetched at once, still under the set's lock.
            3 -> {
                val providerSet = target as LazyProviderSet
                val provider = argument as ComponentProvider
                synchronized(providerSet) {
                    if (providerSet.resolvedValues == null) {
                        providerSet.pendingProviders.add(provider)
                    } else {
                        providerSet.resolvedValues.add(provider.get())
                    }
                }
            }
            // The entry's key is the subscriber; its value is not used.
            4 -> {
                val entry = target as Map.Entry<*, *>
                val event = argument as BusEvent
                (entry.key as EventSubscriber).onEvent(event)
            }
            // The priority and StrictMode policy are set on the current thread before the wrapped
            // runnable runs, and they stay on that thread afterwards.
            5 -> {
                val factory = target as PriorityThreadFactory
                val runnable = argument as Runnable
                Process.setThreadPriority(factory.threadPriority)
                val policy = factory.strictModePolicy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                runnable.run()
            }
            // The future gets the callable's result or its exception; exactly one of the two is
            // set.
            6 -> {
                val callable = target as Callable<*>
                val task = argument as FutureCallableTask
                try {
                    val result = callable.call()
                    (task.future as SettableResultFuture).set(result)
                } catch (e: Exception) {
                    (task.future as SettableResultFuture).setException(e)
                }
            }
            // Forces one upload at HIGHEST priority for the sender's transport context.
            7 -> {
                val sender = target as ForcedSenderTask
                val latch = argument as CountDownLatch
                try {
                    val transport = sender.transport
                    val priority = EventPriority.HIGHEST
                    if (transport is DefaultTransport) {
                        val context = transport.transportContext.withPriority(priority)
                        EventTransportRuntime.getInstance().uploader.upload(context, 1)
                    } else {
                        // Log level 5 is Log.WARN, so the message is written only when warnings
                        // are loggable for this tag.
                        val tag = "TRuntime." + "ForcedSender"
                        if (Log.isLoggable(tag, 5)) {
                            Log.w(tag, String.format("Expected instance of `TransportImpl`, got `%s`.", transport))
                        }
                    }
                } catch (e: SQLException) {
                    // Upload errors are ignored; the latch is released either way.
                }
                // Reached after success or an SQLException; any other exception escapes before the
                // latch is counted down.
                latch.countDown()
            }
            // Registers one active experiment built from the payload.
            8 -> {
                val recorder = target as ExperimentRecorder
                val payload = argument as ExperimentPayload
                try {
                    DebugLogger.logd("Updating active experiment: " + payload.toString())
                    val tracker = recorder.experimentTracker
                    val info = ExperimentInfo(
                        payload.getExperimentId(),
                        payload.getVariantId(),
                        payload.getTriggerEvent(),
                        Date(payload.getStartTimeMillis()),
                        payload.getTriggerTimeoutMillis(),
                        payload.getTimeToLiveMillis()
                    )
                    tracker.checkAvailability()
                    // The full map, with triggerEvent, is validated first; triggerEvent is then
                    // dropped from the copy that is actually registered.
                    ExperimentInfo.validateMap(info.toStringMap())
                    val experiments = ArrayList<Any?>()
                    val values = info.toStringMap()
                    values.remove("triggerEvent")
                    experiments.add(ExperimentInfo.fromMap(values))
                    tracker.addActiveExperiments(experiments)
                } catch (e: ExperimentException) {
                    Log.e("FIAM.Headless", "Unable to set experiment as active with ABT, missing analytics?\n" + e.message)
                }
            }
            // Completes the sink with the loaded value, or with the exception that load throws.
            12 -> {
                val loader = target as ValueLoader
                val completion = argument as TaskResultSink
                try {
                    completion.setResult(loader.load())
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            // Creates the preferences lazily once (mode 0 is MODE_PRIVATE); with a null context
            // the field stays null for a later attempt.
            13 -> {
                val perfPreferences = target as PerfPreferences
                val context = argument as Context?
                if (perfPreferences.sharedPreferences == null && context != null) {
                    perfPreferences.sharedPreferences = context.getSharedPreferences("FirebasePerfSharedPrefs", 0)
                }
            }
            // Builds the metric and logs it with the FOREGROUND_BACKGROUND process state.
            14 -> {
                val trace = target as AppStartTrace
                val builder = argument as TraceMetricBuilder
                val metric = builder.build() as TraceMetric
                trace.b.logTraceMetric(metric, ProcessState.FOREGROUND_BACKGROUND)
            }
            15 -> {
                val transportManager = target as PerfTransportManager
                val pending = argument as PendingPerfMetric
                transportManager.dispatchMetric(pending.metric, pending.processState)
            }
            // Replies to the platform channel with the string argument, which may be null.
            16 -> {
                val result = target as MethodChannel.Result
                result.success(argument as String?)
            }
            // Order matters: beforeStart runs before the run is recorded as active, and
            // onRunStarted runs after.
            17 -> {
                val work = target as ScheduledWork
                val workRun = argument as WorkRun
                workRun.beforeStart.run()
                work.activeRun = workRun
                work.onRunStarted.run()
            }
            // Moves the work from queued to running and refreshes it under the scheduler's lock.
            18 -> {
                val scheduler = target as WorkScheduler
                val work = argument as ScheduledWork
                synchronized(scheduler) {
                    // The snapshot is taken before the work is added, so the loop below refreshes
                    // only work that was already running.
                    val previouslyRunning = HashSet(scheduler.runningWork as Set<ScheduledWork>)
                    (scheduler.queuedWork as MutableSet<Any?>).remove(work)
                    (scheduler.runningWork as MutableSet<Any?>).add(work)
                    val activeRun = work.activeRun
                    val handle = activeRun?.handle
                    // With no active run, no handle, or a handle that is not running, the run's
                    // key mapping is removed from workByKey.
                    if (activeRun == null || handle == null || !(handle.second as WorkState).isRunning()) {
                        if (work.activeRun?.key() != null) {
                            val workByKey = scheduler.workByKey as MutableMap<Any?, Any?>
                            workByKey.remove(work.activeRun?.key())
                        }
                    }
                    scheduler.refresh(work)
                    for (other in previouslyRunning) {
                        scheduler.refresh(other)
                    }
                }
            }
            // Passes one captured audio frame straight to the source's consumer.
            19 -> {
                val source = target as AudioRecordSource
                val frame = argument as AudioFrame
                source.frameConsumer.onFrame(frame)
            }
            20 -> ScriptMatchFeed(target as MatchController, argument as AudioFrame).run()
            // Cases 21, 25 and else replace one callback slot on the renderer; a null argument
            // clears that slot.
            21 -> {
                (target as RenderController).renderCallback = argument as RenderCallback?
            }
            // Applies a face beauty preset, and does nothing when no beauty engine exists.
            22 -> {
                val renderer = target as RenderController
                val presetType = argument as FaceBeautyPresetType
                if (renderer.beautyEngine != null) {
                    val presetStore = renderer.beautyPresets
                    val items = presetStore.items
                    val presetValues = presetStore.presetValues[presetType] as Map<*, *>?
                    renderer.queueOnRenderThread(RenderTask(renderer, 1))
                    for (entry in items.entries) {
                        val param = entry.value as BeautyParam
                        // A key missing from the preset gives strength 0. Each of the param's
                        // values, one per parameter name, is set to that strength.
                        val strength = presetValues!![entry.key] as Float?
                        param.values = FloatArray(param.paramNames.size) { strength ?: 0.0f }
                        // Sends each parameter name with its value to the engine and logs each
                        // result.
                        var index = 0
                        while (true) {
                            val names = param.paramNames
                            if (index >= names.size) {
                                break
                            }
                            val engine = renderer.beautyEngine
                            val name = names[index]
                            val value = param.values[index]
                            val applied = engine.setParam(param.effectKey, name, value)
                            AppLog.i(Tag.Beauty, "set face beauty  item = " + names[index] + " res = " + applied)
                            index++
                        }
                    }
                }
            }
            // Cases 23, 24, 26 and 27 each pass the enum's value to the native segmentation
            // renderer through its handle.
            23 -> {
                val renderer = target as RenderController
                val strength = argument as FrameBlurStrength
                val segmentationRenderer = renderer.segmentation.renderer as SegmentationRenderer
                RenderNativeBridge.nativeSetFrameBlurStrength(segmentationRenderer.nativeHandle, strength.value)
            }
            24 -> {
                val renderer = target as RenderController
                val computeMode = argument as SegmentComputeMode
                val segmentationRenderer = renderer.segmentation.renderer as SegmentationRenderer
                RenderNativeBridge.nativeSetSegmentComputeMode(segmentationRenderer.nativeHandle, computeMode.value)
            }
            25 -> {
                (target as RenderController).captureCallback = argument as RenderCallback?
            }
            26 -> {
                val renderer = target as RenderController
                val backgroundType = argument as VirtualBackgroundType
                val segmentationRenderer = renderer.segmentation.renderer as SegmentationRenderer
                RenderNativeBridge.nativeSetVirtualBackgroundType(segmentationRenderer.nativeHandle, backgroundType.value)
            }
            27 -> {
                val renderer = target as RenderController
                val modelType = argument as HumanSegmentModelType
                val segmentationRenderer = renderer.segmentation.renderer as SegmentationRenderer
                RenderNativeBridge.nativeSwitchHumanSegmentModelType(segmentationRenderer.nativeHandle, modelType.value)
            }
            // Unlike the native cases, the virtual background object is handed to the renderer
            // itself.
            28 -> {
                val renderer = target as RenderController
                val background = argument as VirtualBackground
                (renderer.segmentation.renderer as SegmentationRenderer).setVirtualBackground(background)
            }
            else -> {
                (target as RenderController).stateListener = argument as RenderStateListener?
            }
        }
    }
}
