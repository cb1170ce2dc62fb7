package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Builds the coroutine block that refreshes [state] at [index].
 */
fun refreshTask(state: ListLayoutState, index: Int): suspend CoroutineScope.() -> Unit = {
    ListLayoutState.refreshAt(state, index)
}
