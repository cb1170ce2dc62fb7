/*
 * Forwards a video task's state to the listener; static for Java callers.
 */
package unnamed

import com.rennovel.transcoder.service.VideoTaskState

object StateNotifier {
    @JvmStatic
    fun notifyListener(listener: TaskStateListener, state: VideoTaskState) = listener.notifyStateChanged(state)
}
