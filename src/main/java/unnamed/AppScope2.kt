package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * The app-wide scope (AppScope) under the name its callers use.
 */
object AppScope2 {
    @JvmField
    val scope: CoroutineScope = AppScope
}
