/*
 * Packs several small teleprompter functions into one class: kind picks the behaviour, and each
 * companion field is a shared instance for one kind. Kinds 1 to 3 and the default branch read a
 * field of TeleprompterSettings, kinds 4 to 6 test a PlaybackState, and kind 0 builds an
 * AnimatedContent transition. Every kind casts its argument, so a value of another type throws
 * ClassCastException.
 */
package unnamed

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.ui.graphics.Color
import com.rennovel.teleprompter.entity.TeleprompterSettings

internal class TeleprompterLambda(
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? =
        when (kind) {
            // Incoming content fades in while shrinking from 1.5x, outgoing content fades out
            // while shrinking to 0.75x, both over 1000 ms, and size changes are not clipped.
            0 ->
                (value as AnimatedContentTransitionScope<*>).run {
                    (fadeIn(tween(1000)) + scaleIn(tween(1000), initialScale = 1.5f) togetherWith
                        fadeOut(tween(1000)) + scaleOut(
                            targetScale = 0.75f,
                            animationSpec = tween(1000),
                        )) using SizeTransform(clip = false)
                }
            1 -> (value as TeleprompterSettings).countDownThreshold
            2 -> Color((value as TeleprompterSettings).fontColor)
            3 -> (value as TeleprompterSettings).fontSize
            4 -> value as PlaybackState == PlaybackState.Countdown
            5 ->
                when (value as PlaybackState) {
                    PlaybackState.Matching, PlaybackState.Pause -> true
                    else -> false
                }
            6 ->
                when (value as PlaybackState) {
                    PlaybackState.Preview, PlaybackState.NonAIPreview -> true
                    else -> false
                }
            else -> (value as TeleprompterSettings).mirror
        }

    companion object {
        @JvmField
        val animatedContentTransform: TeleprompterLambda = TeleprompterLambda(0)

        /**
         * Despite the name, this returns the countdown threshold, while primaryIntSelector returns
         * the font size.
         */
        @JvmField
        val secondaryIntSelector: TeleprompterLambda = TeleprompterLambda(1)

        @JvmField
        val colorSelector: TeleprompterLambda = TeleprompterLambda(2)

        @JvmField
        val primaryIntSelector: TeleprompterLambda = TeleprompterLambda(3)

        @JvmField
        val countdownPredicate: TeleprompterLambda = TeleprompterLambda(4)

        @JvmField
        val matchingOrPausePredicate: TeleprompterLambda = TeleprompterLambda(5)

        @JvmField
        val previewPredicate: TeleprompterLambda = TeleprompterLambda(6)

        /**
         * Kind 7 has no branch of its own, so it falls through to the else case and returns the
         * mirror setting.
         */
        @JvmField
        val textSelector: TeleprompterLambda = TeleprompterLambda(7)
    }
}
