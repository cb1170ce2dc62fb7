package unnamed

import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.launch
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

class BandwidthSampler(
    val owner: ZoomController
) : suspend (AwaitPointerEventScope) -> Unit {
    override suspend fun invoke(scope: AwaitPointerEventScope) {
        while (true) {
            val event = androidx.compose.foundation.gestures.a.a(scope)
            val changes = event.a
            var anyConsumed = false
            val size = changes.size
            // One consumed change is enough to skip the whole event.
            for (i in 0 until size) {
                if (changes[i].b()) {
                    anyConsumed = true
                    break
                }
            }
            // only events with no consumed change are handled
            if (!anyConsumed) {
                // q has to be set at this point
                owner.q!!

                val changes = event.a
                var sum = Offset.Zero
                // Folds touch.j of every change into one value, starting from Offset.Zero.
                for (touch in changes) {
                    sum = (sum + touch.j)
                }

                // Scales the sum by the negated value of Y(64).
                val scaledOffset = (sum * -(scope as iha).Y(64))

                owner.y0().launch(block = SendUserInputLambda(owner.p, scaledOffset, null))

                // Runs only after the launch call returns, on the same changes that were checked
                // above.
                val changes2 = event.a
                for (touch in changes2) {
                    touch.a()
                }
            }
        }
    }
}
