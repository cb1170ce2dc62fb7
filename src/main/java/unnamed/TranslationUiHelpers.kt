package unnamed

import android.util.Size
import com.rennovel.vlogger.android.clip.entity.project.AnimationCurve
import com.rennovel.vlogger.android.clip.entity.project.AnimationKeyframe
import kotlin.math.cos

/** Turning an animation's keyframes into keyframes of caption frames on a canvas. */
object TranslationUiHelpers {
    /**
     * The move from [start] to [end] (times in milliseconds): translations are fractions of the
     * canvas, so they are scaled by [canvasSize]; the end keyframe's curve eases the move (None
     * holds the start until the end).
     */
    @JvmStatic
    fun toSizedAnimationTransition(start: AnimationKeyframe, end: AnimationKeyframe, canvasSize: Size): Keyframe<AnimationFrame> {
        val from = start.toFrame(canvasSize)
        val to = end.toFrame(canvasSize)
        return object : Keyframe<AnimationFrame>() {
            override val start = from
            override val end = to
            override val duration = end.time.toLong()

            override fun getValueAt(timer: Long): AnimationFrame {
                val span = (end.time - start.time).coerceAtLeast(1)
                val t = ((timer - start.time).toFloat() / span).coerceIn(0f, 1f)
                val f = when (end.transform.curve) {
                    AnimationCurve.None -> if (t < 1f) 0f else 1f
                    AnimationCurve.Linear -> t
                    AnimationCurve.EaseInOut -> (1 - cos(Math.PI * t).toFloat()) / 2
                }
                fun mix(a: Float, b: Float) = a + (b - a) * f
                return AnimationFrame().apply {
                    opacity = mix(from.opacity, to.opacity)
                    translateX = mix(from.translateX, to.translateX)
                    translateY = mix(from.translateY, to.translateY)
                    rotation = mix(from.rotation, to.rotation)
                    scale = mix(from.scale, to.scale)
                }
            }
        }
    }

    private fun AnimationKeyframe.toFrame(canvasSize: Size) = AnimationFrame().also {
        it.opacity = alpha.value
        it.translateX = transform.translate.x * canvasSize.width
        it.translateY = transform.translate.y * canvasSize.height
        it.rotation = transform.rotate.z
        it.scale = transform.scale.x
    }
}
