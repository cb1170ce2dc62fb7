package unnamed

import com.rennovel.foundation.log.Log

/** Logs a transcode's progress over a video of [durationMs]; [kind] tells the caller's use. */
class CallbackFunction(
    @JvmField val kind: Int,
    @JvmField val errorHandler: VideoTranscodeErrorHandler,
    @JvmField val durationMs: Long?,
) : ProgressListener {
    override fun onProgress(value: Float) {
        Logger.d(Log.Tag.CloudSpace, "VideoTranscoder progress ${(value * 100).toInt()}% of ${durationMs ?: 0} ms")
    }
}
