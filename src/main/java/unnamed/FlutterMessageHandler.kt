/*
 * Receives messages from a Flutter BasicMessageChannel and starts a background job on
 * Dispatchers.IO, chosen by the type fixed at construction. Type 0 expects a list of audio path,
 * video path and output path, attaches a new MediaMerger to the host and launches a merge. Any
 * other type launches a host action. Each reply is wrapped in a callback handed to the task, so
 * onMessage returns before the work finishes.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A simple interface that separates the transfer of messages across the platform channel between
 * different content types.
 */
class FlutterMessageHandler(
    private val controller: VideoMergeApi,
    val type: Int
) : BasicMessageChannel.MessageHandler<Any?> {

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when(type) {
            0 -> {
                // The casts throw if the message is not a list whose first three entries are
                // strings, and a shorter list throws on indexing.
                val arguments = message as List<*>
                val audioPath = arguments[0] as String
                val videoPath = arguments[1] as String

                val outputPath = arguments[2] as String
                val reply = MergeCallback(reply)
                // controller must be a VideoMergeHost, or this cast throws.
                val videoMerger = controller as VideoMergeHost
                val mediaMerger = MediaMerger()
                mediaMerger.videoTrackIndex = -1
                // The merger is attached to the host before the job is launched, and its progress
                // is routed through a ProgressForwarder on the same host.
                videoMerger.mediaMerger = mediaMerger
                mediaMerger.progressListener = ProgressForwarder(videoMerger, 9)
                AppScope.scope.launch(Dispatchers.IO, block = MergeVideoTask(videoMerger, videoPath, audioPath, outputPath, reply, null))
                return
            }
            else -> {
                val reply = ActionCallback(reply)
                val fragment = controller as VideoMergeHost
                AppScope.scope.launch(Dispatchers.IO, block = HostActionTask(fragment, reply, null))
                return
            }
        }
    }
}
