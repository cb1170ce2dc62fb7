/*
 * Depending on mode, either creates an observed snapshot with a fresh id or passes one value to
 * two observers in order.
 */
package unnamed

class CombinedObserver(
    private val first: Function1<Any?, Any?>,
    private val second: Function1<Any?, Any?>,
    private val mode: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (mode) {
            0 -> {
                val idSet = value as IdSet
                // The id is read and incremented under the registry lock, so concurrent callers
                // never get the same id; post-increment returns the old value.
                val id = synchronized(SnapshotRegistry.lock) {
                    SnapshotRegistry.nextId++
                }
                return ObservedSnapshot(id, idSet, first, second)
            }

            else -> {
                first(value)
                second(value)
                return Unit
            }
        }
    }
}
