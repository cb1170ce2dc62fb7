package unnamed

/**
 * kotlinx's CoroutineScope under the name its callers use.
 */
typealias CoroutineScope2 = kotlinx.coroutines.CoroutineScope
