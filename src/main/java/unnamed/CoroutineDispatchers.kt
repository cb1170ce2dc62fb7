package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Background (CPU) and I/O dispatchers.
 */
object CoroutineDispatchers {
    @JvmField
    val background: CoroutineDispatcher = Dispatchers.Default

    @JvmField
    val io: CoroutineDispatcher = Dispatchers.IO
}
