package unnamed

import com.rennovel.filter.virtualbackground.BackgroundBlurStrength
import com.rennovel.filter.virtualbackground.ChromaKeyColor
import com.rennovel.render.RenderNativeBridge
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

    /** The camera's render engine session; its handle (a RenderHandle) is set while an engine runs. */
    @JvmField
    val renderSession = RenderSession()

    /** Starts the camera's render engine (its native stand-in), once. */
    fun startEngine() {
        if (renderSession.handle == null) renderSession.handle = RenderHandle(RenderNativeBridge.nativeCreateRenderEngine(null))
    }

    /** Ends the camera's render engine. */
    fun releaseEngine() {
        val handle = renderSession.handle as RenderHandle? ?: return
        renderSession.handle = null
        RenderNativeBridge.nativeDestroyRenderEngine(handle.nativeHandle)
    }

    val engine: Long get() = (renderSession.handle as RenderHandle).nativeHandle

    /** A task for the camera renderer's GL thread (here run at once). */
    fun post(task: Runnable) = queue(task)

    fun enqueue(task: Runnable) = queue(task)

    /** The chroma key's similarity (similarity true) or its smoothness, from 0 to 1. */
    fun setChromaKeyThreshold(value: Float, similarity: Boolean) {
        if (similarity) RenderNativeBridge.nativeSetSimilarity(engine, value) else RenderNativeBridge.nativeSetSmoothness(engine, value)
    }

    /** Whether the engine cuts the person out and lays the virtual background behind. */
    fun setMaskEnabled(enabled: Boolean) {
        setVirtualBackgroundEnabled(enabled)
        RenderNativeBridge.nativeSetVirtualBackgroundEnabled(engine, enabled)
    }

    fun setBackgroundSource(source: BackgroundSource) = RenderNativeBridge.nativeSetVirtualBackgroundType(engine, source.value)

    /** The camera's background blur, as the engine's strength. */
    fun setFrameBlurStrength(strength: Int) = RenderNativeBridge.nativeSetFrameBlurStrength(engine, strength)

    /** The picture laid behind the person: its pixels (RGBA rows), as the engine takes them. */
    fun setBackgroundImage(pixels: ByteArray, width: Int, height: Int): Boolean =
        RenderNativeBridge.nativeSetVirtualBackgroundBuffer(engine, pixels, width, height, width * 4, 1.0, false)
}

/** The camera renderer's engine session: its handle is the engine while one runs. */
class RenderSession {
    @JvmField
    var handle: Any? = null
}

/** A render engine, by the pointer its native side gave. */
class RenderHandle(@JvmField val nativeHandle: Long)

/** How the engine finds the person: by a human segment model, or against a green or blue screen. */
enum class MaskSegmentationType(val value: Int) {
    HumanSegment(0),
    GreenOrBlueScreenSegment(1),
}

/** What the engine lays behind the person: nothing, a blur of the frame, or the imported picture or video. */
enum class BackgroundSource(val value: Int) {
    None(0),
    Blur(1),
    ImportedAsset(2),
}

/** A camera renderer action by kind: 28 sets how the person is found (a MaskSegmentationType). */
class RenderAction(private val kind: Int, private val render: CompositionFilterRender, private val value: Any?) : Runnable {
    override fun run() {
        when (kind) {
            28 -> RenderNativeBridge.nativeSetSegmentType(render.engine, (value as MaskSegmentationType).value)
        }
    }
}

/**
 * The chroma keys of a colour: kind 6 takes the engine's keys for the preset colour, sets them and
 * hands them to the callback; kind 7 sets the picked keys.
 */
class ChromaKeyColorTask(private val kind: Int, private val render: CompositionFilterRender, private val color: ChromaKeyColor, private val argument: Any?) : Runnable {
    override fun run() {
        if (kind == 6) {
            val keys = RenderNativeBridge.nativePickChromaKeys(render.engine, color.value)
            RenderNativeBridge.nativeSetChromaKeys(render.engine, color.value, keys)
            @Suppress("UNCHECKED_CAST")
            (argument as java.util.function.Function<Any?, Any?>).apply(keys)
        } else {
            RenderNativeBridge.nativeSetChromaKeys(render.engine, color.value, argument as FloatArray?)
        }
    }
}

/** A chroma key threshold for the renderer: kind 1 the similarity, 0 the smoothness. */
class FilterValueTask(private val render: CompositionFilterRender, private val value: Float, private val kind: Int) : Runnable {
    override fun run() = render.setChromaKeyThreshold(value, kind == 1)
}

/** Kind 1: the callback hears how many frames the engine has rendered. */
class RenderTask(private val render: CompositionFilterRender, private val callback: java.util.function.Function<Any?, Any?>, private val kind: Int) : Runnable {
    override fun run() {
        callback.apply(RenderNativeBridge.nativeGetFrameId(render.engine))
    }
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
