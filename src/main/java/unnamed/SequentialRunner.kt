/*
 * Keeps an array-backed list of context elements and, for each element, asks its responder to run
 * the element's target together with the given block.
 */
package unnamed

class SequentialRunner {
    @JvmField
    val items = ItemArray<ContextElement?>(arrayOfNulls<ContextElement>(16))

    suspend fun runAll(block: Rect2) {
        val arr = items.elements
        val size = items.size
        if (size <= 0) {
            return
        }
        for (i in 0 until size) {
            val item = arr[i]
            // Any null slot within size fails this cast.
            val element = item as ContextElement
            // Uses the responder stored under ParentResponderKey and falls back to the element's
            // default parent.
            val runner = (element.getLocal(ParentResponderKey.key) as ParentResponder?) ?: element.defaultParent
            val innerBlock = element.getTarget()
            // Elements without a target are skipped.
            if (innerBlock != null) {
                runner.request(innerBlock, ActionLambda2(2, block, element))
            }
        }
    }
}
