package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import kotlin.jvm.internal.Ref

/** Asks the Flutter module for the path of a project over the ProjectFlutter channel. */
class ProjectPathContinuation(
    val projectIdText: String,
    val projectPathRef: Ref.ObjectRef<*>
) {

    /** Sends the project id to the Flutter module; the reply is handed to the project path handler. */
    suspend fun fetchProjectPath() {
        // A non-numeric id throws NumberFormatException before anything is sent.
        val projectId = java.lang.Long.parseLong(projectIdText)
        val onComplete = ProjectPathResultHandler(projectPathRef)
        val flutterApi = ProjectCreateSourceApi.hostApi
        // With no registered API, nothing is sent and the result handler never runs.
        if (flutterApi != null) {
            val callback = ResultCallback(10, onComplete)
            val api = flutterApi as FlutterMessageApi
            val codec = FlutterMessageApi.codec
            val messenger = api.binaryMessenger
            // This name must match the channel the Flutter side listens on.
            val channelName = "dev.flutter.pigeon.flutter_module.ProjectFlutter.getProjectPath"
            BasicMessageChannel<Any?>(messenger, channelName, codec)
                .send(listOf(projectId), ReplyHandler(channelName, 21, callback))
        }
    }
}
