package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import java.io.File

/** A view model that keeps its state in [savedStateHandle] and reaches the app's folders. */
open class BaseViewModel(val savedStateHandle: SavedStateHandle) : ViewModel() {
    /** A view model created without a saved state starts from an empty one. */
    constructor() : this(SavedStateHandle())

    fun getInternalFolder(): File = StorageFolders.internalFolder

    /** Lets go of what the view model holds; called when it is cleared. */
    open fun dispose() {}

    /** Saves and lets go of the state the view model edits. */
    open fun release() {}

    override fun onCleared() = dispose()
}
