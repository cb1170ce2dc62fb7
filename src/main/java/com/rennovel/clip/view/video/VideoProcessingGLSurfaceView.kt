/*
 * A GLSurfaceView that draws video through a VideoRender on an OpenGL ES 2.0 context, redrawing
 * continuously, and connects a VideoPlayer to that renderer. When the player changes, setPlayer
 * first detaches the old player. It clears the old player's video output only if that output is
 * still this view's surface, and it unregisters the renderer as frame metadata listener only if it
 * is still registered. It then registers the renderer on the new player and gives it the current
 * surface.
 */
package com.rennovel.clip.view.video

import android.content.Context
import android.graphics.SurfaceTexture
import android.opengl.GLSurfaceView
import android.os.Handler
import android.view.Surface
import unnamed.CompositionFilterRender
import unnamed.EglContextFactory
import unnamed.EglWindowSurfaceFactory
import unnamed.PlayerImpl
import unnamed.RenderCallback
import unnamed.RenderConfig
import unnamed.VideoCallback
import unnamed.VideoPlayer
import unnamed.VideoRender
import unnamed.ViewEvent

class VideoProcessingGLSurfaceView(
    context: Context,
    config: RenderConfig,
    callback: VideoCallback,
) : GLSurfaceView(context) {
    val videoRender = VideoRender(this, config)
    private val handler = Handler()
    private val lock = Object()
    var surfaceTexture: SurfaceTexture? = null
    var surface: Surface? = null
    val compositionFilterRender: CompositionFilterRender?
        get() = videoRender.compositionFilterRender
    private var player: VideoPlayer? = null
    private var mirror: Boolean = false
    var renderPending = false

    init {
        setEGLContextClientVersion(2)
        // Requests 8 bits each for red, green, blue and alpha, with no depth or stencil buffer.
        setEGLConfigChooser(8, 8, 8, 8, 0, 0)
        setEGLContextFactory(EglContextFactory())
        setEGLWindowSurfaceFactory(EglWindowSurfaceFactory())

        setRenderer(videoRender)
        // Frames are drawn in a loop rather than only when requestRender is called.
        renderMode = RENDERMODE_CONTINUOUSLY
    }

    private val callback: RenderCallback = callback

    fun setMirror(mirror: Boolean) {
        // queueEvent runs the mirror change on the GL render thread, where the renderer's state is
        // used.
        queueEvent(ViewEvent(4, this, mirror))
    }

    fun setPlayer(player: VideoPlayer?) {
        // Passing the player already set, or null twice, does nothing, so the listener is not
        // removed and then re-added.
        if (player === this.player) {
            return
        }
        val videoListener = videoRender
        this.player?.let { exoPlayer ->
            if (surface != null) {
                val currentSurface = surface
                val playerImpl = exoPlayer as PlayerImpl
                playerImpl.verifyApplicationThread()
                // Only detach the surface if the player still renders to it
                if (currentSurface != null && currentSurface === playerImpl.videoOutput) {
                    playerImpl.clearVideoOutput()
                }
            }
            val playerImpl = exoPlayer as PlayerImpl
            playerImpl.verifyApplicationThread()
            if (playerImpl.videoFrameMetadataListener === videoListener) {
                val message = playerImpl.createMessage(playerImpl.frameMetadataListener)
                // The same message type clears the listener when the payload is null, as here, and
                // sets it when the payload is the renderer, as below.
                message.setType(7)
                message.setPayload(null)
                message.send()
            }
        }
        this.player = player
        player?.let { exoPlayer ->
            val playerImpl = exoPlayer as PlayerImpl
            playerImpl.verifyApplicationThread()
            playerImpl.videoFrameMetadataListener = videoListener
            val message = playerImpl.createMessage(playerImpl.frameMetadataListener)
            message.setType(7)
            message.setPayload(videoListener)
            message.send()
            // The surface may still be null here if it has not been assigned yet.
            playerImpl.setVideoSurface(surface)
        }
    }
}
