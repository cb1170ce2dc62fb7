/*
 * Drives a ScrollableState under MutatePriority.Default, either animating toward a target offset
 * frame by frame or jumping there in one scrollBy call, and returns how much scroll was actually
 * consumed.
 */
package unnamed

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollableState

suspend fun animateFloatValue(
    mutatorScope: ScrollableState,
    newValue: Float,
    spec: AnimationSpec<Float>,
): Float {
    // Holds the consumed total, and each frame scrolls only the gap between the animated value and
    // it. With newValue 100 and only 60 consumable, the result is 60.
    var returned = 0f
    mutatorScope.scroll(MutatePriority.Default) {
        animate(0f, newValue, animationSpec = spec) { current, _ ->
            returned += scrollBy(current - returned)
        }
    }
    return returned
}

suspend fun animateFloatWithDefaults(
    mutatorScope: ScrollableState,
    newValue: Float,
): Float {
    return animateFloatValue(
        mutatorScope = mutatorScope,
        newValue = newValue,
        spec = spring(),
    )
}

suspend fun animateFloatTo(
    mutatorScope: ScrollableState,
    newValue: Float,
): Float {
    var returned = 0f
    mutatorScope.scroll(MutatePriority.Default) {
        returned = scrollBy(newValue)
    }
    return returned
}
