/*
 * Reads a video's metadata from the url using a new MediaMetadataRetriever and reports it to the
 * callback as a successful VideoInfo. Missing metadata, or any missing field, becomes 0. Width,
 * height, bitrate and rotation are widened to Long, and this code only passes Result.success to
 * the callback.
 */
package unnamed

import android.media.MediaMetadataRetriever

class VideoMetadataLoader(
    private val url: String,
    private val callback: (Result<VideoInfo>) -> Unit
) : suspend (WorkScope) -> Unit {

    override suspend fun invoke(scope: WorkScope) {
        val metadata = MediaInfoReader.readMetadataFromPath(MediaMetadataRetriever(), this.url)
        val width = ((metadata?.width as Int?) ?: 0).toLong()
        val height = ((metadata?.height as Int?) ?: 0).toLong()
        val duration = (metadata?.duration as Long?) ?: 0L
        val bitrate = ((metadata?.bitrate as Int?) ?: 0).toLong()
        val rotation = ((metadata?.rotation as Int?) ?: 0).toLong()
        val frameRate = (metadata?.frameRate as Int?) ?: 0
        this.callback.invoke(
            Result.success(
                VideoInfo(width, height, duration, bitrate, rotation, frameRate)
            )
        )
    }
}
