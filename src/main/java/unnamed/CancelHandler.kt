/*
 * Callback taking an optional Throwable that unlocks the lock for the waiter's owner; any mode
 * other than 0 first stores that owner through ownerUpdater.
 */
package unnamed

class CancelHandler(
    val lock: LockImpl,
    val waiter: LockWaiter,
    val mode: Int
) : (Throwable?) -> Unit {
    override fun invoke(p1: Throwable?) {
        when (mode) {
            0 -> lock.unlock(waiter.owner)
            else -> {
                // records the waiter's owner before releasing
                LockImpl.ownerUpdater.set(lock, waiter.owner)
                lock.unlock(waiter.owner)
            }
        }
    }
}
