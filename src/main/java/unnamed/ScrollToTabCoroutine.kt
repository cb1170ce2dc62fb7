package unnamed

import androidx.compose.material.TabRowKt

class ScrollToTabCoroutine(val controller: TabScrollController, val position: Int) :
    suspend (TaskScope) -> Unit {
    override suspend fun invoke(scope: TaskScope) {
        val scrollState = controller.scrollState
        val scrollSpec = TabRowKt.ScrollableTabRowScrollSpec
        // The distance is passed, not the target: moving from position 100 to 300 passes 200.
        FloatAnimationKt.animateFloatValue(scrollState, position - scrollState.currentPosition(), scrollSpec)
    }
}
