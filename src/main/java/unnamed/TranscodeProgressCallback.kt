package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import kotlinx.coroutines.launch

/** Sends a transcode's progress (0 to 1) of a [durationMs] video to the Dart side as a whole percentage, on the main thread. */
class TranscodeProgressCallback(
    private val service: TranscodeServiceImpl,
    private val durationMs: Long?,
) : ProgressListener {
    override fun onProgress(value: Float) {
        val messenger = service.flutterApi ?: return
        MainDispatchers.scope.launch {
            @Suppress("UNCHECKED_CAST")
            BasicMessageChannel(messenger, CHANNEL, StandardMessageCodec.INSTANCE as MessageCodec<Any?>)
                .send(listOf((value * 100).toLong()), null)
        }
    }

    companion object {
        const val CHANNEL = "dev.flutter.pigeon.flutter_module.VideoTranscodeFlutter.onProgressUpdated"
    }
}
