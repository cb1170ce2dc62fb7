package com.rennovel.clip

import android.net.Uri

import com.rennovel.base.activity.BaseActivity
import com.rennovel.foundation.log.Log

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SeekParameters
import com.google.android.exoplayer2.analytics.AnalyticsListener
import unnamed.AppLog
import unnamed.dw7
import unnamed.zz5

abstract class BasePlayerActivity : BaseActivity(), AnalyticsListener {

    protected var player: ExoPlayer? = null
    private var mediaLoaded: Boolean = false
    protected var mediaItem: zz5? = null

    private var resumePending: Boolean = false
    private var savedPosition: Long = 0
    private var savedSpeed: Float = 1.0f

    /** Subclasses apply the playback speed restored in onStart. */
    protected abstract fun applySpeed(speed: Float)

    protected fun prepareVideo() {
        // Set even when mediaItem is null, so onEvents does not retry preparing.
        mediaLoaded = true
        val item = mediaItem
        if (item != null) {
            val uri: Uri = dw7.m0(item)
            player?.let { current ->
                current.prepare()
                current.setMediaItem(MediaItem.fromUri(uri))
                current.setSeekParameters(SeekParameters.DEFAULT)
            }
        } else {
            AppLog.error(Log.Tag.Player, "Video File Path is null")
        }
    }

    protected fun releasePlayer() {
        // Position is read before release() releases the player.
        savedPosition = player?.currentPosition ?: 0L
        val current = player
        savedSpeed = if (current != null) {
            current.playbackParameters.speed
        } else {
            1.0f
        }
        player?.release()
        resumePending = true
        // If player is still null when onStart runs, prepareVideo and the seek do nothing.
        player = null
    }

    override fun onStart() {
        super.onStart()
        // True only after onStop released the player; a first start skips restoring.
        if (resumePending) {
            applySpeed(savedSpeed)
            prepareVideo()
            player?.let { current ->
                current.setSeekParameters(SeekParameters.DEFAULT)
                current.setPlayWhenReady(false)
                current.seekTo(savedPosition)
            }
            resumePending = false
        }
    }

    override fun onStop() {
        super.onStop()
        releasePlayer()
    }

    override fun onEvents(player: Player, events: AnalyticsListener.Events) {
        // mediaLoaded stops this event from preparing the media twice.
        if (events.contains(24) && !mediaLoaded) {
            prepareVideo()
        }
    }
}
