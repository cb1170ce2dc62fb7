/*
 * A suspend lambda that reads metadata from the file at path with a new MediaExtractor, copies the
 * fields into a FullMediaMetadata, and hands a successful Result to callback. create builds a
 * fresh instance that shares path and callback, and invoke creates one and runs it at once. The
 * body has no suspension point, so it finishes in a single invokeSuspend call and returns Unit.
 */
package unnamed

import android.media.MediaExtractor
import com.rennovel.vlogger.android.bi.VideoMetadataForExportFail
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class MetadataExtractionCoroutine(
    val path: String,
    completion: Continuation<Any?>?,
    val callback: (Result<FullMediaMetadata>) -> Unit,
) : SuspendLambda(2, completion), (CoroutineScope, Continuation<Any?>) -> Any? {
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        MetadataExtractionCoroutine(path, completion as Continuation<Any?>, callback)

    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? =
        (create(scope, completion) as MetadataExtractionCoroutine).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows any failure passed in on resume before any work starts.
        result.getOrThrow()
        // The result is nullable; when it is null, every copied field becomes null except the two
        // booleans, which default to false.
        val fail: VideoMetadataForExportFail? = MediaMetadataReader.read(MediaExtractor(), path)
        val longOrNull = fail?.retryCount?.toLong()
        val codec = fail?.codec
        val longOrNull2 = fail?.attempt
        val resolution = fail?.resolution
        val fileSize = fail?.fileSize
        val errorMessage = fail?.errorMessage
        val longOrNull3 = fail?.stepIndex
        JsonUtil.lazyInstance
        // errorLogs is wrapped in a one-element list, so even a null value reaches JsonUtil.toJson
        // as a list holding null.
        val value = JsonUtil.toJson(List::class.java, listOf(fail?.errorLogs))
        val result = Result.success(
            FullMediaMetadata(
                fileSize, fail?.deviceModel, null, fail?.bitrate?.toLong(),
                fail?.cpuCores?.toLong(), fail?.memoryMb?.toLong(), null,
                fail?.storageMb?.toLong(), fail?.networkType, resolution,
                null, null, null, fail?.mimeType, longOrNull, null,
                fail?.remainingCountSnapshot?.toLong(), codec, longOrNull2, fail?.durationMs,
                fail?.cancelled ?: false, fail?.uploaded ?: false, errorMessage, longOrNull3,
                fail?.frameRate?.toLong(), value, null, fail?.startTimeMs, fail?.endTimeMs
            )
        )
        // If read throws, the exception propagates out of invokeSuspend and callback is never
        // called.
        callback(result)
        return Unit
    }
}
