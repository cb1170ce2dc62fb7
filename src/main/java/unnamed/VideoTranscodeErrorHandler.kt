/*
 * Moves a transcode task into the Error state on failure, logging the code and message and
 * notifying the task's listener. A task already in Error is left as it is, so a repeated failure
 * neither logs nor notifies.
 */
package unnamed

import com.rennovel.foundation.log.Log
import com.rennovel.transcoder.service.VideoTaskState
import java.io.IOException

class VideoTranscodeErrorHandler(private val transcoder: VideoTranscodeTask) {

    @Throws(IOException::class, InterruptedException::class)
    fun onTranscodeFailure(error: TranscodeErrorCode) {
        val task = transcoder
        if (task.state != VideoTaskState.Error) {
            Logger.d(
                Log.Tag.CloudSpace,
                "VideoTranscoder onFailure error code = ${error.code} error message = ${error.message}"
            )
            task.state = VideoTaskState.Error
            task.listener?.notifyStateChanged(task.state)
        }
    }
}
