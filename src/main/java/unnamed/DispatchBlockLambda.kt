/*
 * Posts block onto the dispatcher's queue, which must be a QueuedTaskDispatcher.
 */
package unnamed

class DispatchBlockLambda(val dispatcher: TaskDispatcher, val block: DispatchBlock, val kind: Int) : () -> Unit {


    override fun invoke() {
        (dispatcher as QueuedTaskDispatcher).queue.post(block)
    }
}
