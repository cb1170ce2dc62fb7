/*
 * Holds an Int in a chain of snapshot records headed by head. Reads go through the readable record
 * for this state; writes are skipped when the value is unchanged, otherwise go into an
 * overwritable record under the snapshot lock and notify the write after the lock is released.
 */
package unnamed

abstract class MutableIntStateImpl : StateRecordBase(), StateHolder, MutableIntStateHolder {

    @JvmField
    var head: IntStateRecord? = null

    final override fun policy(): EqualityPolicy {
        ComposeStateUtils.ensurePolicy()
        return DefaultEqualityPolicy.instance
    }

    var intValue: Int
        get() {
            return (SnapshotOps.readable(head, this) as IntStateRecord).value
        }

        set(value) {
            val r = SnapshotOps.current(this.head) as IntStateRecord

            if (r.value != value) { // must modify
                val record = head
                val state = synchronized(SnapshotOps.lock) {
                    val snapshot = SnapshotOps.currentSnapshot()
                    val m = SnapshotOps.overwritable(record, this, snapshot, r) as IntStateRecord
                    m.value = value
                    snapshot
                }

                // The snapshot captured inside the lock is the one passed to the write
                // notification.
                SnapshotOps.notifyWrite(state, this)
            }
        }

    final override val firstStateRecord: SnapshotRecord?
        get() = head

    final override fun mergeRecords(
        previous: SnapshotRecord?,
        current: SnapshotRecord?,
        applied: SnapshotRecord?
    ): SnapshotRecord? {
        val currentRecord = current as IntStateRecord
        val appliedRecord = applied as IntStateRecord
        // Returns null when the current and applied values differ; equal values return current
        // unchanged.
        if (currentRecord.value != appliedRecord.value) return null

        return current
    }

    final override fun prependStateRecord(value: SnapshotRecord?) {
        head = value as IntStateRecord
    }

    final override fun toString(): String {
        val record = SnapshotOps.current(head) as IntStateRecord
        return "MutableIntState(value=${record.value})@${hashCode()}"
    }
}
