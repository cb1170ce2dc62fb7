package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import java.io.File

/** A view model that keeps its state in [savedStateHandle] and reaches the app's folders. */
open class BaseViewModel(val savedStateHandle: SavedStateHandle) : ViewModel() {
    fun getInternalFolder(): File = StorageFolders.internalFolder
}
