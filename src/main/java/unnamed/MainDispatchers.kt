package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * An app-wide scope that runs on the main thread.
 */
object MainDispatchers : CoroutineScope {
    override val coroutineContext = SupervisorJob() + Dispatchers.Main

    @JvmField
    val scope: CoroutineScope = this
}
