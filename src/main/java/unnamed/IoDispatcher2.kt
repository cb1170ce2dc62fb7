package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * The dispatcher for blocking I/O: runs its work on Dispatchers.IO.
 */
object IoDispatcher2 : CoroutineDispatcher() {
    @JvmField
    val io: CoroutineDispatcher = Dispatchers.IO

    @JvmField
    val IO: CoroutineDispatcher = Dispatchers.IO

    @JvmField
    val dispatcher: CoroutineDispatcher = Dispatchers.IO

    override fun isDispatchNeeded(context: CoroutineContext) = Dispatchers.IO.isDispatchNeeded(context)

    override fun dispatch(context: CoroutineContext, block: Runnable) = Dispatchers.IO.dispatch(context, block)
}
