/*
 * Launches an offset update, then awaits the owner's ready value before launching a second
 * coroutine that consumes it; both coroutines share the visibility state and the emitter.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope

class CollectFlagLambda(val scope: CoroutineScope, val visibleState: MutableState<Boolean>, val callback: EventEmitter) {
    suspend operator fun invoke(owner: ReadyFlagOwner, offset: Offset) {
        ComposeUiKt.launchCoroutine(scope, null, null, OffsetUpdateBlock(visibleState, offset.a, callback, null), 3)
        val ready = owner.awaitReady()
        ComposeUiKt.launchCoroutine(scope, null, null, ConsumeValueLambda(visibleState, ready, callback, null), 3)
    }
}
