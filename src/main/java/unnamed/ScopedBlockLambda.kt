package unnamed

/**
 * Runs block with scope as the receiver and downstream as the argument.
 */
suspend fun runScopedBlock(scope: g82, block: suspend g82.(k54) -> Unit, downstream: k54) = block(scope, downstream)
