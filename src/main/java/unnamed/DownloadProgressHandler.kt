package unnamed

import com.rennovel.foundation.network.WebApiResult
import io.flutter.plugin.common.BasicMessageChannel

/** Download progress handler: updates download status and calls back to Flutter */
class DownloadProgressHandler(
  private val result: AIModelsManager,
  private val target: String,
  private val resource: kotlinx.coroutines.CoroutineScope,
) {

  suspend fun handle(response: WebApiResult) {
    when (response) {
      is progressDownloading -> {
        HttpStatusCode.verbose(result.tag, "Downloading: ${response.percent}%")
        val percentValue = response.percent.toLong()

        // A 0% update reports "loading" instead of a percentage. Later updates send the percentage
        // itself.
        if (response.percent == 0) {
          // 初始狀態 - 顯示載入中
          result.api?.onStatusChanged(target, "loading") {}
        } else {
          // 更新進度
          result.api?.let { api ->
            val flutterApi = api as AIModelManagerFlutter
            // This name must match the handler registered on the Flutter side.
            val channelName = "dev.flutter.pigeon.flutter_module.AIModelManagerFlutter.onProgressUpdated"
            val channel = BasicMessageChannel<Any?>(
              flutterApi.binaryMessenger,
              channelName,
              AIModelManagerFlutter.codec,
            )
            channel.send(listOf(target, percentValue), PigeonReplyHandler(channelName, 1) {})
          }
        }
      }

      is ProgressDone -> {
        HttpStatusCode.info(result.tag, "Successfully download ASR assets")
        // When api is null, completion and failure are only logged.
        result.api?.onStatusChanged(target, "loaded", ScopeCallback(resource, 3))
      }

      is ProgressFailed -> {
        HttpStatusCode.error(result.tag, "Error downloading assets: $response")
        result.api?.onStatusChanged(target, "error", ScopeCallback(resource, 2))
      }

      else -> {} // 忽略其他狀態
    }
  }
}
