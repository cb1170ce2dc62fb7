package unnamed

import com.rennovel.transcoder.service.VideoTaskState

/**
 * Event payload that pairs a video with its new task state.
 */
data class StateUpdated(
    val videoTaskState: VideoTaskState,
    val video: VideoInfo
) : Payload() {
    override fun toString(): String {
        return "StateUpdated(videoTaskState=$videoTaskState, video=$video)"
    }
}
