/*
 * Registers four host methods on the Flutter engine's messenger when the plugin attaches. Each
 * method gets its own BasicMessageChannel, all sharing one codec. Each channel's handler is a
 * VideoChannelHandler wrapping the same VideoPlugin, with an index from 0 to 3. When Koin has no
 * VideoPlugin, every channel gets a null handler, so none of the four has a handler registered.
 * Detaching does nothing.
 */
package unnamed

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import org.koin.java.KoinJavaComponent

class VideoUtilsPlugin : FlutterPlugin {

    /**
     * This is a lazy lookup. Koin is asked for VideoPlugin only when value is read in
     * onAttachedToEngine, and the result is null if no definition exists.
     */
    private val hostApi = KoinJavaComponent.injectOrNull<VideoPlugin>(VideoPlugin::class.java)

    @Suppress("UNCHECKED_CAST")
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val binaryMessenger: BinaryMessenger = binding.binaryMessenger
        val api = hostApi.value as VideoPlugin?

        // The handler index selects which host method a channel serves.
        val getMediaMetadataChannel = BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.flutter_module.VideoUtilsHost.getMediaMetadata",
            VideoCodecHolder.codecLazy.value as MessageCodec<Any?>
        )
        // Passing null clears any handler registered earlier under this channel name, so attaching
        // again without a VideoPlugin removes the earlier handlers.
        if (api != null) {
            getMediaMetadataChannel.setMessageHandler(VideoChannelHandler(api, 0))
        } else {
            getMediaMetadataChannel.setMessageHandler(null)
        }

        val getFullMediaMetadataChannel = BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.flutter_module.VideoUtilsHost.getFullMediaMetadata",
            VideoCodecHolder.codecLazy.value as MessageCodec<Any?>
        )
        if (api != null) {
            getFullMediaMetadataChannel.setMessageHandler(VideoChannelHandler(api, 1))
        } else {
            getFullMediaMetadataChannel.setMessageHandler(null)
        }

        val createThumbnailChannel = BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.flutter_module.VideoUtilsHost.createThumbnail",
            VideoCodecHolder.codecLazy.value as MessageCodec<Any?>
        )
        if (api != null) {
            createThumbnailChannel.setMessageHandler(VideoChannelHandler(api, 2))
        } else {
            createThumbnailChannel.setMessageHandler(null)
        }

        val getMediaPathByIdChannel = BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.flutter_module.VideoUtilsHost.getMediaPathById",
            VideoCodecHolder.codecLazy.value as MessageCodec<Any?>
        )
        if (api != null) {
            getMediaPathByIdChannel.setMessageHandler(VideoChannelHandler(api, 3))
        } else {
            getMediaPathByIdChannel.setMessageHandler(null)
        }
    }

    /**
     * Channels and handlers stay registered after detaching.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) = Unit
}
