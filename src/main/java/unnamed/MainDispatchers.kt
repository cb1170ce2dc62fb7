package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The main-thread dispatcher and an app-wide scope that runs on it.
 */
object MainDispatchers : CoroutineScope {
    @JvmField
    val main: CoroutineDispatcher = Dispatchers.Main

    override val coroutineContext = SupervisorJob() + Dispatchers.Main

    @JvmField
    val scope: CoroutineScope = this
}
