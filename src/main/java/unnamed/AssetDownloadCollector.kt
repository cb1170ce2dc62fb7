/*
 * Turns each download result into a status for languageCode sent to the owner's listener: success
 * becomes "loaded", an error becomes "error", progress 0 becomes "loading", and any other progress
 * is pushed as a number over a Flutter message channel. Other result types are ignored, and with
 * no listener only the log line is written.
 */
package unnamed

import com.rennovel.foundation.network.WebApiResult

import io.flutter.plugin.common.BasicMessageChannel
import kotlinx.coroutines.CoroutineScope

class AssetDownloadCollector(
    private val owner: SampleProjectProvider,
    private val languageCode: String,
    private val scope: CoroutineScope
) {
    suspend fun collect(result : WebApiResult<*>) {
        val TAG = owner.tag
        when(result) {
            is WebApiSuccess -> {
                Logger.info(TAG, "Successfully download sample project assets")
                owner.listener?.sendStatusUpdate(languageCode, "loaded") {}
            }

            is WebApiError -> {
                Logger.log(TAG, "Error downloading assets: $result")
                owner.listener?.sendStatusUpdate(languageCode, "error") {}
            }

            is ProgressResult -> {
                Logger.debug(TAG, "Downloading: ${result.progress}%")
                // For example, progress 0 sends the "loading" status, while 40 sends the list
                // [languageCode, 40L] instead.
                if (result.progress == 0) {
                    owner.listener?.sendStatusUpdate(languageCode, "loading") {}
                } else {
                    val listener = owner.listener
                    if (listener != null) {
                        // Forwards the progress to the Flutter side over its pigeon channel
                        val flutterApi = listener as StatusUpdateChannel
                        val channelName = "dev.flutter.pigeon.flutter_module.SampleProjectProviderFlutter.onProgressUpdated"
                        // A new channel is built for every progress update, using the shared
                        // lazily created codec.
                        val channel = BasicMessageChannel<Any?>(
                            flutterApi.binaryMessenger,
                            channelName,
                            StatusUpdateChannel.codecLazy.value
                        )
                        channel.send(
                            listOf(languageCode, result.progress.toLong()),
                            ChannelReplyHandler(channelName, 11) {}
                        )
                    }
                }
            }

            else -> {}
        }

    }
}
