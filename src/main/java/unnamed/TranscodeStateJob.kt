package unnamed

import androidx.lifecycle.MutableLiveData
import com.rennovel.transcoder.service.VideoTaskState
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Runs a video's transcode [task] (off the main thread) and reports its states on the LiveData
 * held by [state]: each state as StateUpdated, a failure as VideoTranscodeError; the video is then
 * no longer queued.
 */
class TranscodeStateJob(
    private val task: VideoTranscodeTask,
    private val state: Ref.ObjectRef<MutableLiveData<Any?>?>,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val video = VideoTaskManager.videoOf(task)
        task.listener = object : TaskStateListener {
            override fun notifyStateChanged(state: VideoTaskState) {
                this@TranscodeStateJob.state.element?.postValue(if (state == VideoTaskState.Error) VideoTranscodeError(video) else StateUpdated(state, video))
            }
        }
        task.transcode()
        VideoTaskManager.queued.remove(video)
    }
}
