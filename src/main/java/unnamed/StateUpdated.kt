package unnamed

import com.rennovel.transcoder.service.VideoTaskState

/**
 * Event payload that pairs a video with its new task state.
 */
data class StateUpdated(
    val videoTaskState: VideoTaskState,
    val video: VideoInfo
) : Payload() {
    /** The state, as the transcode's observers read it. */
    val taskState: VideoTaskState get() = videoTaskState

    override fun toString(): String {
        return "StateUpdated(videoTaskState=$videoTaskState, video=$video)"
    }
}
