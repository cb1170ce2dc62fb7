package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Runs block with scope as the receiver and downstream as the argument.
 */
suspend fun runScopedBlock(scope: CoroutineScope, block: suspend CoroutineScope.(k54) -> Unit, downstream: k54) = block(scope, downstream)
