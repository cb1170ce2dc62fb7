/*
 * Logs each new width and height. When the activity has a video view, it queues a SizeChangedEvent
 * on that view with those sizes and the export session's rotation, or 0 when there is no session.
 * With no view, the change is only logged.
 */
package unnamed

import com.rennovel.vlogger.android.clip.VideoClipActivity

/** 监听视频尺寸变化，更新预览控件。 */
class VideoSizeListener(
    val activity: VideoClipActivity,
) : CueSinkB {
    override fun onTrackSelectionParametersChanged(videoSize: TrackSelectionParameters) {
        Logger.info(
            VideoClipActivity.TAG,
            "onVideoSizeChanged videoSize width = ${videoSize.width} height = ${videoSize.height}"
        )
        val view = activity.videoView
        if (view != null) {
            view.queueEvent(
                SizeChangedEvent(
                    view,
                    videoSize.width,
                    videoSize.height,
                    activity.captionViewModel().exportSession?.rotation ?: 0
                )
            )
        }
    }
}
