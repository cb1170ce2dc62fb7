/*
 * Suspends while animating the holder to Offset(targetValue) with the default spec; its argument
 * is unused.
 */
package unnamed

import androidx.compose.ui.geometry.Offset

class TimedUpdateCoroutine(
    val state: AnimatedValueHolder,
    val targetValue: Long,
) : suspend (Any?) -> Unit {

    override suspend fun invoke(scope: Any?) {
        state.animateTo(Offset(targetValue), AnimationSpecs.defaultSpec)
    }
}
