/*
 * Reads the scope's read-only change stream, cast to BRollState, and collects it into a
 * ClipStateCollector built from the scope and block.
 */
package unnamed

import androidx.compose.runtime.MutableState

class ActionSuspendLambda(
    val scope: UiStateOwner,
    val block: MutableState,
) {
    suspend fun run() {
        val changes = (scope as BRollState).changesReadOnly
        val collector = ClipStateCollector(3, scope, block)
        AbstractBuffer.collect(changes, collector)
    }
}
