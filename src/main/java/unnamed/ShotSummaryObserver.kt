package unnamed

import androidx.lifecycle.Observer
import com.rennovel.base.flutter.FlutterShotSummaryResponse
import com.rennovel.vlogger.android.activity.VideoPlayerActivity
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Takes the saved shot's summary, asks the Flutter side to create the shot in its project, then
 * hands the project id and shot id to [callback] (both null when the shot was not created).
 */
class ShotSummaryObserver(val activity: VideoPlayerActivity, val callback: Function2<*, *, *>) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val response = value as FlutterShotSummaryResponse
        val onComplete: (Long?) -> Unit = { projectId -> onShotCreated(projectId, response) }
        Logger.log(ProjectCreateSourceApi.TAG, "create flutter shot : $response")
        val data = JsonUtils.toJson(FlutterShotSummaryResponse::class.java, response)
        // If serialization yields null, the completion runs at once with null and nothing
        // is sent.
        if (data == null) {
            onComplete.invoke(null)
        } else {
            val api = ProjectCreateSourceApi.hostApi
            // With no project API set, nothing is sent and the completion runs at once with null.
            if (api != null) {
                val reply: (Result<Any?>) -> Unit = { onComplete(it.getOrNull() as Long?) }
                val projectFlutter = api as FlutterMessageApi
                val codec: MessageCodec<Any?> = FlutterMessageApi.codec
                val messenger: BinaryMessenger = projectFlutter.binaryMessenger
                // The channel name must match the one the Flutter side listens on. The
                // JSON goes as a one-element list, and the reply reaches the completion
                // through the adapter.
                BasicMessageChannel<Any?>(messenger, "dev.flutter.pigeon.flutter_module.ProjectFlutter.createShot", codec)
                    .send(
                        listOf(data),
                        ChannelReplyHandler("dev.flutter.pigeon.flutter_module.ProjectFlutter.createShot", 22, reply),
                    )
            } else {
                onComplete.invoke(null)
            }
        }
    }

    /** A created shot marks the preview's shot as saved under its project before [callback] runs. */
    private fun onShotCreated(projectId: Long?, response: FlutterShotSummaryResponse) {
        activity.loadingDialog?.dismiss()
        @Suppress("UNCHECKED_CAST")
        val onSaved = callback as (Int?, String?) -> Unit
        if (projectId == null) {
            onSaved(null, null)
        } else {
            activity.viewModel.selectedIndex = projectId.toInt()
            activity.viewModel.hasVideo = true
            onSaved(projectId.toInt(), response.shotId)
        }
    }
}
