/*
 * Produces caption effects from a keyframe curve scaled to the canvas, sampled in a loop over the
 * asset duration. It also holds a fixed table of small offsets. applyCanvasSize must run first for
 * curve and durationMs to come from the asset.
 */
package unnamed

import android.util.Size
import com.rennovel.vlogger.android.clip.entity.project.Animation
import com.rennovel.vlogger.android.clip.entity.project.Caption
import kotlin.random.Random

class ZoomCurveGenerator {
    var curve: KeyframeTrack? = null
    var selectedIndex = -1
    val offsets = IntArray(100)
    var canvasSize = Size(1080, 1920)
    val animationLazy: Lazy<Animation?> = lazy { AnimationAssetsProvider.DYNAMIC_SCALING() as Animation? }

    var durationMs = 1_000

    /**
     * Fills offsets with nonzero values from -6 to 6, never repeating the previous one, and keeps
     * the last apart from the first so wrap-around never repeats either. The fixed seed gives
     * every instance the same table.
     */
    init {
        var previousOffset = -1

        val random = Random(0)
        var index = 0
        do {
            val offset = random.nextInt(-6, 7)
            if (offset == 0) continue
            if (offset == previousOffset) continue
            if (index == offsets.size - 1 && offset == offsets.first()) {
                // 最後一個的下一個是第一個，避免重複
                continue
            }

            previousOffset = offset
            offsets[index] = offset
            index++
        } while (index < offsets.size)
    }

    fun applyCanvasSize(canvasSize: Size) {
        this.canvasSize = canvasSize
        // With a null asset only canvasSize changes and any earlier curve stays. Otherwise at
        // least two keyframes are needed; four keyframes give transitions 0-1, 1-2 and 2-3.
        animationLazy.value?.let { asset ->
            durationMs = asset.duration
            val keyframes = asset.keyframes
            val animatorList = mutableListOf(
                TranslationUiHelpers.toSizedAnimationTransition(keyframes[0], keyframes[1], this.canvasSize)
            )
            // 為每一對相鄰的關鍵幀建立過渡
            var position = 1
            while (position < keyframes.lastIndex) {
                val startKeyframe = keyframes[position]
                position++
                animatorList.add(
                    TranslationUiHelpers.toSizedAnimationTransition(startKeyframe, keyframes[position], this.canvasSize)
                )
            }
            curve = KeyframeTrack().apply {
                addAnimators(animatorList)
            }
        }
    }

    /**
     * @return 是否需要重繪
     */
    fun applyCaptionEffect(
        index: Int,
        caption: Caption,
        videoTime: Long,
        dynamicEffect: DynamicEffect,
    ): Boolean {
        val frame = AnimationFrame()
        var indexChanged = false

        if (dynamicEffect.rotate) {
            frame.rotation = caption.randomRotation
            // True only when rotation is on and a different caption index is now selected.
            indexChanged = selectedIndex != index
            selectedIndex = index
        }

        var reDraw = indexChanged

        if (dynamicEffect.scale) {
            // 是關鍵在播放位置時，才產生 animation

            // 計算當前時間對應到的關鍵幀資訊
            val elapsedVal = videoTime.rem(durationMs)

            // Time loops over the duration: with durationMs 1000, videoTime 2350 samples 350. A
            // zero duration makes rem throw.
            curve?.let {
                it.valueAt(elapsedVal, false) as AnimationFrame?
            }?.let {
                frame.rotation += it.rotation
                frame.translateX += it.translateX
                frame.translateY += it.translateY
                frame.scale *= it.scale
                reDraw = true
            }
        }

        caption.animationInfo.frame = frame

        return reDraw
    }
}
