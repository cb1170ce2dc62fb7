/*
 * Bundles many unrelated callback, provider and wrapper roles into one class whose meaning depends
 * on payload, with an integer type code set by the constructors. Each interface method casts
 * payload to the one type it expects and works on that object, so an instance only serves the
 * methods matching what it was built with; any other call fails the cast. Only size2 and toString
 * branch on type, and toString relies on size2 for type 26. registerBreadcrumbHandler is the one
 * method that replaces payload, and onEvent reads what it stored.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.util.LruCache
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.material.button.MaterialButtonToggleGroup
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.lang.reflect.Field
import java.nio.ByteBuffer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

class MultiTypeHolder(var payload: Any?, var type: Int) :
    InstanceProvider, EventSource, LifecycleCallbacks, DismissListener, ContinueLoadingCallback, ResponseCallback,
    EventReceiver, BreadcrumbRegistrar, StateListener, TaskContinuation, BundleListener, EncoderCallback, ValueMapper {

    /**
     * Same as the primary constructor with the arguments swapped.
     */
    constructor(type: Int, source: Any?) : this(source, type)

    constructor(activity: SignInHubActivity) : this(activity, 6)

    constructor(file: File) : this(file, 15)

    /**
     * Goes through the ConnectionPoolCore constructor, so the type code is 28.
     */
    constructor(unit: TimeUnit) : this(ConnectionPoolCore(TaskScheduler.instance, unit))

    constructor(host: MeasurementHost) : this(host, 11)

    // Uses a seventh of the memory class (the large one for large-heap apps) as the cache size in bytes.
    constructor(context: Context) : this(
        (context.getSystemService("activity") as ActivityManager).let { manager ->
            (((if ((context.applicationInfo.flags and 0x100000) != 0) manager.largeMemoryClass else manager.memoryClass)
                * 1048576L) / 7L).toInt()
        }
    )

    /**
     * Type 20 stores no payload, 28 a ConnectionPoolCore using minutes, and any other code a
     * BitReader2(10), the kind of payload peekId3Data reads ID3 headers into.
     */
    constructor(i: Int, i1: Int) : this(
        when (i) {
            20 -> null
            28 -> ConnectionPoolCore(TaskScheduler.instance, TimeUnit.MINUTES)
            else -> BitReader2(10)
        }, i,
    )

    constructor(delegate: ConnectionPoolCore) : this(delegate, 28)

    /**
     * Type 23 is the code size2 treats as an LruCache payload.
     */
    constructor(size: Int) : this(MemoryLruCache(size), 23)

    /**
     * Delegates to the one-argument form, so the Int changes neither payload nor type.
     */
    constructor(vp1: HeadersBuilder, i: Int) : this(vp1)

    constructor(file: File, i1: Int) : this(file)

    constructor(group: MaterialButtonToggleGroup) : this(group, 13)

    constructor(period: MediaPeriodGroup) : this(period, 5)

    constructor(renderer: AudioRenderer) : this(renderer, 2)

    constructor(host: ListenerHost) : this(host, 4)

    /**
     * The names and values are copied into one flat array of alternating name and value entries,
     * which size2 halves and toString prints in pairs.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(vp1: HeadersBuilder) : this((vp1.namesAndValues as List<String>).toTypedArray(), 26)

    constructor(field: Field) : this(field, 21)

    /**
     * A buffer with negative size, offset or timestamp is logged and dropped instead of being
     * written. Writing uses the track index that onMediaFormat assigns, so that callback has to
     * run first.
     */
    override fun onOutputBuffer(buffer: ByteBuffer, info: MediaCodec.BufferInfo) {
        if (info.size < 0 || info.offset < 0 || info.presentationTimeUs < 0) {
            Logger.error(
                SurfaceVideoEncoder.TAG,
                "Buffer info size:${info.size} offset:${info.offset} pts:${info.presentationTimeUs} flag:${info.flags}"
            )
            return
        }
        val encoder = payload as SurfaceVideoEncoder
        (encoder.muxerHolder.muxer as MediaMuxer).writeSampleData(encoder.trackIndex, buffer, info)
    }

    override fun apply(o: Any?): Any? {
        // The single input is wrapped in a one-element array because the zipper takes all its
        // values as an array.
        val apply = ((payload as ZipCoordinator).zipper as ValueMapper).apply(arrayOf(o))
        ObjectChecks.requireNonNull(apply, "The zipper returned a null value")
        return apply
    }

    override fun onMediaFormat(format: MediaFormat) {
        Logger.infoFormat(SurfaceVideoEncoder.TAG, "SurfaceVideoEncodeThread onMediaFormat: %s", format)
        val encoder = payload as SurfaceVideoEncoder
        // The track is added before start because MediaMuxer does not accept new tracks once
        // started; the latch countdown afterwards releases whatever waits on the session's start
        // signal.
        encoder.trackIndex = (encoder.muxerHolder.muxer as MediaMuxer).addTrack(format)
        ((payload as SurfaceVideoEncoder).muxerHolder.muxer as MediaMuxer).start()
        val startCallback = (payload as SurfaceVideoEncoder).muxerHolder.startCallback as StartCallback
        Logger.info(RecorderSession.TAG, "SurfaceVideoEncodeThread onStartCallback")
        ((startCallback.owner as RecorderSession).startSignal.latch as CountDownLatch).countDown()
    }

    override fun provide(): Any? {
        return ClientWrapper((payload as BuilderSource).provide() as ClientOptions)
    }

    override fun onCreate(owner: LifecycleHost) {
        payload as StartupObserver
    }

    /**
     * Callbacks are told of an automatic dismissal only while a message is showing, and this runs
     * before the fields are cleared below, which would otherwise leave nothing to notify.
     */
    override fun onDismiss() {
        with((payload as FiamDisplayTask).display) {
            if (currentMessage != null) {
                callbacks?.let {
                    (it as FiamCallbacksImpl).messageDismissed(DismissType.AUTO)
                }
            }
        }
        with(payload as FiamDisplayTask) {
            SharedUtils.logDebug("Dismissing fiam")
            display.removeDisplayedFiam(activity)
            display.currentMessage = null
            display.callbacks = null
        }
    }

    override fun onContinueLoadingRequested(source: LoadableSource) {
        source as SampleStreamWrapper
        (payload as MediaPeriodGroup).callback.onContinueLoadingRequested(payload as MediaPeriodGroup)
    }

    /**
     * The parameter named payload hides the field, hence this.payload.
     */
    override fun onResult(url: String, respCode: Int, exceptionName: Throwable?, payload: ByteArray?, headersMap: Map<String, String>?) {
        (this.payload as TaskContext).handleResult(url, respCode, exceptionName, payload, headersMap)
    }

    override fun onStart(owner: LifecycleHost) {
        payload as StartupObserver
    }

    /**
     * Does nothing until a handler is registered. The breadcrumb is the JSON event prefixed with
     * "$A$:", timestamped relative to the core's start time and written on the controller's
     * executor. If serialization fails the event is logged and dropped.
     */
    override fun onEvent(bundle: Bundle, name: String) {
        val handler = payload as BreadcrumbHandler?
        if (handler != null) {
            try {
                val breadcrumb = "\$A\$:" + buildEventJson(bundle, name)
                val core = handler.core
                val timestamp = System.currentTimeMillis() - core.startTime
                val controller = core.controller
                controller.executor.submit(LogWriteTask(controller, timestamp, breadcrumb))
            } catch (e: JSONException) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
            }
        }
    }

    /**
     * Replaces any earlier payload; onEvent uses this handler from then on.
     */
    override fun registerBreadcrumbHandler(b: BreadcrumbHandler) {
        payload = b

        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    override fun onComplete() {
        (payload as ProgressDelegate).onComplete()
    }

    /**
     * Ignores its input and always yields a task already completed with true.
     */
    override fun then(o: Any?): TokenFlow<Boolean> {
        return SharedUtils.completedTask(true)
    }

    /**
     * Only message code 2 is forwarded; any other code is ignored.
     */
    override fun onMessage(i: Int, bundle: Bundle) {
        if (i == 2) {
            (payload as EventsListener).onEvents(bundle.getString("events"))
        }
    }

    companion object {
        @JvmStatic
        fun ofChar(string: String?): MultiTypeHolder {
            // Only a one-character string is decoded; null, empty or longer strings give
            // UNINITIALIZED.
            if (!string.isNullOrEmpty() && string.length <= 1) {
                return MultiTypeHolder(ConsentStatuses.fromCode(string[0]), 10)
            }
            return MultiTypeHolder(ConsentStatus.UNINITIALIZED, 10)
        }

        /**
         * Serializes a Firebase Analytics event's name and parameters into a JSON string.
         *
         * @throws [JSONException] when unable to serialize the Firebase Analytics event.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun buildEventJson(params: Bundle, name: String): String {
            // For a bundle {x=1} and name "e" this produces {"name":"e","parameters":{"x":1}}.
            val o = JSONObject()
            val p = JSONObject()
            for (key in params.keySet()) {
                p.put(key, params.get(key))
            }
            o.put("name", name)
            o.put("parameters", p)
            return o.toString()
        }
    }

    override fun onResume(owner: LifecycleHost) {
        payload as StartupObserver
    }

    /**
     * Logs the error, then hands it to the dispatcher's handler thread; with no handler it is only
     * logged.
     */
    fun onAudioSinkError(e: Exception) {
        Log2.error("MediaCodecAudioRenderer", "Audio sink error", e)
        val dispatcher = (payload as AudioRenderer).eventDispatcher
        val handler = dispatcher.handler as Handler?
        if (handler != null) {
            handler.post(AudioSinkErrorTask(dispatcher, e, 0))
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun onPrepared() {
        with(payload as MediaPeriodGroup) {
            // Each prepared wrapper decrements the count, and only the call that brings it to zero
            // builds the track groups and notifies the callback.
            if (--pendingPrepareCount > 0) {
                return
            }
            // First pass sizes the array; the second copies groups in wrapper order, so wrappers
            // holding 2 and 3 groups fill indices 0 to 1 and then 2 to 4 of a 5-slot array.
            var trackGroupCount = 0
            for (s1 in sampleStreamWrappers) {
                s1.assertPrepared()
                trackGroupCount += s1.trackGroups.length
            }
            val trackGroups = arrayOfNulls<TrackGroupEntry>(trackGroupCount)
            var trackGroupIndex = 0

            for (s1 in (this@MultiTypeHolder.payload as MediaPeriodGroup).sampleStreamWrappers) {
                s1.assertPrepared()
                val length = s1.trackGroups.length
                for (j in 0 until length) {
                    s1.assertPrepared()
                    trackGroups[trackGroupIndex] = s1.trackGroups.get(j)
                    trackGroupIndex++
                }
            }
            (this@MultiTypeHolder.payload as MediaPeriodGroup).trackGroups =
                TrackGroupList(trackGroups as Array<TrackGroupEntry>)
            (this@MultiTypeHolder.payload as MediaPeriodGroup).callback
                .onPrepared(this@MultiTypeHolder.payload as MediaPeriodGroup)
        }
    }

    /**
     * Peeks the ID3 tags at the current position of [input] and decodes the first one.
     *
     * The peek position is left just after the peeked tags.
     */
    @Throws(IOException::class)
    fun peekId3Data(input: PeekableInput, predicate: FramePredicate): AudioAttributes2? {
        val hx = payload as BitReader2
        var ret: AudioAttributes2? = null
        var peekedId3Bytes = 0
        while (true) {
            try {
                // Peek the next 10-byte ID3 tag header.
                input.peekFully(0, 10, hx.data)
            } catch (e: EOFException) {
                // The input ended before another tag header.
                break
            }
            // Header layout per ID3v2: three identifier bytes, two version bytes and one flags
            // byte (skipped below), then a four-byte synchsafe size.
            hx.setPosition(0)
            // "ID3" tag identifier.
            if (hx.readUnsignedInt24() != 0x494433) {
                break
            }
            hx.skipBytes(3)
            val tagLength = hx.readSynchSafeInt()
            // The synchsafe size excludes the 10-byte header, so a tag of length 100 spans 110
            // bytes.
            val fullTagSize = tagLength + 10
            // Only the first tag is decoded; later tags are stepped over but still counted.
            if (ret == null) {
                val frame = ByteArray(fullTagSize)
                System.arraycopy(hx.data, 0, frame, 0, 10)
                input.peekFully(10, tagLength, frame)
                ret = Id3TagDecoder(predicate).decode(frame, fullTagSize)
            } else {
                input.advancePeekPosition(tagLength)
            }
            // Two tags of lengths 100 and 50 give 110 plus 60, so 170 peeked bytes.
            peekedId3Bytes += fullTagSize
        }
        // The last header peek may have read 10 bytes past the tags, so the position is reset and
        // moved forward by exactly the counted tag bytes.
        input.resetPeekPosition()
        input.advancePeekPosition(peekedId3Bytes)
        return ret
    }

    @Suppress("UNCHECKED_CAST")
    fun size2(): Int {
        when (type) {
            23 -> {
                return (payload as LruCache<*, *>).size()
            }
            22 -> {
                return (payload as IndexedEntries).size()
            }
            else -> {
                // Any other type reads a flat name/value array, so 6 strings count as 3 pairs.
                return (payload as Array<String>).size / 2
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun toString(): String {
        when (type) {
            15 -> {
                return "Files.asByteSource(${payload as File})"
            }
            21 -> {
                return (payload as Field).toString()
            }
            // An array ["a", "1", "b", "2"] prints as "a: 1\nb: 2\n".
            26 -> {
                val sb = StringBuilder()
                val pairs = size2()
                for (i in 0 until pairs) {
                    sb.append((payload as Array<String>).getOrNull(i * 2))
                        .append(": ")
                        .append((payload as Array<String>).getOrNull(i * 2 + 1))
                        .append("\n")
                }
                return sb.toString()
            }
            else -> {
                return super.toString()
            }
        }
    }

    override fun onProgress(i: Int) {
        (payload as ProgressDelegate).onProgress(i)
    }

    fun loadValues(): Map<*, *> {
        val query = payload as ConfigQuery
        val cursor = query.resolver.query(query.uri, ConfigQuery.PROJECTION, null, null, null)
        // A null cursor and a cursor with zero rows both yield an empty map.
        if (cursor == null) {
            return emptyMap<Any, Any>()
        }
        try {
            val size = cursor.count
            if (size == 0) {
                return emptyMap<Any, Any>()
            }
            // Up to 256 rows use a MapContainer sized to the count; above that a HashMap with load
            // factor 1.0 holds all rows without resizing. A repeated key keeps the last row's
            // value.
            val result: MutableMap<Any?, Any?> = if (size <= 256) MapContainer(size) else HashMap(
                size, 1.0f
            )
            while (cursor.moveToNext()) {
                result[cursor.getString(0)] = cursor.getString(1)
            }
            return result
        } finally {
            // Runs on every return path, including the empty-result one.
            cursor.close()
        }
    }

    fun shouldLogDebug(): Boolean {
        // True only when the host's identifier is empty and its logger is loggable at level 3.
        if (TextUtils.isEmpty((payload as MeasurementHost).identifier)) {
            val logger = (payload as MeasurementHost).logger
            MeasurementHost.checkInitialized(logger)
            if (logger.isLoggable(3)) {
                return true
            }
        }
        return false
    }
}
