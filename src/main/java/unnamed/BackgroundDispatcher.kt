package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * The dispatcher for CPU work in the background: runs its work on Dispatchers.Default.
 */
object BackgroundDispatcher : CoroutineDispatcher() {
    override fun isDispatchNeeded(context: CoroutineContext) = Dispatchers.Default.isDispatchNeeded(context)

    override fun dispatch(context: CoroutineContext, block: Runnable) = Dispatchers.Default.dispatch(context, block)
}
