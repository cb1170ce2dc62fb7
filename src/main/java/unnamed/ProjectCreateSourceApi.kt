/*
 * Sends a shot id to the Flutter side over a BasicMessageChannel and passes the reply to
 * onComplete through ChannelReplyHandler. When hostApi is null, nothing is sent and onComplete is
 * never called. A new channel is built on each call, using the binary messenger and codec of
 * FlutterMessageApi.
 */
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
            val callback = onComplete
            // hostApi must be a FlutterMessageApi, or this cast throws.
            val flutterApi = api as FlutterMessageApi
            val codec = FlutterMessageApi.codec
            val messenger = flutterApi.binaryMessenger
            // The message is a one-element list holding shotId, and the same channel name is given
            // to the reply handler.
            BasicMessageChannel<Any?>(
                messenger,
                "dev.flutter.pigeon.flutter_module.ProjectFlutter.getProjectCreateSource",
                codec
            ).send(
                listOf(shotId),
                ChannelReplyHandler("dev.flutter.pigeon.flutter_module.ProjectFlutter.getProjectCreateSource", 19, callback)
            )
        }
    }
}
