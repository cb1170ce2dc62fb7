/*
 * An atomic descriptor for a lock-free list step. prepare succeeds only while the owner's state is
 * still the marker. complete swaps the descriptor out of the affected node's next pointer,
 * replacing it with head on success or nextNode on failure, and on success links nextNode before
 * head.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

public class NodeRemoveOperation(
    @JvmField val head: LockFreeLinkedNode,
    @JvmField val owner: CancellableJob,
    @JvmField val marker: Any?,
) : AtomicDesc() {

    @JvmField
    var nextNode: LockFreeLinkedNode? = null

    override fun complete(affected: Any?, failure: Any?) {
        val affectedNode = affected as LockFreeLinkedNode
        val success = failure == null
        val head = this.head
        val update = if (success) head else nextNode
        if (update != null) {
            @Suppress("UNCHECKED_CAST")
            val updater = LockFreeLinkedNode.nextUpdater as AtomicReferenceFieldUpdater<Any, Any?>
            // Retries only while the affected node still points at this descriptor. Once another
            // thread replaces it, nothing is done.
            do {
                if (updater.compareAndSet(affectedNode, this, update)) {
                    if (success) {
                        head.addBefore(nextNode!!)
                    }
                    return
                }
            } while (updater.get(affectedNode) === this)
        }
    }

    override fun prepare(affected: Any?): Symbol? {
        affected as LockFreeLinkedNode
        return if (owner.getState() === marker) null else AtomicSymbols.FAILURE
    }
}
