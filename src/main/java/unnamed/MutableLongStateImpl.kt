/*
 * Keeps a Long value in snapshot records headed by firstRecord. Reads go through
 * SnapshotOps.readable, writes fill a writable record obtained under SnapshotOps.lock, and assign
 * replaces the head.
 */
package unnamed

abstract class MutableLongStateImpl : MutableIntStateHolder, StateRecordBase(), MutableState2 {

  @JvmField
  public var firstRecord: LongRecord? = null

  override fun getPolicy(): EqualityPolicy<Long> {
    ComposeStateUtils.prepare()
    return StructuralPolicy.INSTANCE
  }

  fun getValue(): Long {
    return (SnapshotOps.readable(firstRecord, this@MutableLongStateImpl) as LongRecord).value
  }

  override fun getFirstStateRecord(): SnapshotRecord {
    return firstRecord as LongRecord
  }

  override fun mergeRecords(
    previous: SnapshotRecord,
    current: SnapshotRecord,
    applied: SnapshotRecord
  ): SnapshotRecord? {
    val currentValue = (current as LongRecord).value
    val currentValue2 = (applied as LongRecord).value

    // Concurrent changes merge only when current and applied hold the same value, in which case
    // current is kept. Differing values give null.
    if (currentValue == currentValue2){
      return current
    }else{
      return null
    }

  }

  /**
   * Writing a value equal to the current one does nothing and reports no write. Otherwise the
   * record is updated inside the lock, and notifyWrite runs after the lock is released.
   */
  fun setValue(v: Long) {
    val f: LongRecord? = this.firstRecord
    val next = SnapshotOps.current(f) as LongRecord
    if (next.value != v){
      val f2 = firstRecord
      val snapshotHandle: SnapshotHandle = synchronized (SnapshotOps.lock) {
        val handle = SnapshotOps.currentSnapshot()
        val creatable = SnapshotOps.writableRecord(f2, this, handle, next) as LongRecord
        creatable.value = v
        handle
      }
      SnapshotOps.notifyWrite(snapshotHandle, this)
    }
  }

  override fun assign(record: SnapshotRecord) {

    val d1 = record as LongRecord
    firstRecord = d1

  }

  override fun toString(): String {
    return "MutableLongState(value=" + (SnapshotOps.current(this.firstRecord) as LongRecord).value + ")" + "@" + hashCode()
  }
}
