/*
 * Represents a nested operation bound to a parent BaseOperation: construction tells the parent
 * that a nested operation is active, and commit folds this operation's modified set, invalid and
 * previous ids and pinned handles into the parent while holding SnapshotGlobals.lock. commit
 * returns ApplyFailure when the parent is already applied or disposed, and passes a failed merge
 * result back unchanged. dispose and commit share the notified flag, so nestedDeactivated reaches
 * the parent at most once per instance.
 */
package unnamed

import java.util.HashMap

class PendingOperation : BaseOperation {
    val parentOp: BaseOperation
    var notified: Boolean

    constructor(
        contentTypeOrdinal: Int,
        value: IntBitSet,
        onResume: Function1<Any?, Unit>?,
        unused: Function1<Any?, Unit>?,
        sourceOperation: BaseOperation
    ) : super(
        contentTypeOrdinal,
        value,
        onResume,
        unused
    ) {
        this.notified = false
        this.parentOp = sourceOperation
        this.parentOp.nestedActivated()
    }

    override fun dispose() {
        if (!this.disposed) {
            super.dispose()
            if (!this.notified) {
                this.notified = true
                this.parentOp.nestedDeactivated()
            }
        }
    }

    override fun commit(): ApplyResult {
        val o: BaseOperation = this.parentOp
        if (o.applied || o.disposed) {
            return ApplyFailure()
        }
        val op: ModifiedSet? = this.modified
        val opIndex = this.snapshotId

        // Merged states are computed before the lock is taken, and only when there is a modified
        // set to merge.
        val states: HashMap<*, *>? = if (op != null) SnapshotGlobals.mergeStates(
            this.parentOp,
            this,
            this.parentOp.invalidIds()
        ) else null
        val middleStates = SnapshotGlobals.lock
        synchronized(middleStates) {
            SnapshotGlobals.validateOpen(this)

            if (op != null && op.size != 0) {
                val result = mergeLocked(this.parentOp.currentId(), states, this.parentOp.invalidIds())
                // When the merge fails, commit returns here without marking this operation applied
                // and without notifying the parent.
                if (result != ApplySuccess.INSTANCE) {
                    return result
                }
                val parentModified = this.parentOp.modifiedSet()
                if (parentModified != null) {
                    parentModified.addAll(op)
                } else {
                    // If the parent has no modified set, it takes this one over and the field here
                    // is cleared, so the two operations never hold the same set.
                    this.parentOp.assignModified(op)
                    this.modified = null
                }
            } else {
                this.closeLocked()
            }

            if (this.parentOp.currentId() < opIndex) {
                this.parentOp.advanceId()
            }

            // opIndex and previousIds leave the parent's invalid set, then the parent takes
            // opIndex into its previous ids.
            this.parentOp.assignInvalid(this.parentOp.invalidIds().cleared(opIndex).without(this.previousIds))
            this.parentOp.previousIds = this.parentOp.previousIds.add(opIndex)

            val ancestor = this.pinningHandle
            // A value of -1 means no pinning handle; the handle is handed to the parent's
            // previousPinned and reset here, so it is recorded in one place only.
            this.pinningHandle = -1
            if (ancestor >= 0) {
                this.parentOp.previousPinned = this.parentOp.previousPinned.plus(ancestor)
            }

            synchronized(middleStates) {
                val operation = this.parentOp
                operation.previousIds = operation.previousIds.union(this.previousIds)
            }
            if (this.previousPinned.isNotEmpty()) {
                if (this.parentOp.previousPinned.isNotEmpty()) {
                    this.parentOp.previousPinned = this.parentOp.previousPinned.plus(this.previousPinned)
                } else {
                    this.parentOp.previousPinned = this.previousPinned
                }
            }
        }
        this.applied = true
        if (!this.notified) {
            this.notified = true
            this.parentOp.nestedDeactivated()
        }
        return ApplySuccess.INSTANCE
    }
}
