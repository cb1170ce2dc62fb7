package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * The app-wide scope (AppScope) for background work, under the name its callers use.
 */
object AppScopes {
    @JvmField
    val background: CoroutineScope = CoroutineScope(AppScope.coroutineContext + Dispatchers.Default)
}
