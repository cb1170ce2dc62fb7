/*
 * Routes many unrelated callback interfaces through one class. Each method casts the held target
 * and its argument to the types its branch needs. In apply, handle, invoke, onSuccess and then,
 * the kind fixed at construction picks the branch, and any unlisted kind falls to the else branch.
 * So an instance works only through the method and kind it was built for, and a mismatched pair
 * fails at a cast. bindCallback, accept, score, timeToIndex and test ignore kind.
 */
package unnamed

import android.os.Bundle
import android.util.Log
import io.flutter.plugins.firebase.appcheck.TokenChannelStreamHandler
import java.io.File
import java.io.IOException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

public class CallbackDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : FileListener,
    ErrorConsumer,
    ValueMapper,
    ScoreProvider,
    TimeToIndexMapper,
    DeferredHandler,
    ListenerEvent,
    TaskContinuation,
    ValuePredicate,
    ResultContinuation,
    CallbackBinder {

    /**
     * Puts a new dispatcher of kind 23, with the source as its target, into the registry slot's
     * callback. This instance's own kind is not used.
     */
    override fun bindCallback(source: CallbackSource) {
        val registry = target as CallbackRegistry
        registry.slot.callback = CallbackDispatcher(source, 23)
    }

    override fun accept(o: Any?) {
        val error = target as Exception
        (o as ErrorListener).onError(error)
    }

    override fun apply(o: Any?): Any? {
        return when (kind) {
            21 -> {
                // Kind 21 loads the request through the handler's source. It wraps the result
                // together with an empty consumer and an ActionDispatcher of kind 15 bound to this
                // handler and request.
                val handler = target as RequestHandler
                val request = o as RequestEvent
                val source = handler.source.load(request)
                val onEvent = ActionDispatcher(15, handler, request)
                val emptyConsumer = Actions.EMPTY_CONSUMER
                PeekCompletable(source, emptyConsumer, onEvent)
            }
            else -> {
                // Any other kind only checks the target's type. It then encodes the session event,
                // logs the encoding at debug level and returns it as UTF-8 bytes.
                target as EventGdtLogger
                val sessionEvent = o as SessionEvent
                val encoded = SessionEvents.SESSION_EVENT_ENCODER.encode(sessionEvent)
                Log.d("EventGDTLogger", "Session Event: " + encoded)
                encoded.toByteArray(Charsets.UTF_8)
            }
        }
    }

    override fun score(o: Any?): Int {
        val format = target as TrackFormat
        val codecInfo = o as CodecInfo
        val pattern: Pattern = CodecUtil.CODEC_PATTERN
        val sampleMimeType = format.sampleMimeType
        val mimeType = codecInfo.mimeType
        // 1 only when the codec handles the format's mime type (or its alternative) and supports the format
        val mimeTypeMatches = mimeType == sampleMimeType || mimeType == CodecUtil.alternativeMimeType(format)
        // Example: a codec that matches the alternative mime type but reports the format
        // unsupported still scores 0.
        return if (!mimeTypeMatches || !codecInfo.isFormatSupported(format, false)) 0 else 1
    }

    override fun timeToIndex(timeUs: Long): Long {
        val table = target as SeekTable
        // Converts microseconds to a sample index, clamped to 0..totalSamples-1. For example,
        // 500000 us at 44100 Hz gives 22050, and any time past the end gives the last index.
        return MathUtil.clamp(timeUs * table.sampleRate / 1000000L, 0L, table.totalSamples - 1L)
    }

    override fun handle(provider: AnalyticsProvider) {
        when (kind) {
            16 -> {
                // Kind 16 stores the provided native component in the holder. The log line is
                // written only when debug logging is enabled for the tag.
                val holder = target as NativeComponentHolder
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
                }
                val component = provider.get() as NativeComponent
                holder.component.set(component)
            }
            17 -> {
                // Kind 17 adds the subscriber to the rollouts handler of the 'firebase' namespace.
                // It then loads that handler's config store and, once the load succeeds, runs a
                // RolloutsCallback for the subscriber on the handler's executor.
                val subscriber = target as RolloutsSubscriber
                val rolloutsHandler = ((provider.get() as RemoteConfigInterop) as RemoteConfigComponent)
                    .forNamespace("firebase").rolloutsHandler
                @Suppress("UNCHECKED_CAST")
                (rolloutsHandler.subscribers as MutableSet<Any?>).add(subscriber)
                val configTask = (rolloutsHandler.configStore as ConfigStore).load()
                configTask.addOnSuccessListener(
                    rolloutsHandler.executor as Executor,
                    RolloutsCallback(2, rolloutsHandler, configTask, subscriber)
                )
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", null)
                }
            }
            else -> {
                // Any other kind stores whatever the provider returns on the deferred target.
                val deferred = target as DeferredValue
                deferred.value = provider.get()
            }
        }
    }

    override fun invoke(o: Any?) {
        // Each kind forwards one player event, carried by the target, to the listener o. Kind 2
        // reads the playback parameters from the holder's current state instead of holding them
        // directly.
        when (kind) {
            0 -> {
                val params = target as PlaybackParams
                (o as PlayerListener).onPlaybackParametersChanged(params)
            }
            1 -> {
                val videoSize = target as VideoSize
                (o as PlayerListener).onVideoSizeChanged(videoSize)
            }
            2 -> {
                val holder = target as PlayerHolder
                (o as PlayerListener).onPlaybackParametersChanged(holder.state.playbackParameters)
            }
            3 -> {
                val attributes = target as AudioAttributes
                (o as PlayerListener).onAudioAttributesChanged(attributes)
            }
            4 -> {
                val deviceInfo = target as PossiblyAliveGrpcStreamTransport
                (o as PlayerListener).onDeviceInfoChanged(deviceInfo)
            }
            5 -> {
                val cueGroup = target as FlowableToPage
                (o as PlayerListener).onCueGroup(cueGroup)
            }
            else -> {
                val parameters = target as TrackSelectionParameters
                (o as PlayerListener).onTrackSelectionParametersChanged(parameters)
            }
        }
    }

    override fun onSuccess(o: Any?): PendingTask {
        return when (kind) {
            14 -> {
                // Kind 14 returns the pending task of a CallableTask that runs on the store's
                // executor for the given key.
                val store = target as AsyncStore
                val key = o as String
                val entry = StringKey(key, 0)
                TaskUtil.call(CallableTask(1, store, entry), store.executor)
            }
            15 -> {
                // Kind 15 handles a new token. It queues work with the token, caches it,
                // reschedules the refresh, notifies stream listeners and returns a completed task
                // holding it.
                val updater = target as TokenUpdater
                val token = o as AppCheckToken
                updater.backgroundExecutor.execute(TokenTask(1, updater, token))
                updater.cachedToken = token
                val scheduler = updater.refresher
                val defaultToken: DefaultToken = if (token is DefaultToken) {
                    token
                } else {
                    DefaultToken.fromToken((token as DefaultToken).token)
                }
                // refresh halfway through the token's lifetime plus five minutes, but at the latest a minute before expiry
                scheduler.nextRefreshTime = defaultToken.receivedAt + (defaultToken.expiresIn * 0.5).toLong() + 300000L
                val nextRefreshTime = scheduler.nextRefreshTime
                val receivedAt = defaultToken.receivedAt
                val expiresIn = defaultToken.expiresIn
                // Example: with receivedAt 0 and expiresIn 3600000, the refresh time is 1800000 +
                // 300000 = 2100000, which is within the lifetime and is kept. With expiresIn
                // 400000, the first value of 500000 exceeds 400000 and becomes 340000.
                if (nextRefreshTime > receivedAt + expiresIn) {
                    scheduler.nextRefreshTime = receivedAt + expiresIn - 60000L
                }
                // The timer takes a delay relative to now, so a refresh time already in the past
                // gives a delay of zero or less.
                if (scheduler.canRefresh()) {
                    val timer = scheduler.timer
                    val refreshAt = scheduler.nextRefreshTime
                    timer.schedule(refreshAt - System.currentTimeMillis())
                }
                @Suppress("UNCHECKED_CAST")
                for (listener in updater.tokenListeners as ArrayList<TokenListener>) {
                    TokenChannelStreamHandler.a((listener as StreamTokenListener).handler, token)
                }
                Checks.checkNotNull(token)
                TokenWrapper((token as DefaultToken).token)
                val iterator = updater.appCheckListeners.iterator()
                if (iterator.hasNext()) {
                    TypeChecks.check(iterator.next())
                    throw NullPointerException()
                }
                TaskUtil.forResult(token)
            }
            else -> {
                // Any other kind ignores the fetch response and returns a completed task holding
                // the snapshot target.
                val snapshot = target as ConfigSnapshot
                o as FetchResponse
                val intervals = ConfigFetcher.RETRY_INTERVALS
                TaskUtil.forResult(snapshot)
            }
        }
    }

    override fun test(o: Any?): Boolean {
        val cacheClient = target as CampaignCacheClient
        val response = o as CampaignsResponse
        val expiration = response.expirationTimestamp()
        val currentTimeMillis = System.currentTimeMillis()
        val file = File(cacheClient.application.applicationContext.filesDir, "fiam_eligible_campaigns_cache_file")
        // A non-zero expiration timestamp alone decides the result. Otherwise, a missing cache
        // file counts as still valid, and an existing one is valid only within a day of its last
        // change. For example, a file modified 23 hours ago passes and one modified 25 hours ago
        // fails.
        return if (expiration != 0L) {
            currentTimeMillis < expiration
        } else if (!file.exists()) {
            true
        } else {
            currentTimeMillis < TimeUnit.DAYS.toMillis(1L) + file.lastModified()
        }
    }

    @Throws(IOException::class)
    override fun then(task: PendingTask): Any? {
        return when (kind) {
            // Kind 18 returns true when the report was enqueued, deleting its file and only
            // logging if the deletion fails. A failed task yields false with a warning.
            18 -> {
                target as ResponseHandler
                if (task.isSuccessful()) {
                    val report = task.getResult() as QueuedReport
                    val logger = Logger.DEFAULT
                    logger.debug("Crashlytics report successfully enqueued to DataTransport: " + report.sessionId)
                    val reportFile = report.reportFile
                    if (reportFile.delete()) {
                        logger.debug("Deleted report file: " + reportFile.path)
                    } else {
                        logger.warn("Crashlytics could not delete report file: " + reportFile.path, null)
                    }
                    true
                } else {
                    Log.w(
                        "FirebaseCrashlytics",
                        "Crashlytics report could not be enqueued to DataTransport",
                        task.getException()
                    )
                    false
                }
            }
            // Kind 26 returns registration_id, or unregistered if that is absent. Otherwise an
            // error of RST throws INSTANCE_ID_RESET and any other error text is thrown as the
            // message. A null bundle, or one with none of these keys, throws
            // SERVICE_NOT_AVAILABLE.
            26 -> {
                target as ResponseHandler
                val bundle = task.getResult(IOException::class.java) as Bundle?
                if (bundle == null) {
                    throw IOException("SERVICE_NOT_AVAILABLE")
                }
                var string = bundle.getString("registration_id")
                if (string == null) {
                    string = bundle.getString("unregistered")
                    if (string == null) {
                        val error = bundle.getString("error")
                        if ("RST" == error) {
                            throw IOException("INSTANCE_ID_RESET")
                        }
                        if (error != null) {
                            throw IOException(error)
                        }
                        Log.w("FirebaseMessaging", "Unexpected response: " + bundle, Throwable())
                        throw IOException("SERVICE_NOT_AVAILABLE")
                    }
                }
                string
            }
            else -> (target as PendingTask).getResult() as TaskOutcome
        }
    }
}
