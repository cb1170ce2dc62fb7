/*
 * Waits on the store's live data via awaitCombined, then sets the captured value.
 */
package unnamed

class SetValueSuspend(
    private val store: ValueHolder,
    private val value: Any?
) {
    suspend operator fun invoke() {
        store.liveData.awaitCombined()
        val liveData = store.liveData
        liveData.setValue(value)
    }
}
