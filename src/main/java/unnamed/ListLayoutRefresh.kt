package unnamed

/**
 * Builds the coroutine block that refreshes [state] at [index].
 */
fun refreshTask(state: ListLayoutState, index: Int): suspend TaskScope.() -> Unit = {
    ListLayoutState.refreshAt(state, index)
}
