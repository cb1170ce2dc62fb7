package unnamed

import com.rennovel.filter.virtualbackground.BackgroundBlurStrength
import com.rennovel.vlogger.android.clip.element.VirtualBackground

/**
 * Stand-in for the GL renderer that draws the preview's virtual background and background blur
 * (a renderer is not rebuilt here): it keeps what it was told to draw, and draws nothing.
 */
class CompositionFilterRender {
    var virtualBackgroundEnabled = false
        private set
    var blurStrength: BackgroundBlurStrength = BackgroundBlurStrength.Off
    var background: VirtualBackground? = null

    fun setVirtualBackgroundEnabled(enabled: Boolean) {
        virtualBackgroundEnabled = enabled
    }

    fun requestRender() {}

    /** The zoom of the frame, whether the filters are on and whether the frame is turned; a task runs on its GL thread (here at once). */
    var zoom = ZoomFilterRenderInfo(android.graphics.PointF(0f, 0f), 1f)
    var filterEnabled = false
    var rotated = false

    fun queue(task: Runnable) = task.run()
}

/** Stand-in of the preview's GL view, which holds the renderer: what it is given for the GL thread runs at once. */
class PreviewGlView(val compositionFilterRender: CompositionFilterRender?) {
    fun queueEvent(event: Runnable) = event.run()
}

/** The frame's zoom at the player's position, handed to the preview's renderer (kind 2). */
class GlEventTask(val kind: Int, private val view: PreviewGlView, private val zoom: ZoomFilterRenderInfo) : Runnable {
    override fun run() {
        view.compositionFilterRender?.zoom = zoom
    }
}

/** Whether the renderer's filters are on, and whether the video's frames are turned a quarter. */
class FilterUpdateTask(private val renderer: CompositionFilterRender, private val enabled: Boolean, private val rotated: Boolean) : Runnable {
    override fun run() {
        renderer.filterEnabled = enabled
        renderer.rotated = rotated
    }
}
