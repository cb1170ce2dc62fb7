/*
 * Suspends while the shared progress animatable eases to 1f over 225 ms, returning once it gets
 * there.
 */
package unnamed

import androidx.compose.animation.core.tween

class ProgressAnimator(
    private val state: ComposeUtils,
) {
    suspend fun animateProgress() {
        state.progress.animateTo(
            targetValue = 1f,
            animationSpec = tween(
                durationMillis = 225,
                easing = Easings.standard,
            ),
        )
        
        return kotlin.Unit
    }
}
