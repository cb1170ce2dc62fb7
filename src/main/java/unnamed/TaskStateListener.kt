/*
 * A single-method listener for video task state changes; lambdas can implement it.
 */
package unnamed

import com.rennovel.transcoder.service.VideoTaskState

fun interface TaskStateListener {
    fun notifyStateChanged(state: VideoTaskState)
}
