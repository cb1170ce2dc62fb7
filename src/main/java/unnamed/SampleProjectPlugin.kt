/*
 * Registers three Flutter message channels that each forward one string argument to an injected
 * SampleProjectProviderHost. Each replies with a map holding the call's result under "result". The
 * host is resolved from Koin when the plugin attaches, and if none is bound, every channel's
 * handler is cleared instead. After the channels are set up, the host gets a StatusUpdateChannel
 * on the same messenger as its listener.
 */
package unnamed

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import org.koin.java.KoinJavaComponent

class SampleProjectPlugin : FlutterPlugin {

    /**
     * injectOrNull gives a lazy value that resolves to null instead of throwing when Koin has no
     * definition.
     */
    val apiProvider = KoinJavaComponent.injectOrNull<SampleProjectProviderHost>(SampleProjectProviderHost::class.java)

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val messenger = binding.binaryMessenger
        // Read once per attach; all three handlers close over this same instance.
        val api = apiProvider.value
        @Suppress("UNCHECKED_CAST")
        val codec = StandardMessageCodec.INSTANCE as MessageCodec<Any?>
        BasicMessageChannel(messenger, "dev.flutter.pigeon.flutter_module.SampleProjectProviderHost.checkSampleProjectIsReady", codec).also { channel ->
            api?.let {
                channel.setMessageHandler { message, reply ->
                    val wrapped = hashMapOf<String, Any?>()
                    // The message must be a list, so a null or non-list message throws here.
                    val args = message as List<*>
                    // The first argument must be the language code; any other type throws
                    // ClassCastException here.
                    val channelName = args[0] as String
                    wrapped["result"] = api.checkSampleProjectIsReady(channelName, )
                    reply.reply(wrapped)
                }
            } ?: channel.setMessageHandler(null)
        }
        BasicMessageChannel(messenger, "dev.flutter.pigeon.flutter_module.SampleProjectProviderHost.prepareSampleProject", codec).also { channel ->
            api?.let {
                channel.setMessageHandler { message, reply ->
                    val wrapped = hashMapOf<String, Any?>()
                    val args = message as List<*>
                    val channelName = args[0] as String
                    // Preparation goes on in the background and its status goes to the listener;
                    // the result is always null.
                    api.prepareSampleProject(channelName)
                    wrapped["result"] = null
                    reply.reply(wrapped)
                }
            } ?: channel.setMessageHandler(null)
        }
        BasicMessageChannel(messenger, "dev.flutter.pigeon.flutter_module.SampleProjectProviderHost.getPreparedSampleProjectZipFilePath", codec).also { channel ->
            api?.let {
                channel.setMessageHandler { message, reply ->
                    val wrapped = hashMapOf<String, Any?>()
                    val args = message as List<*>
                    val channelName = args[0] as String
                    // Same reply shape as the other two channels: the host's return value goes
                    // back under "result".
                    wrapped["result"] = api.getPreparedSampleProjectZipFilePath(channelName, )
                    reply.reply(wrapped)
                }
            } ?: channel.setMessageHandler(null)
        }
        // The provider must be a SampleProjectProvider, otherwise this cast throws during attach.
        api?.apply {
            (this as SampleProjectProvider).listener = StatusUpdateChannel(binding.binaryMessenger)
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {

    }

}
