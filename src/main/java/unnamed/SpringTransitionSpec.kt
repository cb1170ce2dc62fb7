/*
 * Builds the content transition: entering content fades in while scaling up from 0.92 of its size,
 * both with tween(220, 90). Leaving content only fades out, with tween(90, 0).
 */
package unnamed

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn

object SpringTransitionSpec : (TransitionScope) -> ContentTransition {
    override fun invoke(scope: TransitionScope): ContentTransition {
        val inAnim = fadeIn(AnimationSpecs.tween(220, 90, null, 4))
            .plus(scaleIn(AnimationSpecs.tween(220, 90, null, 4), 0.92f))
        val outAnim = fadeOut(AnimationSpecs.tween(90, 0, null, 6))
        return ContentTransition(inAnim, outAnim, 0.0f, 12)
    }
}
