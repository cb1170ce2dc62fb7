/*
 * Static helpers, all reachable from Java through @JvmStatic. Argument, state, null, index and
 * thread checks throw IllegalArgumentException, IllegalStateException, NullPointerException or
 * IndexOutOfBoundsException, and index messages are built only after a check fails. Encoder lookup
 * goes through findEncodersForType, and the hardware and software filters then use a platform flag
 * from Android Q on, or a codec-name rule before it. Other members decode zigzag integers, map
 * split APK file names to config names, stretch an AnimatorSet to its longest child, and build an
 * executor that is handed to a shutdown hook.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.os.Build
import android.os.Looper
import android.text.TextUtils
import com.google.common.base.Preconditions
import com.google.firebase.FirebaseApp
import com.google.common.base.Strings
import com.google.common.base.Supplier
import com.google.common.base.Suppliers
import java.io.File
import java.io.Serializable
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.max

object AppUtils {

    @JvmStatic
    fun checkFromToIndex(fromIndex: Int, toIndex: Int, size: Int) {
        // Accepts the half-open range [fromIndex, toIndex) inside 0..size, so fromIndex == toIndex
        // == size is a valid empty range: with size 10, (10, 10) passes and (3, 11) fails.
        if (fromIndex < 0 || toIndex < fromIndex || toIndex > size) {
            throw IndexOutOfBoundsException(badFromToIndexMessage(fromIndex, toIndex, size))
        }
    }

    private fun badFromToIndexMessage(fromIndex: Int, toIndex: Int, size: Int): String {
        // Reports the first bad bound it finds. For from=5, to=3, size=10 both bounds lie inside
        // 0..10, so the else branch reports the reversed order.
        return when {
            fromIndex < 0 || fromIndex > size -> badPositionMessage(fromIndex, size, "start index")
            toIndex < 0 || toIndex > size -> badPositionMessage(toIndex, size, "end index")
            // Here, fromIndex > toIndex.
            else -> Strings.lenientFormat("end index (%s) must not be less than start index (%s)", toIndex, fromIndex)
        }
    }

    @JvmStatic
    fun zigzagDecodeLong(value: Long): Long {
        // The low bit holds the sign and the other bits hold the magnitude, so 4 decodes to 2 and
        // 3 decodes to (1 xor -1) = -2. ushr shifts in a zero, so the sign bit does not spread
        // into the result.
        return (value ushr 1) xor -(value and 1L)
    }

    @JvmStatic
    fun zigzagDecodeInt(value: Int): Int {
        // Same mapping as zigzagDecodeLong, for 32-bit values.
        return (value ushr 1) xor -(value and 1)
    }

    @JvmStatic
    fun splitConfigName(file: File): String {
        // Any file whose name does not end in .apk throws IllegalArgumentException.
        require(file.name.endsWith(".apk")) { "Non-apk found in splits directory." }
        val splitName = file.name
            // Strip an optional numeric suffix and the extension.
            .replaceFirst("(_\\d+)?\\.apk".toRegex(), "")
        // Both base master names map to an empty result. For example, base-master_3.apk becomes
        // base-master after the strip, and that matches here.
        if (splitName == "base-master" || splitName == "base-main") {
            return ""
        }
        // base-xxhdpi becomes config.xxhdpi. Other names turn each dash into .config. and then
        // drop a master or main suffix: feature-master becomes feature.config.master and then
        // feature, while feature-en becomes feature.config.en.
        return if (splitName.startsWith("base-")) {
            splitName.replace("base-", "config.")
        } else {
            splitName
                .replace("-", ".config.")
                .replace(".config.master", "")
                .replace(".config.main", "")
        }
    }

    @JvmStatic
    fun playTogetherWithDelay(set: AnimatorSet, list: ArrayList<Animator>) {
        // A no-op animator spanning the longest child is put first, so the set runs as long as that child.
        var biggestDuration = 0L

        // Each child ends at its start delay plus its duration. Children (100 ms delay, 300 ms)
        // and (0 ms, 250 ms) give 400 ms, and an empty list gives 0.
        for (index in 0 until list.size) {
            val anim = list[index]
            biggestDuration = max(biggestDuration, anim.startDelay + anim.duration)
        }
        val dummyValueAnim = ValueAnimator.ofInt(0, 0)
        dummyValueAnim.duration = biggestDuration

        // The caller's list is changed in place and holds one extra animator afterwards.
        list.add(0, dummyValueAnim) // add dummy animator to start

        set.playTogether(list)
    }

    @JvmStatic
    fun checkElementIndex(index: Int, size: Int) {
        // Valid indexes run from 0 to size - 1, so a size of 0 rejects every index.
        if (index !in 0 until size) {
            throw IndexOutOfBoundsException(badElementIndexMessage(index, size))
        }
    }

    private fun badElementIndexMessage(index: Int, size: Int): String {
        return when {
            index < 0 -> Strings.lenientFormat("%s (%s) must not be negative", "index", index)
            // If the size is negative and the index is not, this throws IllegalArgumentException
            // rather than the IndexOutOfBoundsException the caller would raise.
            size < 0 -> throw IllegalArgumentException("negative size: $size")
            // Here, index >= size
            else -> Strings.lenientFormat("%s (%s) must be less than size (%s)", "index", index, size)
        }
    }

    @JvmStatic
    fun checkState(condition: Boolean) {
        if (!condition) throw IllegalStateException()
    }

    @JvmStatic
    fun checkPositionIndex(index: Int, size: Int) {
        // Unlike checkElementIndex, this also accepts index == size: for size 3, index 3 passes
        // and index 4 fails.
        if (index < 0 || index > size) {
            throw IndexOutOfBoundsException(badPositionMessage(index, size, "index"))
        }
    }

    @JvmStatic
    fun badPositionMessage(index: Int, size: Int, desc: String): String {
        // The negative-index case is checked before the negative-size case, so index -1 with size
        // -5 still gives the "must not be negative" message. badFromToIndexMessage uses this as
        // well.
        return when {
            index < 0 -> Strings.lenientFormat("%s (%s) must not be negative", desc, index)
            size < 0 -> throw IllegalArgumentException("negative size: $size")
            else -> Strings.lenientFormat("%s (%s) must not be greater than size (%s)", desc, index, size)
        }
    }

    @JvmStatic
    fun createShutdownHookExecutor(name: String): ExecutorService {
        val nameCounter = AtomicLong(1)
        val closeable =
            CountingThreadFactory(
                name,
                nameCounter,
            )
        val discardPolicy = ThreadPoolExecutor.DiscardPolicy()
        // One worker thread over an unbounded queue runs tasks one at a time in submission order.
        // The discard policy silently drops tasks the executor rejects, such as tasks submitted
        // after shutdown.
        val executor =
            ThreadPoolExecutor(
                1,
                1,
                0,
                TimeUnit.MILLISECONDS,
                LinkedBlockingQueue(),
                closeable,
                discardPolicy,
            )
        // The wrapper hides the ThreadPoolExecutor setters, so callers cannot resize the pool or
        // replace its policy.
        val service = Executors.unconfigurableExecutorService(executor)
        val closeUnit = TimeUnit.SECONDS
        val finalizer = ShutdownHookTask(name, service, closeUnit)
        // When the JVM begins shutdown, the hook thread runs ShutdownHookTask with this service
        // and a seconds unit.
        Runtime.getRuntime().addShutdownHook(Thread(finalizer, "Crashlytics Shutdown Hook for $name"))
        return service
    }

    @JvmStatic
    fun checkCalledOnLooper(mode: LooperHandler) {

        // Returns null on a thread that has no looper. That never equals mode.looper, and the
        // message then names the current thread "null current looper".
        val currentLooper = Looper.myLooper()
        if (currentLooper != mode.looper) {
            val curr = currentLooper?.thread?.name ?: "null current looper"
            val expectedLooper = mode.looper
            val expectedName = expectedLooper.thread.name
            throw IllegalStateException("Must be called on $expectedName thread, but got $curr.")
        }
    }

    @JvmStatic
    fun checkArgumentWithMessage(message: String?, condition: Boolean) {
        // The message comes before the condition here, the reverse of checkStateWithMessage. A
        // null message gives an exception with no detail text.
        when(condition) {
            true -> return
            else -> throw IllegalArgumentException(message)
        }
    }

    @JvmStatic
    fun checkArgumentNoMessage(condition: Boolean) {
        when(condition) {
            true -> return
            else -> throw IllegalArgumentException()
        }
    }

    @JvmStatic
    fun checkArgumentSimple(condition: Boolean) {
        if(condition) {
            return
        }else {
            throw IllegalArgumentException()
        }
    }

    @JvmStatic
    fun checkNotNullWithMessage(reference: Any?, message: String?) = when {
        reference != null -> { }
        else -> throw NullPointerException(message)
    }

    @JvmStatic
    fun checkNotNull(reference: Any?) = when {
        reference != null -> { }
        else -> throw NullPointerException("null reference")
    }

    @JvmStatic
    fun getDefaultInstance(): FirebaseApp {
        return FirebaseApp.getInstance()
    }

    @JvmStatic
    fun checkStateWithMessage(condition: Boolean, message: String?) {
        if (!condition) {
            // Calling toString() on a null message gives the text "null", so the exception always
            // carries a message.
            throw IllegalStateException(message.toString())
        }
    }

    @JvmStatic
    fun toCharChecked(value: Long): Char {
        // toChar keeps only the low 16 bits, so the round-trip check rejects values outside
        // 0..65535. 65 passes as 'A', while 70000 wraps to 4464 and -1 wraps to 65535, and both
        // throw.
        val result = value.toInt().toChar()
        Preconditions.checkArgument(result.code.toLong() == value, "Out of range: %s", value)
        return result
    }

    @JvmStatic
    fun checkNotEmpty(value : String?) = when {
        // TextUtils.isEmpty is true for null and for a zero-length string, so both throw.
        // Whitespace-only strings pass.
        TextUtils.isEmpty(value) -> throw IllegalArgumentException("Given String is empty or null")
        else -> { }
    }

    @JvmStatic
    fun checkNotEmptyOrThrow(message: String?, value: String?) {
        if (TextUtils.isEmpty(value)) { throw IllegalArgumentException(message) }
    }

    @JvmStatic
    fun checkNotMainThread(message : String?) {
        // A thread with no looper never matches the main looper, so it passes this check.
        if ( Looper.getMainLooper() == Looper.myLooper() ) run { throw IllegalStateException(message) }
    }

    @JvmStatic
    fun checkIsMainThread(message: String?) {
        // A thread with no looper fails this check.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw IllegalStateException(message)
        }
    }

    @JvmStatic
    fun checkNotGoogleApiThread() {
        val myLooper: Looper? = Looper.myLooper()
        // Threads without a looper return early, before any thread name is read.
        if (myLooper == null) {
            return
        }
        val threadName = myLooper.thread.name
        val isGoogleApiHandler = (threadName == "GoogleApiHandler") || (threadName?.equals("GoogleApiHandler") ?: false)
        if (isGoogleApiHandler) {
            throw IllegalStateException("Must not be called on GoogleApiHandler thread.")
        }
    }

    @JvmStatic
    fun findEncodersForType(mime: String): ArrayList<MediaCodecInfo> {

        val list = ArrayList<MediaCodecInfo>()
        val mediaCodecInfos = ArrayList<MediaCodecInfo>()
        // ALL_CODECS lists every codec on the device, not only those meant for normal playback.
        val codecList = MediaCodecList(MediaCodecList.ALL_CODECS)
        val array = codecList.getCodecInfos()
        mediaCodecInfos.addAll(Arrays.asList(*array))

        val filteredMediaCodecInfos = ArrayList<MediaCodecInfo>()

        for (mediaCodecInfoItem in mediaCodecInfos) {
            // Codecs named aacencoder, in any letter case, are removed before the type matching.
            if (!mediaCodecInfoItem.getName().equals("aacencoder", ignoreCase = true)) {
                filteredMediaCodecInfos.add(mediaCodecInfoItem)
            }
        }

        for (mediaCodecInfoItem in filteredMediaCodecInfos) {
            if (!mediaCodecInfoItem.isEncoder) {
                continue
            }

            val supportedMediaTypes = mediaCodecInfoItem.supportedTypes

            // A codec is added once for each supported type that equals mime ignoring case. If no
            // codec matches, the result is empty.
            for (mediaType in supportedMediaTypes) {
                if (mediaType.equals(mime, ignoreCase = true)) {
                    list.add(mediaCodecInfoItem)
                }
            }
        }

        return list
    }

    @JvmStatic
    fun findHardwareEncoders(mimeType: String): ArrayList<MediaCodecInfo> {

        val encoderList = findEncodersForType(mimeType)
        val results: ArrayList<MediaCodecInfo> = ArrayList()
        for (encoder in encoderList) {

            // From Q on, hardware acceleration decides, so a codec that is neither hardware
            // accelerated nor software only is left out. Before Q, the name rule in
            // isSoftwareCodec decides.
            val softwareCodec = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                !encoder.isHardwareAccelerated
            } else {
                isSoftwareCodec(encoder)
            }
            if (!softwareCodec) {
                results.add(encoder)
            }
        }
        return results
    }

    @JvmStatic
    fun findSoftwareEncoders(mimeType: String): ArrayList<MediaCodecInfo> {

        val encoderList = findEncodersForType(mimeType)
        val results: ArrayList<MediaCodecInfo> = ArrayList()
        for (encoder in encoderList) {
            // This calls isSoftwareCodec on every API level, so from Q on it depends on
            // isSoftwareOnly.
            if (isSoftwareCodec(encoder)) {
                results.add(encoder)
            }
        }
        return results
    }

    @JvmStatic
    fun isSoftwareCodec(info: MediaCodecInfo): Boolean {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return info.isSoftwareOnly
        }
        val name = info.name.lowercase(Locale.getDefault())
        // ARC codecs count as hardware
        if (name.startsWith("arc.")) {
            return false
        }
        // Known software prefixes and names return true; for example, omx.google.h264.encoder and
        // c2.android.aac.encoder both do.
        if (name.startsWith("omx.google.")
                || name.startsWith("omx.ffmpeg.")
                || (name.startsWith("omx.sec.") && name.contains(".sw."))
                || name == "omx.qcom.video.decoder.hevcswvdec"
                || name.startsWith("c2.android.")
                || name.startsWith("c2.google.")
        ) {
            return true
        }
        // Any other omx. or c2. name counts as hardware, such as omx.qcom.video.encoder.avc. A
        // name with neither prefix counts as software.
        return !(name.startsWith("omx.") || name.startsWith("c2."))
    }

    @JvmStatic
    fun wrapAsSerializable(supplier: Supplier<Any?>): Supplier<Any?> {
        // Wrapped instances are returned as they are, so nothing is wrapped twice; serializable
        // delegates get the serializable wrapper.
        return Suppliers.memoize(supplier)
    }
}
