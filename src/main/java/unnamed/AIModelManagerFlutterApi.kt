package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger

/**
 * Generated class from Pigeon that represents Flutter messages that can be called from Kotlin.
 */
@Suppress("UNCHECKED_CAST")
class AIModelManagerFlutterApi(private val binaryMessenger: BinaryMessenger) :
    DownloadCallback {
    companion object {
        /** The codec used by AIModelManagerFlutterApi. */
        val codecProvider = ColorUtils(6, 0)
        val codecLazy = lazy(MessageCodecFactory.standardInstance)

    }

    /**
     * The callback receives success, a FlutterError sent back by Dart, or a connection error.
     */
    fun sendStatusUpdate(
        languageArg: String,
        statusArg: String,
        callback: (Result<Unit>) -> Unit
    ) {
        val channelName =
            "dev.flutter.pigeon.flutter_module.AIModelManagerFlutter.onStatusUpdate"
        // A new channel is built on every call, using the companion's codec.
        val channel = BasicMessageChannel(binaryMessenger, channelName, codecProvider.codec)
        channel.send(listOf(languageArg, statusArg)) {
            // A reply list with more than one entry is read as code, message and details. Any
            // shorter list counts as success. A reply that is not a list, including null, means
            // nothing answered.
            if (it is List<*>) {
                if (it.size > 1) {
                    callback(
                        Result.failure(
                            FlutterError(
                                it[0] as String,
                                it[1] as String,
                                it[2] as String?
                            )
                        )
                    )
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(PigeonUtils.createConnectionError(channelName)))
            }
        }
    }
}
