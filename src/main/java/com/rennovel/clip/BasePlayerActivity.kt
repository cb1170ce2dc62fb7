/*
 * Keeps player state across stop and start. onStop releases the player, saves its position and
 * speed, and marks a resume as pending. The next onStart passes the speed to the subclass,
 * prepares the video again and hands the saved position back to the player.
 */
package com.rennovel.clip

import android.net.Uri

import com.rennovel.base.activity.BaseActivity
import com.rennovel.foundation.log.Log

import unnamed.AppLog
import unnamed.d5a
import unnamed.dw7
import unnamed.e5e
import unnamed.g04
import unnamed.h14
import unnamed.lu8
import unnamed.ms0
import unnamed.ql
import unnamed.rc7
import unnamed.xt8
import unnamed.zz5

abstract class BasePlayerActivity : BaseActivity(), ql {

    protected var player: g04? = null
    /**
     * Set by prepareVideo and never cleared here, so the listener callback prepares the video at
     * most once.
     */
    private var mediaLoaded: Boolean = false
    protected var mediaItem: zz5? = null

    private var resumePending: Boolean = false
    private var savedPosition: Long = 0
    private var savedSpeed: Float = 1.0f

    /** Subclasses apply the playback speed restored in onStart. */
    protected abstract fun applySpeed(speed: Float)

    protected fun prepareVideo() {
        mediaLoaded = true
        val item = mediaItem
        // With no media item, only the log entry is written, though mediaLoaded is already true.
        if (item != null) {
            val uri: Uri = dw7.m0(item)
            player?.let { current ->
                val impl = current as h14
                impl.K()
                (current as ms0).m(rc7.b(uri))
                impl.V(d5a.c)
            }
        } else {
            AppLog.error(Log.Tag.Player, "Video File Path is null")
        }
    }

    protected fun releasePlayer() {
        savedPosition = (player as h14?)?.x() ?: 0L
        val current = player
        // Speed falls back to 1.0 when there is no player or its parameters are null.
        savedSpeed = if (current != null) {
            val impl = current as h14
            impl.h0()
            val params: xt8? = impl.k0.n
            params?.a ?: 1.0f
        } else {
            1.0f
        }
        (player as h14?)?.L()
        resumePending = true
        player = null
    }

    override fun onStart() {
        super.onStart()
        if (resumePending) {
            applySpeed(savedSpeed)
            prepareVideo()
            // These player calls run only if player has been set again since releasePlayer cleared
            // it.
            player?.let { current ->
                val impl = current as h14
                impl.V(d5a.c)
                impl.S(false)
                (current as ms0).i(5, savedPosition)
            }
            resumePending = false
        }
    }

    override fun onStop() {
        super.onStop()
        releasePlayer()
    }

    override fun p(player: lu8, events: e5e) {
        if (events.b(24) && !mediaLoaded) {
            prepareVideo()
        }
    }
}
