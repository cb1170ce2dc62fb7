package unnamed

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.RenderersFactory
import java.io.File

/**
 * The editor's player: ExoPlayer over the shot's video, with the renderers of [renderersFactory].
 * The preview jumps over the trimmed ranges (in ms), which the editor keeps here as the shot's cuts
 * change.
 */
class VideoPlayerImpl(context: Context, videoPath: String, renderersFactory: RenderersFactory) {
    val exoPlayer: ExoPlayer = ExoPlayer.Builder(context, renderersFactory).build().apply {
        setMediaItem(MediaItem.fromUri(Uri.fromFile(File(videoPath))))
        prepare()
    }

    val trimmedRanges = ArrayList<LongRange>()

    fun currentPosition(): Long = exoPlayer.currentPosition

    fun isPlaying(): Boolean = exoPlayer.isPlaying

    fun play() = exoPlayer.play()

    fun pause() = exoPlayer.pause()

    /** Seeks to [position], or past the end of the trimmed range holding it. */
    fun seekTo(position: Long) {
        val range = synchronized(this) { trimmedRanges.firstOrNull { position in it } }
        exoPlayer.seekTo(if (range != null) range.last + 1 else position)
    }

    fun release() = exoPlayer.release()
}
