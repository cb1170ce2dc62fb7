/*
 * Base activity that owns one player and keeps playback across stop and start. onStop calls
 * releasePlayer, which saves position and speed, frees the player and sets needsRestore. The next
 * onStart then reapplies the speed, reloads the video and seeks back to the saved position while
 * paused. onEvents can also start the first load when the events contain code 24. Subclasses
 * implement applyPlaybackSpeed and fill in player and videoPath.
 */
package com.rennovel.vlogger.android.activity

import android.net.Uri
import com.rennovel.base.activity.BaseActivity
import com.rennovel.foundation.log.Log.Tag
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SeekParameters
import com.google.android.exoplayer2.analytics.AnalyticsListener
import unnamed.Logger

abstract class BasePlayerActivity : BaseActivity(), AnalyticsListener {

    // region base method

    abstract fun applyPlaybackSpeed(speed: Float)

    fun loadVideo() {
        // Set before the null check, so a missing path still counts as loaded and onEvents will
        // not retry.
        videoLoaded = true
        val path = videoPath
        if (path == null) {
            Logger.d(Tag.Player, "Video File Path is null")
        } else {
            val encodedPath = Uri.encode(path)
            player?.apply {
                prepare()
                // Build the media entry for the encoded path
                setMediaItem(MediaItem.fromUri(encodedPath))
                setSeekParameters(SeekParameters.DEFAULT)
            }
        }
    }

    fun releasePlayer() {
        // With no player, position falls back to 0 and speed to 1, so a later restore starts from
        // the beginning at normal speed.
        playbackPosition = player?.getCurrentPosition() ?: 0L
        playbackSpeed = player?.getPlaybackParameters()?.speed ?: 1f
        player?.release()
        needsRestore = true
        player = null
    }

    // endregion

    // region lifecycle

    final override fun onStart() {
        super.onStart()
        // Runs once per release. For example, a stop at 12000 ms and speed 1.5 reapplies 1.5,
        // reloads the video and seeks to 12000 with playWhenReady false, so it resumes paused.
        if (needsRestore) {
            applyPlaybackSpeed(playbackSpeed)
            loadVideo()
            player?.apply {
                setSeekParameters(SeekParameters.DEFAULT)
                setPlayWhenReady(false)
                seekTo(playbackPosition)
            }
            needsRestore = false
        }
    }

    override fun onStop() {
        super.onStop()
        releasePlayer()
    }

    // endregion

    // region AnalyticsListener

    final override fun onEvents(player: Player, events: AnalyticsListener.Events) {
        player.apply {
            // videoLoaded limits this to a load that has not happened yet.
            if (events.contains(24) && !videoLoaded) {
                loadVideo()
            }
        }
    }

    // endregion

    @JvmField
    var player: ExoPlayer? = null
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
