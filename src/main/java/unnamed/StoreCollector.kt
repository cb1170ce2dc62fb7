/*
 * Waits for a click in the given pointer scope by passing it to awaitClick, together with a
 * ClickHandler of kind 4 built from store and onEvent.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

class StoreCollector(
    val store: MutableState<Any?>,
    val onEvent: Function1<Any?, Unit>
) {
    suspend operator fun invoke(changes: PointerInputScope) {
        val tvRatioFlow = changes
        awaitClick(tvRatioFlow, null, ClickHandler(4, store, onEvent))
    }

}
