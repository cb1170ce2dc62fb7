/*
 * Provides a producer-side wait that suspends until the channel closes and then always runs a
 * cleanup block, plus a builder that creates a channel and starts a producer coroutine on it.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

object ChannelFlowHelpers {
    suspend fun ProducerScope<*>.awaitClose2(block: () -> Unit) {
        // Only the producer's own Job may wait, so a call from any other coroutine fails here.
        check(kotlin.coroutines.coroutineContext[Job.Key] === this) {
            "awaitClose() can only be invoked from the producer context"
        }

        try {
            // Resumes when invokeOnClose fires; the finally block also runs block on cancellation.
            suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                val cancellable = CancellableSuspension(1, continuation.intercepted())
                cancellable.initCancellability()
                (this as ChannelCoroutine<*>).invokeOnClose(ContinuationResumeLambda(cancellable, 2))
                cancellable.getResult()
            }
        } finally {
            block()
        }
    }

    fun <T> produceChannel(
        scope: CoroutineScope,
        context: CoroutineContext = EmptyCoroutineContext,
        capacity: Int = 0,
        block: suspend ProducerScope<T>.() -> Unit
    ): ChannelScope<T> {
        // Defaults give a capacity-0 channel whose sends suspend when full; the DEFAULT start
        // schedules block right away.
        val channel = ListComposable.createChannel(capacity, BufferOverflow.SUSPEND)
        val producer = ChannelScope<T>(CoroutineContextUtilKt.newCoroutineContext(scope, context), channel)
        CoroutineStart.DEFAULT.invoke(block, producer, producer)
        return producer
    }
}
