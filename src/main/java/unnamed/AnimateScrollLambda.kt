/*
 * Animates a pager scroll toward targetIndex inside a ScrollScope. It records a position from host
 * and may first move pageRange closer to the target. It then animates a Float from 0 to the
 * computed total, and the dv7 listener shares totalDelta with the scope.
 */
package unnamed

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animate
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.pager.PagerState
import kotlin.jvm.internal.Ref

class AnimateScrollLambda(
    private val host: PagerState,
    private val targetIndex: Int,
    private val pageRange: oz5,
    private val offset: Int,
    private val animationSpec: AnimationSpec<Float>
) {
    public suspend fun invoke(scope: ScrollScope) {
        val position = host.h(
            targetIndex
        )
        host.s.j(position)
        val scrollPosition = pageRange
        // True when the target lies past pageRange.c(). This picks both the test for a far jump
        // and whether the jump index is clamped from below or from above.
        val snapToTargetEnd = targetIndex > scrollPosition.c()
        // For example, c() = 4 and e() = 6 give 3.
        val limitStart = scrollPosition.e() - scrollPosition.c() + 1
        val shouldRecompose =
            (snapToTargetEnd && targetIndex > scrollPosition.e()) ||
                    (!snapToTargetEnd && targetIndex < scrollPosition.c())
        // When the target is far outside the visible range, jump closer first so the animation stays short.
        if (shouldRecompose && Math.abs(targetIndex - scrollPosition.c()) >= 3) {
            // With c() = 4 and e() = 6, target 20 jumps to max(20 - 3, 4) = 17, and with c() = 10,
            // target 0 jumps to min(0 + 3, 10) = 3, so the clamp never moves past c() away from
            // the target.
            val newFirstIndex =
                if (snapToTargetEnd) {
                    (targetIndex - limitStart)
                        .coerceAtLeast(scrollPosition.c())
                } else {
                    (targetIndex + limitStart)
                        .coerceAtMost(scrollPosition.c())
                }
            scrollPosition.h(
                newFirstIndex, 0
            )
        }
        val direction = scrollPosition.d()
        val containerSize = host.e.b.g()
        val containerStart = host.e.c.g() * direction
        val itemOffset = targetIndex * direction - containerSize * direction
        val totalScrollAmount = itemOffset + offset - containerStart
        // Starts at 0 and is handed only to the listener, which receives each animated value.
        val totalDelta = Ref.FloatRef()
        val animation = animationSpec
        val listener =
            dv7(
                totalDelta, scope
            )
        // The animation starts at 0 with initial velocity 0, so its end value equals
        // totalScrollAmount.
        animate(
            0f,
            totalScrollAmount,
            0f,
            animation,
            listener
        )
    }
}
