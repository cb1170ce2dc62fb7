package unnamed

/**
 * A handler that discards the jua it receives, for callers that need a callback but no reaction.
 */
val ignoreResult: (jua) -> Unit = { /* intentional empty */ }
