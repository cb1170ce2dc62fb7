package unnamed

import com.rennovel.vlogger.android.clip.entity.project.AnimationCurve
import com.rennovel.vlogger.android.clip.entity.project.AnimationTransform
import com.rennovel.vlogger.android.clip.entity.project.Rotation
import com.rennovel.vlogger.android.clip.entity.project.Scale
import com.rennovel.vlogger.android.clip.entity.project.Translation
import com.rennovel.vlogger.android.clip.entity.project.ZoomAnimationKeyframe

/**
 * One zoom of the shot: its [keyframes] (zoom.json's lists) from the transform before it to its
 * target; [auto] when the AI zoom planned it.
 */
class KeyframeGroup(val keyframes: List<ZoomAnimationKeyframe>, val auto: Boolean) {
    val startTime: Long get() = keyframes.first().pts

    fun getStartTs(): Long = startTime

    /** The zoom eases in from its start (a curve on its first keyframe); otherwise it cuts. */
    val fromStart: Boolean get() = keyframes.first().transform.curve != AnimationCurve.None

    /** The same zoom starting from ([offsetX], [offsetY]) at [scale], the target of the zoom before it. */
    fun withScaleAndOffset(scale: Float, offsetX: Float, offsetY: Float): KeyframeGroup {
        val first = keyframes.first()
        val from = first.transform.copy(translate = Translation(offsetX, offsetY), scale = Scale(scale, scale))
        return KeyframeGroup(listOf(first.copy(transform = from)) + keyframes.drop(1), auto)
    }

    companion object {
        /** How long a gradual zoom takes to reach its target. */
        const val ZOOM_DURATION_MS = 500L
    }
}

/**
 * A zoom starting at [startTime] from [from] to [to]: eased over KeyframeGroup.ZOOM_DURATION_MS
 * when [easeType] is Gradual, a cut at [startTime] when Instant. The frame keeps its proportions
 * (the same scale on both axes), as the planner's fixed zooms ([fixZoom]) ask.
 */
fun buildZoomAnimation(startTime: Long, easeType: EasingMode, from: TransformParams, to: TransformParams, fixZoom: Boolean): KeyframeGroup {
    val curve = if (easeType == EasingMode.Gradual) AnimationCurve.EaseInOut else AnimationCurve.None
    fun transform(params: TransformParams, curve: AnimationCurve) = AnimationTransform(
        translate = Translation(params.offsetX, params.offsetY),
        rotate = Rotation(0f),
        scale = Scale(params.scale, params.scale),
        curve = curve,
    )
    val end = if (easeType == EasingMode.Gradual) startTime + KeyframeGroup.ZOOM_DURATION_MS else startTime
    return KeyframeGroup(
        listOf(ZoomAnimationKeyframe(startTime, transform(from, curve)), ZoomAnimationKeyframe(end, transform(to, curve))),
        true,
    )
}

/**
 * The horizontal move that keeps the point [center] (a fraction of the frame from its middle,
 * -0.5 to 0.5) in place when the frame is scaled by [scale], for a frame [width] wide.
 */
fun zoomCenterX(center: Float, scale: Float, width: Int): Float = -center * (scale - 1f) * width

/** As [zoomCenterX], vertically, for a frame [height] high. */
fun zoomCenterY(center: Float, scale: Float, height: Int): Float = -center * (scale - 1f) * height
