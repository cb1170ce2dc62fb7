package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The export preview's state: whether the user's export is limited (a free user's video carries
 * the watermark) and the result of the last export started from it.
 */
class ExportViewModel : ViewModel() {
    private val _exportState = MutableStateFlow(limitOf(0))
    val exportState: StateFlow<ExportLimited?> = _exportState

    val exportResult = MutableStateFlow<Any?>(null)

    init {
        readLimit()
    }

    /** Back on screen, the limit is read again: the user may have upgraded, or used a free export, in between. */
    fun onLifecycleEvent(event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            readLimit()
        }
    }

    /** A free user's count of exports without the watermark is the server's (none while it can't be asked). */
    private fun readLimit() {
        if (!MembershipHolder.isLimited()) _exportState.value = null
        else viewModelScope.launch { _exportState.value = limitOf(FeatureConfigs.fetch()?.noWatermarkExportedCount ?: 0) }
    }

    private fun limitOf(remaining: Int): ExportLimited? =
        if (MembershipHolder.isLimited()) ExportLimited(ExportLimitReason.AddWatermark, remaining) else null
    /** The editor's watermark badge reads the limit under this name. */
    val uiState: StateFlow<ExportLimited?> get() = exportState
}
