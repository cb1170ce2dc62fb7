package unnamed

import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.launch
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.unit.dp

class BandwidthSampler(
    val owner: ZoomController
) : suspend (AwaitPointerEventScope) -> Unit {
    override suspend fun invoke(scope: AwaitPointerEventScope) {
        while (true) {
            val event = androidx.compose.foundation.gestures.a.a(scope)
            val changes = event.changes
            var anyConsumed = false
            val size = changes.size
            // One consumed change is enough to skip the whole event.
            for (i in 0 until size) {
                if (changes[i].isConsumed) {
                    anyConsumed = true
                    break
                }
            }
            // only events with no consumed change are handled
            if (!anyConsumed) {
                // q has to be set at this point
                owner.q!!

                val changes = event.changes
                var sum = Offset.Zero
                // Folds the scroll delta of every change into one value, starting from Offset.Zero.
                for (touch in changes) {
                    sum = (sum + touch.scrollDelta)
                }

                // Scales the sum by the negated pixel size of 64 dp.
                val scaledOffset = (sum * -(with(scope) { 64.dp.toPx() }))

                owner.y0().launch(block = SendUserInputLambda(owner.p, scaledOffset, null))

                // Runs only after the launch call returns, on the same changes that were checked
                // above.
                val changes2 = event.changes
                for (touch in changes2) {
                    touch.consume()
                }
            }
        }
    }
}
