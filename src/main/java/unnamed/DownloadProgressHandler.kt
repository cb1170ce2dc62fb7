/*
 * Turns each download result into a status or progress message for Flutter about the model named
 * by target. A progress of 0 reports loading, and later progress values go out on a dedicated
 * channel. Success or error reports the final status and then cancels the supplied scope from the
 * reply callback.
 */
package unnamed

import com.rennovel.foundation.network.WebApiResult
import io.flutter.plugin.common.BasicMessageChannel
import kotlinx.coroutines.cancel

/** Download progress handler: updates download status and calls back to Flutter */
class DownloadProgressHandler(
  private val result: AIModelsManager,
  private val target: String,
  private val resource: kotlinx.coroutines.CoroutineScope,
) {

  suspend fun handle(response: WebApiResult<*>) {
    when (response) {
      is ProgressResult -> {
        Logger.verbose(result.tag, "Downloading: ${response.progress}%")
        // Converted to Long for the channel message; a progress of 0 never reaches the channel,
        // because that case sends a status instead.
        val percentValue = response.progress.toLong()

        if (response.progress == 0) {
          // 初始狀態 - 顯示載入中
          result.api?.sendStatusUpdate(target, "loading") {}
        } else {
          // 更新進度
          result.api?.let { api ->
            val channelName = "dev.flutter.pigeon.flutter_module.AIModelManagerFlutter.onProgressUpdated"
            val channel = BasicMessageChannel<Any?>(
              api.binaryMessenger,
              channelName,
              AIModelManagerFlutterApi.codec,
            )
            channel.send(listOf(target, percentValue), ChannelReplyHandler(channelName, 1) {})
          }
        }
      }

      is WebApiSuccess<*> -> {
        Logger.info(result.tag, "Successfully download ASR assets")
        // With api null nothing is sent and the scope is not cancelled here.
        result.api?.sendStatusUpdate(target, "loaded") { resource.cancel() }
      }

      is WebApiError -> {
        Logger.error(result.tag, "Error downloading assets: $response")
        result.api?.sendStatusUpdate(target, "error") { resource.cancel() }
      }

      else -> {} // 忽略其他狀態
    }
  }
}
