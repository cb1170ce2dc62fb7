package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** The video preview screen's AI quotas: auto captions, and translation (text or voice). */
class ProjectStateHolder : ViewModel() {
    val captionState = MutableLiveData<QuotaState?>()

    val translationState = MutableLiveData<QuotaState?>()

    /** Reads both from the server: the count left of each (none when it gives none), or Disconnected when it can't be asked. */
    fun load() {
        viewModelScope.launch {
            val configs = FeatureConfigs.fetch()
            captionState.value = configs?.let { QuotaState.Connected(it.captionImportLimitCount ?: 0) } ?: QuotaState.Disconnected
            translationState.value = configs?.let { QuotaState.Connected(it.translateImportLimitCount ?: 0) } ?: QuotaState.Disconnected
        }
    }
}
