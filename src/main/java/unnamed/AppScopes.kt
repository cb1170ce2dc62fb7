package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * The app-wide scope (AppScope) for background work, under the name its callers use.
 */
object AppScopes {
    @JvmField
    val background: CoroutineScope = CoroutineScope(AppScope.coroutineContext + CoroutineDispatchers.background)
}
