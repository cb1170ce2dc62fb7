/*
 * Registers a timeout clause with a select. A time of zero or less completes the select at once
 * with Unit; otherwise a SelectTimeoutTask is scheduled through the Delay of the selector's
 * context.
 */
package unnamed

object SelectRegisterRef : Function3<TimeoutClause, Selector, Any?, Unit> {
    override fun invoke(timeoutClause: TimeoutClause, select: Selector, block: Any?) {
        val timeNanos = timeoutClause.timeNanos

        if (timeNanos <= 0L) {
            // Already timed out, complete the select immediately
            (select as SelectorImpl).result = Unit
        } else {
            // Schedule a timeout task
            val task = SelectTimeoutTask(12, select, timeoutClause)
            val selector = select as SelectorImpl
            val context = selector.context
            // The handle returned by invokeOnTimeout is kept on the selector as its
            // disposableHandle.
            selector.disposableHandle = getDelay(context).invokeOnTimeout(timeNanos, task, context)
        }
    }
}
