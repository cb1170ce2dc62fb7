/*
 * Gathers storage, file-path and media helpers for shot folders. cleanExpiredShots asks the
 * Flutter side, over two message channels, for shot paths older than a seven-day and a three-day
 * cutoff. It merges both lists and runs a DeleteLambda for each path except the current shot.
 * ensureFreeSpace and showLowStorageDialog share one size estimate; each either lets the caller go
 * on or, when space is short, turns to a coroutine or a full-screen Compose dialog. The other
 * helpers resolve preview and source videos, measure directories, pick ExoPlayer retry delays and
 * fallbacks, choose metadata decoders and normalize text into fixed-length byte arrays.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentManager
import com.rennovel.foundation.log.Log
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MessageCodec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Calendar
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit
import kotlin.coroutines.suspendCoroutine
import com.facebook.FacebookSdk
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.ParserException
import com.google.android.exoplayer2.metadata.MetadataDecoder
import com.google.android.exoplayer2.metadata.dvbsi.AppInfoTableDecoder
import com.google.android.exoplayer2.metadata.emsg.EventMessageDecoder
import com.google.android.exoplayer2.metadata.icy.IcyDecoder
import com.google.android.exoplayer2.metadata.id3.Id3Decoder
import com.google.android.exoplayer2.metadata.scte35.SpliceInfoDecoder
import com.google.android.exoplayer2.upstream.DataSourceException
import com.google.android.exoplayer2.upstream.HttpDataSource.CleartextNotPermittedException
import com.google.android.exoplayer2.upstream.HttpDataSource.InvalidResponseCodeException
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy.FallbackOptions
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy.FallbackSelection
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy.LoadErrorInfo
import com.google.android.exoplayer2.upstream.Loader.UnexpectedLoaderException
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * The class declares no fields, and INSTANCE through INSTANCE_K are six distinct objects. Methods
 * that guard with CrashGuard pass the receiver itself.
 */
class ShotFileUtils {

    companion object {
        @JvmField
        val INSTANCE: ShotFileUtils = ShotFileUtils()
        @JvmField
        val INSTANCE_G: ShotFileUtils = ShotFileUtils()
        @JvmField
        val INSTANCE_H: ShotFileUtils = ShotFileUtils()
        @JvmField
        val INSTANCE_I: ShotFileUtils = ShotFileUtils()
        @JvmField
        val INSTANCE_J: ShotFileUtils = ShotFileUtils()
        @JvmField
        val INSTANCE_K: ShotFileUtils = ShotFileUtils()

        /**
         * Two cutoffs are computed from now: seven days back for getExpiredShotPathsByTimestamp
         * and three days back for getShotPathsExportedBefore. The two queries run one after the
         * other, and each suspends until its channel replies.
         */
        @JvmStatic
        suspend fun cleanExpiredShots(utils: ShotFileUtils, currentShotPath: String?) {
            // A LinkedHashSet keeps first-seen order and drops a path returned by both queries, so
            // that path is deleted only once.
            val expiredPaths: MutableSet<String> = LinkedHashSet()
            val intervalCalendar: Calendar = Calendar.getInstance()
            // Calendar.add subtracts calendar days in the default time zone, so the cutoff is the
            // same wall-clock time seven days earlier.
            intervalCalendar.add(Calendar.DATE, -7)
            val thresholdTimestamp: Long = intervalCalendar.timeInMillis
            val unpublishedCalendar: Calendar = Calendar.getInstance()
            unpublishedCalendar.add(Calendar.DATE, -3)
            val unpublishedTimestamp: Long = unpublishedCalendar.timeInMillis
            val dirtyPaths: List<String> = getExpiredShotPathsByTimestamp(thresholdTimestamp, "")
            Logger.log(Log.Tag.App, "currentShotPath: $currentShotPath, getExpiredShotPathsByTimestamp: ${dirtyPaths.joinToString()}")
            expiredPaths.addAll(dirtyPaths)
            val neverExportedPaths: List<String> = getShotPathsExportedBefore(unpublishedTimestamp, "")
            Logger.log(Log.Tag.App, "currentShotPath: $currentShotPath, getShotPathsExportedBefore: ${neverExportedPaths.joinToString()}")
            expiredPaths.addAll(neverExportedPaths)
            for (path: String in expiredPaths) {
                // The string comparison means a null currentShotPath matches nothing, and every
                // listed path is then deleted.
                if (path != currentShotPath) {
                    // Returned paths are treated as relative to the internal folder and joined to
                    // it with a slash.
                    val outputPath: String = StorageFolders.internalFolder.toString() + "/" + path
                    // withContext suspends until each deletion on the IO dispatcher returns, so
                    // deletions run one at a time in set order.
                    withContext(Dispatchers.IO, DeleteLambda(outputPath, null))
                }
            }
        }

        /**
         * Sends [timestamp, shotPath] as a two-element list over a BasicMessageChannel. It then
         * suspends until ChannelReplyHandler passes the reply to the ContinuationCallback that
         * holds this continuation.
         */
        private suspend fun getExpiredShotPathsByTimestamp(timestamp: Long, shotPath: String): List<String> {
            val response: List<String> = suspendCoroutine { continuation ->
                // Without a registered Flutter API the call never completes.
                val api: ProjectApi? = ProjectCreateSourceApi.hostApi
                if (api != null) {
                    val callback: ContinuationCallback<List<String>> = ContinuationCallback(1, continuation)
                    val codec: MessageCodec<Any?> = FlutterMessageApi.codec
                    // The cast requires the registered hostApi to be a FlutterMessageApi; any
                    // other ProjectApi throws ClassCastException inside the suspend block.
                    val messenger = (api as FlutterMessageApi).binaryMessenger
                    BasicMessageChannel(messenger, "dev.flutter.pigeon.flutter_module.ProjectFlutter.getExpiredShotPathsByTimestamp", codec)
                        .send(listOf(timestamp, shotPath), ChannelReplyHandler("dev.flutter.pigeon.flutter_module.ProjectFlutter.getExpiredShotPathsByTimestamp", 18, callback))
                }
            }
            return response
        }

        /**
         * Uses the same request shape as getExpiredShotPathsByTimestamp, on its own channel name
         * and with different integer arguments to ContinuationCallback and ChannelReplyHandler.
         */
        private suspend fun getShotPathsExportedBefore(timestamp: Long, shotPath: String): List<String> {
            val response: List<String> = suspendCoroutine { continuation ->
                // Without a registered Flutter API the call never completes.
                val api: ProjectApi? = ProjectCreateSourceApi.hostApi
                if (api != null) {
                    val callback: ContinuationCallback<List<String>> = ContinuationCallback(3, continuation)
                    val codec: MessageCodec<Any?> = FlutterMessageApi.codec
                    val messenger = (api as FlutterMessageApi).binaryMessenger
                    BasicMessageChannel(messenger, "dev.flutter.pigeon.flutter_module.ProjectFlutter.getShotPathsExportedBefore", codec)
                        .send(listOf(timestamp, shotPath), ChannelReplyHandler("dev.flutter.pigeon.flutter_module.ProjectFlutter.getShotPathsExportedBefore", 17, callback))
                }
            }
            return response
        }

        /**
         * Compares the free bytes of the internal folder with the estimate. With enough space,
         * action runs at once on the caller's thread. Otherwise action and shotPath go to
         * SuspendAction in a Main-dispatcher coroutine on AppScope, and this method returns before
         * that runs.
         */
        @JvmStatic
        fun ensureFreeSpace(durationSec: Long, targetBitrate: Int, shotPath: String, action: () -> Unit) {
            val availableBytes: Long = StorageFolders.internalFolder.freeSpace
            // Estimated space needed, in megabytes.
            val requiredMb: Long = ((targetBitrate.toLong() + 256000) * durationSec.toInt() shr 23) * 2 + 512
            // Converts back to bytes because File.freeSpace reports bytes.
            val requiredBytesWithBuffer: Long = requiredMb * 1024L * 1024L
            if (availableBytes < requiredBytesWithBuffer) {
                AppScope.scope.launch(Dispatchers.Main) { SuspendAction(shotPath, action)() }
            } else {
                action()
            }
        }

        /**
         * Uses the same estimate as ensureFreeSpace and returns true with no side effects when
         * space suffices. Otherwise it starts FreeSpaceLambda on the IO dispatcher with the
         * measured free bytes, shows a dimmed, non-draggable full-screen dialog and returns false.
         */
        @JvmStatic
        fun showLowStorageDialog(activity: AppCompatActivity, fragmentManager: FragmentManager, durationSeconds: Long, bitrate: Int): Boolean {
            val availableBytes: Long = StorageFolders.internalFolder.freeSpace
            // Estimated space needed, in megabytes.
            val requiredMb: Long = ((bitrate.toLong() + 256000) * durationSeconds.toInt() shr 23) * 2 + 512
            val requiredBytesWithBuffer: Long = requiredMb * 1024L * 1024L
            if (availableBytes < requiredBytesWithBuffer) {
                AppScope.scope.launch(Dispatchers.IO, block = FreeSpaceLambda(availableBytes, null))
                // requiredMb goes into the dialog content; the integer keys given to
                // composableLambdaInstance identify each composable lambda to the Compose runtime.
                val dialogContent = composableLambdaInstance(-29189459, true, LowStorageDialogContent(activity, requiredMb, 0)) as @Composable () -> Unit
                val binding: DialogComposeBinding = DialogComposeBinding.inflate(LayoutInflater.from(activity))
                val rootView: FrameLayout = binding.root as FrameLayout
                val dialog: FullScreenDialogFragment = FullScreenDialogFragment()
                dialog.rootView = rootView
                dialog.dimBackground = true
                dialog.dismissListener = null
                dialog.showListener = null
                dialog.draggable = false
                val composeView: ComposeView = binding.composeView as ComposeView
                // The wrapper receives the dialog itself along with the content, and it becomes
                // the ComposeView's content before the dialog is shown.
                val wrapper: DialogContentWrapper = DialogContentWrapper(true, dialogContent, dialog, 2)
                composeView.setContent(composableLambdaInstance(2105885676, true, wrapper) as @Composable () -> Unit)
                dialog.show(fragmentManager, null)
                return false
            }
            return true
        }

        /**
         * Sums file lengths depth-first through all subdirectories; the directory entries
         * themselves add nothing. A non-directory argument yields its own length, which is 0 if it
         * does not exist. A directory whose listFiles returns null, such as an unreadable one,
         * contributes 0.
         */
        @JvmStatic
        fun getDirectorySize(directory: File): Long {
            var total: Long = 0
            if (directory.isDirectory) {
                val filesArray: Array<File>? = directory.listFiles()
                if (filesArray != null) {
                    val iterator: Array<File> = filesArray
                    val length: Int = filesArray.size
                    for (index: Int in 0 until length) {
                        val file: File = iterator[index]
                        total += if (file.isDirectory) {
                            getDirectorySize(file)
                        } else {
                            file.length()
                        }
                    }
                }
            } else {
                total = directory.length()
            }
            return total
        }

        /**
         * errorInfo.exception must be an IOException, or the cast throws. Parser, file-not-found,
         * cleartext and unexpected-loader errors get the unset value, as does any cause chain
         * holding a DataSourceException with reason 2008. Every other error waits (errorCount - 1)
         * seconds, capped at five: count 1 gives 0 ms, 3 gives 2000 ms and 9 gives 5000 ms.
         */
        @JvmStatic
        fun getRetryDelayMs(errorInfo: LoadErrorInfo): Long {
            val exception: Throwable = errorInfo.exception as IOException
            // -9223372036854775807L means no retry delay is set.
            return if (exception is ParserException || exception is FileNotFoundException || exception is CleartextNotPermittedException || exception is UnexpectedLoaderException) {
                -9223372036854775807L
            } else {
                var cause: Throwable? = exception
                var errorCodeFound: Boolean = false
                // Walks the whole cause chain, not only the top exception, so a wrapped
                // DataSourceException is still matched.
                while (cause != null) {
                    if (cause is DataSourceException && cause.reason == 2008) {
                        errorCodeFound = true
                        break
                    }
                    val previousCause: Throwable? = cause.cause
                    cause = previousCause
                }
                if (!errorCodeFound) {
                    minOf((errorInfo.errorCount - 1) * 1000, 5000).toLong()
                } else {
                    -9223372036854775807L
                }
            }
        }

        /**
         * Only an InvalidResponseCodeException with one of the listed HTTP codes yields a
         * selection. Fallback type 1 is excluded for 300000 ms (five minutes) if available, else
         * type 2 for 60000 ms (one minute). Other errors, or neither type being available, return
         * null; the exception must be an IOException.
         */
        @JvmStatic
        fun getRetryDecision(config: FallbackOptions, errorInfo: LoadErrorInfo): FallbackSelection? {
            val exception: Throwable = errorInfo.exception as IOException
            if (exception is InvalidResponseCodeException) {
                val code: Int = exception.responseCode
                if (code == 403 || code == 404 || code == 410 || code == 416 || code == 500 || code == 503) {
                    val wallpaperConfig: Boolean = config.isFallbackAvailable(1)
                    if (wallpaperConfig) {
                        return FallbackSelection(1, 300000L)
                    }
                    val liveHandleRegistry: Boolean = config.isFallbackAvailable(2)
                    return if (liveHandleRegistry) {
                        FallbackSelection(2, 60000L)
                    } else {
                        null
                    }
                }
            }
            return null
        }

        /**
         * Returns the dubbed preview if it exists, then the plain preview, then the source file.
         * The source path comes from MediaStoreHelper when originalRaw is non-empty and resolves.
         * Failing that it uses mediaPath if it exists on disk, else original_video.mp4 under
         * shotRootPath, which is returned whether or not it exists.
         */
        @JvmStatic
        fun resolveVideoFile(originalRaw: String?, mediaPath: String, shotRootPath: String): File {
            val originalFilePath: String = if (!originalRaw.isNullOrEmpty()) {
                val context: Context = AppGlobals.getAppContext()
                val originalPath: String? = MediaStoreHelper.getMediaPath(context, originalRaw)
                originalPath ?: if (!File(mediaPath).exists()) "$shotRootPath/original_video.mp4" else mediaPath
            } else if (!File(mediaPath).exists()) {
                "$shotRootPath/original_video.mp4"
            } else {
                mediaPath
            }
            val defaultFile: File = File(originalFilePath)
            val basePreview: File = File(getPreviewVideoPath(shotRootPath, false))
            val dubbedPreview: File = File(getPreviewVideoPath(shotRootPath, true))
            return when {
                dubbedPreview.exists() -> dubbedPreview
                basePreview.exists() -> basePreview
                else -> defaultFile
            }
        }

        @JvmStatic
        fun getPreviewVideoPath(shotRootPath: String, isDubbed: Boolean): String {
            return if (isDubbed) "$shotRootPath/dubbed_preview_video.mp4" else "$shotRootPath/tedit_preview_video.mp4"
        }

        /**
         * Returns facebook_ml/ under the Facebook SDK context's files directory, creating it if
         * needed. It returns null when CrashGuard flags this class or mkdirs fails, and also when
         * anything throws, which is then reported to CrashGuard.
         */
        @JvmStatic
        fun getMlDir(): File? {
            val skipGuard: Boolean = CrashGuard.isObjectCrashing(ShotFileUtils::class.java)
            if (skipGuard) {
                return null
            }
            try {
                val context: Context = FacebookSdk.getApplicationContext()
                val baseDir: File = context.filesDir
                val mlDir: File = File(baseDir, "facebook_ml/")
                if (mlDir.exists()) {
                    return mlDir
                }
                if (mlDir.mkdirs()) {
                    return mlDir
                }
            } catch (e: Throwable) {
                CrashGuard.handleThrowable(ShotFileUtils::class.java, e)
            }
            return null
        }
    }

    /**
     * Track type 7 maps to 6; every other value, negatives included, maps to 3.
     */
    fun getTrackTypeFlag(trackType: Int): Int {
        return if (trackType == 7) 6 else 3
    }

    /**
     * Normalizes whitespace, encodes the result as UTF-8 and returns exactly 128 ints holding
     * unsigned byte values. Longer input is cut after 128 bytes, which can split a multi-byte
     * character, and shorter input is zero-padded. Example: "  hi  there " becomes "hi there",
     * giving 104, 105, 32, 116, … then zeros. A null from normalizeWhitespace makes the cast
     * throw, which is caught and yields null.
     */
    fun encodeToByteInts(texts: String): IntArray? {
        if (CrashGuard.isObjectCrashing(this)) {
            return null
        }
        try {
            val length: Int = 128
            val values: IntArray = IntArray(length)
            val normalizedInput: CharSequence? = normalizeWhitespace(texts)
            val encodedBytes: ByteArray = (normalizedInput as String).toByteArray(Charsets.UTF_8)
            val end: Int = encodedBytes.size
            for (index: Int in 0 until 128) {
                if (index < end) {
                    // Masking with 255 turns a signed byte such as -61 into 195.
                    values[index] = encodedBytes[index].toInt() and 255
                } else {
                    values[index] = 0
                }
            }
            return values
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(this, e)
            return null
        }
    }

    /**
     * Only casts: a ByteArray or null passes through, and anything else throws ClassCastException.
     */
    fun apply(payload: Any?): Any? {
        return payload as ByteArray?
    }

    /**
     * Maps each of five metadata MIME types to a new decoder, with Id3Decoder given a null
     * predicate. A null or any other MIME type throws IllegalArgumentException naming the type.
     */
    fun createDecoder(format: Format): MetadataDecoder {
        val mimeType: String? = format.sampleMimeType
        return if (mimeType != null) {
            when (mimeType) {
                "application/x-scte35" -> SpliceInfoDecoder()
                "application/x-emsg" -> EventMessageDecoder()
                "application/id3" -> Id3Decoder(null)
                "application/x-icy" -> IcyDecoder()
                "application/vnd.dvb.ait" -> AppInfoTableDecoder()
                else -> throw IllegalArgumentException("Attempted to create decoder for unsupported MIME type: $mimeType")
            }
        } else {
            val message: String = "Attempted to create decoder for unsupported MIME type: $mimeType"
            throw IllegalArgumentException(message)
        }
    }

    /**
     * Wall-clock time in nanoseconds at millisecond resolution, so the last six digits are always
     * zero.
     */
    fun nowNanos(): Long {
        return TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis())
    }

    /**
     * Accepts exactly the five MIME types that createDecoder handles, so a true result means
     * createDecoder will not throw for this format.
     */
    fun isMetadataMime(mimeType: Format): Boolean {
        val mimeValue: String? = mimeType.sampleMimeType
        return "application/id3" == mimeValue || "application/x-emsg" == mimeValue || "application/x-scte35" == mimeValue || "application/x-icy" == mimeValue || "application/vnd.dvb.ait" == mimeValue
    }

    fun normalizeWhitespace(str: String): String? {
        if (CrashGuard.isObjectCrashing(this)) {
            return null
        }
        try {
            val length: Int = str.length
            var startIndex: Int = 0
            var endIndex: Int = length - 1
            var scanningStart: Boolean = false
            // Trims control characters and spaces from both ends.
            while (startIndex <= endIndex) {
                // The loop first moves startIndex forward. Once it finds a non-blank character it
                // switches to moving endIndex back and stops at the next non-blank one, so each
                // index is checked at most once.
                val indexToCheck: Int = if (!scanningStart) startIndex else endIndex
                val charValue: Char = str[indexToCheck]
                val isBlank: Boolean = charValue.code <= 32
                if (!scanningStart) {
                    if (!isBlank) {
                        scanningStart = true
                    } else {
                        startIndex++
                    }
                } else {
                    if (!isBlank) {
                        break
                    }
                    endIndex--
                }
            }
            // When every character is blank, startIndex ends at length and the subsequence is
            // empty.
            val trimmedInput: CharSequence = str.subSequence(startIndex, endIndex + 1).toString()
            // After trimming there is no leading or trailing whitespace, so the split yields no
            // empty tokens. The one exception is empty input, which splits into a single empty
            // string and joins back to "".
            val splitTokens: Array<String> = Regex("\\s+").split(trimmedInput, 0).toTypedArray()
            val normalized: String = TextUtils.join(" ", splitTokens)
            return normalized
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(this, e)
        }
        return null
    }
}
