/*
 * When the condition holds, passes the pending index to the callback and resets it to -1. This
 * happens only for indexes from 1 to items.lastIndex.
 */
package unnamed

class PendingIndexNotifier(
    private val items: List<*>,
    private val onIndexSelected: (Int) -> Unit,
    private val condition: MutableState3,
    private val indexHolder: IntStateHolder
) {

    suspend fun run() {
        if (isConditionMet(condition)) {
            val pendingIndex = indexHolder as PendingIndex
            // Index 0 is excluded along with negatives. Out-of-range values return early and are
            // not reset.
            if (pendingIndex.getValue() <= 0) return
            if (pendingIndex.getValue() > items.lastIndex) return
            onIndexSelected(pendingIndex.getValue())
            pendingIndex.setValue(-1)
        }
    }
}
