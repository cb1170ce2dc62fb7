package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Node of a circular doubly linked list; a new node links to itself both ways. _next holds a node,
 * a RemovedNodeRef once removed, or a pending OperationDescriptor.
 */
public open class LockFreeLinkedNode {
    @Volatile
    private var _removedRef: Any? = null

    @Volatile
    private var _next: Any? = this

    @Volatile
    private var _prev: Any? = this

    public companion object
    {
        @JvmField
        public val nextUpdater: AtomicReferenceFieldUpdater<LockFreeLinkedNode, Any> =
            AtomicReferenceFieldUpdater.newUpdater(
                LockFreeLinkedNode::class.java,
                Any::class.java,
                "_next"
            )

        @JvmField
        public val prevUpdater: AtomicReferenceFieldUpdater<LockFreeLinkedNode, Any> =
            AtomicReferenceFieldUpdater.newUpdater(
                LockFreeLinkedNode::class.java,
                Any::class.java,
                "_prev"
            )

        @JvmField
        public val removedRefUpdater: AtomicReferenceFieldUpdater<LockFreeLinkedNode, Any> =
            AtomicReferenceFieldUpdater.newUpdater(
                LockFreeLinkedNode::class.java,
                Any::class.java,
                "_removedRef"
            )
    }

    /**
     * Corrects [_prev] pointer if it is dirty (when its value refers to removed node).
     * Returns the previous non-removed node, or null when this node itself is removed.
     */
    public fun correctPrev(): LockFreeLinkedNode? {
        retry@ while (true) {
            // The stored prev may be stale; walk forward along next until reaching the node whose
            // next is this.
            val oldPrev = prevUpdater.get(this) as LockFreeLinkedNode
            var prev = oldPrev
            var last: LockFreeLinkedNode? = null // will be set so that last._next === prev

            while (true) { // move towards head
                val next = nextUpdater.get(prev)
                if (next === this) {
                    // found the right prev
                    if (oldPrev === prev) return prev
                    if (prevUpdater.compareAndSet(this, oldPrev, prev)) return prev
                    continue@retry
                }

                // Checked only after the match above, so a removed node still returns a prev whose
                // next is this.
                if (isRemoved())
                    return null

                if (next == null)
                    return prev

                when (next)
                {
                    is OperationDescriptor ->
                    {
                        // Help finish the pending operation; links may have changed, so restart.
                        next.perform(prev)
                        // retry from this node's current prev
                        continue@retry
                    }

                    is RemovedNodeRef ->
                    {
                        // prev is removed. With its predecessor known, swing last's next past it;
                        // a failed compare-and-set means last changed, so restart.
                        if (last != null)
                        {
                            // unlink the removed prev from last
                            if (!nextUpdater.compareAndSet(last, prev, next.ref)) continue@retry
                            prev = last
                            last = null
                        }
                        else
                        {
                            // No known predecessor, so step back through the removed node's prev.
                            prev = prevUpdater.get(prev) as LockFreeLinkedNode
                        }

                        continue
                    }
                }

                last = prev
                prev = next as LockFreeLinkedNode
            }
        }
    }

    public fun addBefore(node: LockFreeLinkedNode) {
        while (true) { // lock-free loop on node._prev
            val prev = prevUpdater.get(node) as LockFreeLinkedNode
            // Link node's prev to this only while this node's next is still node; otherwise the
            // list changed and nothing is done.
            if (getNextRaw() !== node) return // this node's next has changed -- bail out
            if (prevUpdater.compareAndSet(node, prev, this)) {
                // prev link set -- if this node got removed meanwhile, fix up node's prev
                if (isRemoved()) node.correctPrev()
                return
            }
        }
    }

    /**
     * Returns the value of [_next], first helping to complete any pending [OperationDescriptor].
     */
    public fun getNextRaw(): Any? {
        while (true) {
            val next = nextUpdater.get(this)
            // Loop, since performing may leave another descriptor in place.
            if (next !is OperationDescriptor) return next
            next.perform(this)
        }
    }

    /**
     * The next node; when [_next] holds a [RemovedNodeRef], the node it refers to.
     */
    public val nextNode: LockFreeLinkedNode
        get() {
            val next = getNextRaw()
            // A removed node's ref still leads to its successor.
            return (next as? RemovedNodeRef)?.ref ?: next as LockFreeLinkedNode
        }

    /**
     * Whether this node has been removed from its list.
     */
    public open fun isRemoved(): Boolean = getNextRaw() is RemovedNodeRef

    override fun toString(): String = "${NodeDescriptor(this)}@${identityHash(this)}"
}
