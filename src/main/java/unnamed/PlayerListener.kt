package unnamed

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

/**
 * 监听MP
 */
class VideoPlayerListener ( playingState: MutableState<Boolean>, context: Context, mediaUrl: String?, player: ExoPlayer, positionProvider: MutableLongState):
    Player.Listener {
    /**
     * Set on every change from onIsPlayingChanged.
     */
    val playingState = playingState

    val context = context

    val mediaUrl = mediaUrl

    val player: ExoPlayer = player

    val positionProvider = positionProvider

    override fun onIsPlayingChanged(isPlaying: Boolean) { playingState.value = isPlaying }


    override fun onSurfaceSizeChanged(width: Int, height: Int) {
        // Zero or negative sizes are ignored. Each positive surface size rebuilds the media item
        // from mediaUrl, sets it on the player, prepares it and seeks to the provider's position.
        if (width > 0 && height > 0) {
                // A null mediaUrl gives a media item with no local configuration.
                val mediaItem = MediaItem.Builder().setUri(mediaUrl).build()
                player.setMediaItem(mediaItem)
                player.prepare()
                // The position is read only after the new item is set and prepared.
                val time = positionProvider.longValue
                player.seekTo(time)
        }
    }
    /**
     * Errors only show a message; playback state is not changed here.
     */
    override fun onPlayerError(error: PlaybackException) {
        CommonUtils.showDefaultMessage(context, error.message)
    }
}
