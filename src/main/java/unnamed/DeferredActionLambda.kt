/*
 * Runs one deferred step of a hit-test walk over modifier nodes: it looks for the next node from
 * target that matches a mask picked by the source type. With kind 0 it either queues the next step
 * on that node or, at the end of the chain, calls owner.hitTestChild; any other kind goes to
 * hitTestSpeculative, which may get a null node.
 */
package unnamed

class DeferredActionLambda(val owner: NodeMeasurer,
                           val target: ModifierNode,
                           val request: HitTestSource,
                           val timeoutMs: Long,
                           val reason: PointerEventList,
                           val isCancelable: Boolean,
                           val isForced: Boolean,
                           val scale: Float,
                           val kind: Int) : () -> Unit {

    override fun invoke() {
        // The node kind mask depends on the type of the hit test source.
        val dispatchNodePropagateState: Int = if ((request as HitTestSourceImpl).sourceType == 0) 16 else 8
        when (kind) {
            0 -> {
                val parentNode: ModifierNode? = NodeIntrinsicHelper.nextUntil(target, dispatchNodePropagateState)
                if (parentNode == null) {
                    owner.hitTestChild(request, timeoutMs, reason, isCancelable, isForced)
                } else {
                    // The queued lambda copies every argument except the target, so each call
                    // moves one matching node further along the chain.
                    reason.hitInMinimumTouchTarget(parentNode, scale, isForced, DeferredActionLambda(owner, parentNode, request, timeoutMs, reason, isCancelable, isForced, scale, 0))
                }
            }
            else -> owner.hitTestSpeculative(NodeIntrinsicHelper.nextUntil(target, dispatchNodePropagateState), request, timeoutMs, reason, isCancelable, isForced, scale)
        }
    }

}
