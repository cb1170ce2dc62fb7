package unnamed

import android.util.Size
import kotlin.math.roundToInt

/**
 * The app's video transcodes: a task made for a video (VideoTranscodeTask, at most [maxSize] on
 * the longer side), the videos queued, and which video each task writes.
 */
object VideoTaskManager {
    val queued = mutableListOf<VideoInfo>()
    private val videos = HashMap<VideoTranscodeTask, VideoInfo>()

    /** A task writing [video] to [outputPath], or null when the video's size is unknown. */
    fun createTranscodeTask(video: VideoInfo, outputPath: String, maxSize: Int, fps: Int, bitrate: Int): VideoTranscodeTask? {
        if (video.width <= 0 || video.height <= 0) return null
        val turned = video.rotation % 180 != 0
        val (width, height) = if (turned) video.height to video.width else video.width to video.height
        val scale = minOf(1f, maxSize.toFloat() / maxOf(width, height))
        video.outputFile = outputPath
        val task = VideoTranscodeTask(VideoTranscodeParams(video.inputPath, outputPath, Size((width * scale).roundToInt(), (height * scale).roundToInt()), bitrate, fps))
        videos[task] = video
        return task
    }

    fun registerTask(video: VideoInfo) {
        queued.add(video)
    }

    fun videoOf(task: VideoTranscodeTask): VideoInfo = videos.getValue(task)
}
