package unnamed

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import java.util.Collections

/**
 * 监听MP
 */
class VideoPlayerListener ( playingState: MutableState<Boolean>, context: Context, mediaUrl: String?, player: op3, positionProvider: m87):
    d88 {
    /**
     * Set on every change from onIsPlayingChanged.
     */
    val playingState = playingState

    val context = context

    val mediaUrl = mediaUrl

    val player: mo3 = player

    val positionProvider = positionProvider

    override fun onIsPlayingChanged(isPlaying: Boolean) { playingState.value = isPlaying }


    override fun onSurfaceSizeChanged(width: Int, height: Int) {
        // Zero or negative sizes are ignored. Each positive surface size rebuilds the media item
        // from mediaUrl, sets it on the player, calls K() and then i(5, time).
        if (width > 0 && height > 0) {
                val clippingBuilder = sq6()
                val drmBuilder = xq6(1)
                val streamKeys: List<Nothing> = Collections.emptyList()
                val subtitles = dr8.e
                val liveBuilder = ar6()
                val requestMetadata = hr6.c
                // A null mediaUrl gives a media item with no local configuration.
                val uri = mediaUrl?.let { Uri.parse(it) }
                // DRM settings without a scheme UUID are rejected
                jz.l(drmBuilder.b == null || drmBuilder.a != null)
                val localConfiguration = if (uri != null) {
                    fr6(uri, null, if (drmBuilder.a != null) yq6(drmBuilder) else null, streamKeys, null, subtitles, null)
                } else {
                    null
                }
                val mediaItem = mr6("", vq6(clippingBuilder), localConfiguration, liveBuilder.a(), tr6.I, requestMetadata)
                (player as bn0).m(mediaItem)
                (player as op3).K()
                // The position is read only after the new item is set and K() has run.
                val time = (positionProvider as e1a).g()
                (player as bn0).i(5, time)
        }
    }
    /**
     * Errors only show a message; playback state is not changed here.
     */
    override fun y(error: do3) {
        CommonUtils.showDefaultMessage(context, error.message)
    }
}
