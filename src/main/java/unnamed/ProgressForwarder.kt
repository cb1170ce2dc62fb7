package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.StandardMessageCodec
import kotlinx.coroutines.launch

/** Sends a merge's progress (0 to 1) to the Dart side as a whole percentage, on the main thread. */
class ProgressForwarder(private val host: VideoMergeHost, private val kind: Int) : (Float) -> Unit {
    override fun invoke(progress: Float) {
        val messenger = host.flutterApi ?: return
        MainDispatchers.scope.launch {
            @Suppress("UNCHECKED_CAST")
            BasicMessageChannel(messenger, CHANNEL, StandardMessageCodec.INSTANCE as io.flutter.plugin.common.MessageCodec<Any?>)
                .send(listOf((progress * 100).toLong()), null)
        }
    }

    companion object {
        const val CHANNEL = "dev.flutter.pigeon.flutter_module.VideoCompositionFlutter.onProgressUpdated"
    }
}
