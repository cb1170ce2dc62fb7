/*
 * Passes the controller's scroll state, position minus its current position, and the tab row
 * scroll spec to animateFloatValue; a current position of 120 and a position of 300 give 180.
 */
package unnamed

import androidx.compose.material.TabRowKt
import kotlinx.coroutines.CoroutineScope

class ScrollToTabCoroutine(val controller: TabScrollController, val position: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val scrollState = controller.scrollState
        val scrollSpec = TabRowKt.ScrollableTabRowScrollSpec
        FloatAnimationKt.animateFloatValue(scrollState, position - scrollState.currentPosition(), scrollSpec)
    }
}
