/*
 * Sends the current progress to the Flutter side over a message channel, but only while a listener
 * is set.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel

class ProgressUpdateSender2(private val state: ProgressState) {
    suspend fun update() {
        val listener = state.listener
        if (listener != null) {
            val progress = state.progress
            val callback = AudioExtractorCallback.progressCallback
            BasicMessageChannel(
                (listener as MessengerHolder).messenger,
                "dev.flutter.pigeon.flutter_module.VideoTranscodeFlutter.onProgressUpdated",
                MessengerHolder.Companion.codec
            ).send(listOf(progress), ChannelReplyHandler("dev.flutter.pigeon.flutter_module.VideoTranscodeFlutter.onProgressUpdated", 9, callback))
        }
    }
}
