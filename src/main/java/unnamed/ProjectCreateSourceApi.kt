package unnamed

import com.rennovel.foundation.log.Log
import io.flutter.plugin.common.BasicMessageChannel

object ProjectCreateSourceApi : ProjectHostApi {
    @JvmField
    val TAG = Log.Tag.Project

    @JvmField
    var hostApi: ProjectApi? = null

    @JvmStatic
    fun fetchProjectCreateSource(shotId: String, onComplete: (Any?) -> Unit) {
        val api = hostApi
        if (api != null) {
            val callback = CallbackLambda(9, onComplete)
            // hostApi must be a ProjectFlutter, or this cast throws.
            val flutterApi = api as ProjectFlutter
            val codec = ProjectFlutter.codecProvider.get()
            val messenger = flutterApi.binaryMessenger
            // The reply handler gets the same channel name the message is sent on; keep both
            // strings in step.
            BasicMessageChannel<Any?>(
                messenger,
                "dev.flutter.pigeon.flutter_module.ProjectFlutter.getProjectCreateSource",
                codec
            ).send(
                listOf(shotId),
                ReplyHandler("dev.flutter.pigeon.flutter_module.ProjectFlutter.getProjectCreateSource", 19, callback)
            )
        }
    }
}
