package unnamed

import android.util.Size
import com.rennovel.vlogger.android.clip.entity.project.Animation
import com.rennovel.vlogger.android.clip.entity.project.AnimationType
import com.rennovel.vlogger.android.clip.entity.project.Caption

/**
 * Plays a caption's transition (the style's animation, from the bundled animations) on the whole
 * caption, each line or each word, as the style's scope says: every part's frame and opacity go
 * into its animationInfo, with the state the renderer reads (not started, playing, finished).
 */
class CaptionAnimationController {
    private val animations: List<Animation?> by lazy {
        @Suppress("UNCHECKED_CAST")
        (AnimationAssetsProvider.ANIMATIONS() as List<Animation?>)
    }
    private var track: KeyframeTrack? = null
    private var trackEnd = 0L
    private var scope = AnimationScope.FullScreen

    /** Builds the transition of [animationType] on a canvas of [size] for the parts [animationScope] names. */
    fun prepare(caption: Caption, size: Size, animationType: AnimationType, animationScope: AnimationScope) {
        scope = animationScope
        val keyframes = animations.getOrNull(animationType.ordinal)?.keyframes
        track = keyframes?.takeIf { it.size >= 2 }?.let {
            KeyframeTrack().apply { addAnimators(it.zipWithNext { start, end -> TranslationUiHelpers.toSizedAnimationTransition(start, end, size) }) }
        }
        trackEnd = keyframes?.lastOrNull()?.time?.toLong() ?: 0L
    }

    /**
     * Sets each part's frame at [time], counted from the part's own start; while [isScrubbing]
     * the transition shows its end. @return whether anything drawn changed
     */
    fun update(time: Long, caption: Caption, isScrubbing: Boolean): Boolean {
        val track = track ?: return false
        var changed = false
        fun play(info: KeyframeSet, start: Long) {
            val elapsed = time - start
            val value = track.valueAt(elapsed, isScrubbing) as AnimationFrame
            val frame = AnimationFrame().apply {
                opacity = value.opacity
                translateX = value.translateX
                translateY = value.translateY
                rotation = value.rotation
                scale = value.scale
                state = when {
                    isScrubbing || elapsed >= trackEnd -> KeyframeState.Finish
                    elapsed < 0 -> KeyframeState.NotStart
                    else -> KeyframeState.Playing
                }
            }
            if (frame.state == KeyframeState.Playing || frame.state != info.frame?.state) changed = true
            info.frame = frame
            info.opacity = AnimationOpacity(frame.opacity).also { it.state = frame.state }
        }
        when (scope) {
            AnimationScope.FullScreen -> play(caption.animationInfo, caption.startPts)
            AnimationScope.Line -> caption.lines.forEach { play(it.animationInfo, it.startTime) }
            AnimationScope.Word -> caption.lines.forEach { line -> line.phrases.forEach { play(it.animationInfo, it.pts) } }
        }
        return changed
    }

    /** Forgets the prepared transition until the next caption is prepared. */
    fun reset() {
        track = null
    }
}
