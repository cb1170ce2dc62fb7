/*
 * Computes two transcode parameter sets for a video from one shared bits-per-pixel estimate and
 * publishes them as a Pair into the Compose state. It then stores the duration read from the
 * file's metadata into the LongRef, or 0 when the duration is missing. The state is set before the
 * metadata is read, so observers see the sizes first.
 */
package unnamed

import android.media.MediaMetadataRetriever
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class VideoSizeLoader(
    private val videoPath: String,
    private val videoDurationUs: Ref.LongRef,
    private val videoSize: MutableState<Any?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val estimatedBitrateFactor = VideoEncodeUtils.estimateBitsPerPixel(this.videoPath)
        val pair = Pair(
            VideoEncodeUtils.buildTranscodeParams(this.videoPath, estimatedBitrateFactor),
            VideoEncodeUtils.buildScaledTranscodeParams(this.videoPath, estimatedBitrateFactor)
        )
        this.videoSize.value = pair
        val metadata = MediaInfoReader.readMetadataFromPath(MediaMetadataRetriever(), this.videoPath)
        this.videoDurationUs.element = (metadata?.duration as Long?) ?: 0L
    }
}
