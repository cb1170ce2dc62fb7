package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The scope of work that lives as long as the app process; one failing job does not cancel the
 * others.
 */
object AppScope : CoroutineScope {
    override val coroutineContext = SupervisorJob() + Dispatchers.Default

    @JvmField
    val instance: CoroutineScope = this

    @JvmField
    val scope: CoroutineScope = this
}
