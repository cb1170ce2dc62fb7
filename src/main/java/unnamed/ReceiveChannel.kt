package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.jvm.internal.SuspendLambda

interface ReceiveChannel {
    /**
     * Returns an iterator for consuming received elements one at a time.
     */
    operator fun iterator(): ElementIterator

    fun d(): ReceiveClause

    fun f(): ReceiveClause

    fun g(): Any?

    fun s(continuation: SuspendLambda): Any?

    /**
     * Cancels reception of remaining elements from this channel with an optional [cause].
     */
    fun cancel(cause: CancellationException?)
}
