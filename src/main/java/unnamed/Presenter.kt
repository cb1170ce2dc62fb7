package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

/**
 * The Dart side of audio extraction (AudioExtractorFlutter): each task's progress from 0 to 1,
 * ending with 1 when the file is written or 0 when it failed.
 */
class Presenter(@JvmField val binaryMessenger: BinaryMessenger) {
    fun onResult(taskId: Long, progress: Double) {
        @Suppress("UNCHECKED_CAST")
        BasicMessageChannel(binaryMessenger, CHANNEL, StandardMessageCodec.INSTANCE as MessageCodec<Any?>)
            .send(listOf(listOf(taskId, progress)), null)
    }

    companion object {
        const val CHANNEL = "dev.flutter.pigeon.flutter_module.AudioExtractorFlutter.onResult"
    }
}
