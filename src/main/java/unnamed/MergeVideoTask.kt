package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Merges the audio file into the video with the host's merger; true unless the merge was cancelled. */
class MergeVideoTask(
    private val host: VideoMergeHost,
    private val videoPath: String,
    private val audioPath: String,
    private val outputPath: String,
    private val callback: (Result<Boolean>) -> Unit,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val merger = host.mediaMerger ?: MediaMerger().also { host.mediaMerger = it }
        callback(runCatching {
            merger.merge(videoPath, audioPath, outputPath)
            !merger.cancelled
        })
    }
}
