package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import java.io.File

/** A view model that keeps its state in [savedStateHandle] and reaches the app's folders. */
open class BaseViewModel(val savedStateHandle: SavedStateHandle) : ViewModel() {
    fun getInternalFolder(): File = StorageFolders.internalFolder

    /** Lets go of what the view model holds; called when it is cleared. */
    open fun dispose() {}

    /** Saves and lets go of the state the view model edits. */
    open fun release() {}

    override fun onCleared() = dispose()
}
