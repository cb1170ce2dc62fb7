/*
 * Keeps a UUID in the saved-state store across recreation and, on clearing, removes that key's
 * state from the weakly held holder.
 */
package unnamed

import java.lang.ref.WeakReference
import java.util.UUID

class SaveableStateHolderViewModel(
    savedStateHandle: SavedStateStore
) : BaseViewModel() {
    /**
     * Must be assigned before onCleared runs, or reading it throws.
     */
    lateinit var saveableStateHolderRef: WeakReference<StateHolder>
    val stateKey = savedStateHandle.get<UUID>("SaveableStateHolder_BackStackEntryKey") ?: run {
        UUID.randomUUID().also {
            savedStateHandle.save(it, "SaveableStateHolder_BackStackEntryKey")
        }
    }

    override fun onCleared() {
        saveableStateHolderRef.get()?.removeState(stateKey)
        saveableStateHolderRef.clear()
    }
}
