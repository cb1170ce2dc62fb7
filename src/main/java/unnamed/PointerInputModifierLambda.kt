/*
 * Returns the incoming modifier, plus a pointer-input coroutine running PollingFlow when enabled
 * is set. PollingFlow gets the drag handlers and a remembered coroutine scope. The body sits in
 * one replaceable group, so switching between enabled and disabled compositions keeps the group
 * structure balanced.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput

/** Composed modifier that adds a suspending pointer input while [enabled] is set. */
class PointerInputModifierLambda(
    private val threshold: Float,
    private val key1: GestureTarget,
    private val key2: EventEmitter,
    private val onDrag: DragHandlerState,
    private val onDragStart: DragHandlerState,
    private val onDragEnd: HandlerState,
    private val enabled: Boolean,
    private val consumeDown: Boolean,
) : @Composable (Modifier) -> Modifier {
    @Composable
    override fun invoke(modifier: Modifier): Modifier {
        var result = modifier
        val composerImpl = currentComposer
        composerImpl.startReplaceableGroup(1945228890)
        if (enabled) {
            // Remembered coroutine scope, created on first composition and reused afterwards
            val coroutineScope = rememberCoroutineScope()
            // The pointer-input block restarts when any of these keys changes. The handler states
            // are not keys, so replacing only them leaves the running block with the old ones.
            val keys = arrayOf<Any?>(key1, key2, threshold, consumeDown)
            val block = PollingFlow(consumeDown, threshold, onDrag, onDragStart, coroutineScope, key1, onDragEnd, null)
            result = result.pointerInput(*keys, block = block as suspend PointerInputScope.() -> Unit)
        }
        composerImpl.endReplaceableGroup()
        return result
    }
}
