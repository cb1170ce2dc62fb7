/*
 * Starts the clip view model's VideoClipViewModelTask on Dispatchers.Default in its
 * viewModelScope, then returns Unit at once without waiting; the continuation argument is not
 * stored.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.rennovel.vlogger.android.clip.VideoClipActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoClipInitCoroutine(
    @JvmField val activity: VideoClipActivity,
    continuation: Continuation<Any?>?
) {

    operator fun invoke(): Any? {
        val viewModel = activity.viewModel
        viewModel.viewModelScope.launch(
            Dispatchers.Default,
            block = VideoClipViewModelTask(viewModel, null),
        )
        return Unit
    }
}
