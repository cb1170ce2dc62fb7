package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The export preview's state: whether the user's export is limited (a free user's video carries
 * the watermark) and the result of the last export started from it.
 */
class ExportViewModel : ViewModel() {
    private val _exportState = MutableStateFlow(limitOf())
    val exportState: StateFlow<ExportLimited?> = _exportState

    val exportResult = MutableStateFlow<Any?>(null)

    /** Back on screen, the limit is read again: the user may have upgraded in between. */
    fun onLifecycleEvent(event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            _exportState.value = limitOf()
        }
    }

    private fun limitOf(): ExportLimited? =
        if (MembershipHolder.isLimited()) ExportLimited(ExportLimitReason.AddWatermark, 0) else null
    /** The editor's watermark badge reads the limit under this name. */
    val uiState: StateFlow<ExportLimited?> get() = exportState
}
