package com.rennovel.vlogger.android.activity

import android.net.Uri
import com.rennovel.base.activity.BaseActivity
import com.rennovel.foundation.log.Log.Tag
import java.util.Collections
import unnamed.BasePlayerImpl
import unnamed.CaptionReference
import unnamed.ClippingBuilder
import unnamed.ClippingProps
import unnamed.DrmBuilder
import unnamed.DrmConfig
import unnamed.ImmutableItemList
import unnamed.LiveConfig
import unnamed.LocalConfig
import unnamed.Logger2
import unnamed.MediaEntry
import unnamed.MediaMeta
import unnamed.PlayerEvents
import unnamed.PlayerImpl
import unnamed.PlayerInterface
import unnamed.PlayerListener
import unnamed.Preconditions
import unnamed.RequestMeta
import unnamed.SeekParams

/**
 * Releases the player on every stop and rebuilds it on the next start, carrying the playback
 * position and speed across.
 */
abstract class BasePlayerActivity : BaseActivity(), PlayerListener {

    // region base method

    abstract fun applyPlaybackSpeed(speed: Float)

    fun loadVideo() {
        // Set before the null-path check, so onEvents never retries a load, even when no path was
        // given.
        videoLoaded = true
        val path = videoPath
        if (path == null) {
            Logger2.d(Tag.Player, "Video File Path is null")
        } else {
            val encodedPath = Uri.encode(path)
            player?.apply {
                val impl = this as PlayerImpl
                impl.prepare()
                // Build the media entry for the encoded path
                val clipping = ClippingBuilder()
                val drm = DrmBuilder(1)
                val streamKeys: List<Nothing> = Collections.emptyList()
                val subtitles = ImmutableItemList.EMPTY
                val requestMetadata = RequestMeta.EMPTY
                val uri = if (encodedPath == null) null else Uri.parse(encodedPath)
                Preconditions.checkState(drm.licenseUri == null || drm.uuid != null)
                val localConfig = if (uri != null) {
                    LocalConfig(
                        uri, null, if (drm.uuid != null) DrmConfig(drm) else null,
                        streamKeys, null, subtitles, null
                    )
                } else {
                    null
                }
                val source = MediaEntry(
                    "",
                    ClippingProps(clipping),
                    localConfig,
                    LiveConfig(
                        -9223372036854775807L, -9223372036854775807L, -9223372036854775807L,
                        -3.4028235E38f, -3.4028235E38f
                    ),
                    MediaMeta.EMPTY,
                    requestMetadata
                )
                (this as BasePlayerImpl).setMediaItem(source)
                impl.setSeekParameters(SeekParams.DEFAULT)
            }
        }
    }

    fun releasePlayer() {
        // Position and speed must be read before release(); with no player they fall back to 0 and
        // 1x.
        playbackPosition = (player as PlayerImpl?)?.getCurrentPosition() ?: 0L
        playbackSpeed = (player as PlayerImpl?)?.let {
            it.verifyApplicationThread()
            it.playbackInfo.playbackParameters?.speed
        } ?: 1f
        (player as PlayerImpl?)?.release()
        // Tells the next onStart to rebuild the player from the saved position and speed.
        needsRestore = true
        player = null
    }

    // endregion

    // region lifecycle

    final override fun onStart() {
        super.onStart()
        // Runs only after releasePlayer; the first start leaves loading to onEvents.
        if (needsRestore) {
            applyPlaybackSpeed(playbackSpeed)
            loadVideo()
            player?.apply {
                val impl = this as PlayerImpl
                impl.setSeekParameters(SeekParams.DEFAULT)
                // A restored video stays paused at the saved position until playback is started
                // again.
                impl.setPlayWhenReady(false)
                (this as BasePlayerImpl).seekTo(5, playbackPosition)
            }
            needsRestore = false
        }
    }

    override fun onStop() {
        super.onStop()
        releasePlayer()
    }

    // endregion

    // region PlayerListener

    final override fun onEvents(player: PlayerInterface, events: PlayerEvents) {
        player.apply {
            // loadVideo sets videoLoaded, so at most one load comes from this event.
            if (events.contains(24) && !videoLoaded) {
                loadVideo()
            }
        }
    }

    // endregion

    @JvmField
    var player: CaptionReference? = null
    @JvmField
    var videoLoaded = false
    @JvmField
    var videoPath: String? = null
    @JvmField
    var playbackPosition = 0L
    @JvmField
    var playbackSpeed = 1f
    @JvmField
    var needsRestore = false
}
