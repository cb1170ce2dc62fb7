/*
 * Calls the suspend block with the receiving scope and the given state.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.runScopedBlock(
    block: suspend (session: CoroutineScope, state: SharedState) -> Any?,
    state: SharedState
) {
    block(
        this@runScopedBlock,
        state
    )
}
