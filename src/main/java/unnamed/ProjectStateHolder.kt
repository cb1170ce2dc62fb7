package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The video preview screen's AI quotas: auto captions, and translation (text or voice). */
class ProjectStateHolder : ViewModel() {
    val captionState = MutableLiveData<QuotaState?>()

    val translationState = MutableLiveData<QuotaState?>()
}
