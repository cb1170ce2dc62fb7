package unnamed

/**
 * The scope a suspending task runs in: kotlinx's CoroutineScope.
 */
typealias TaskScope = kotlinx.coroutines.CoroutineScope
