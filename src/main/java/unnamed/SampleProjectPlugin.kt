package unnamed

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel

class SampleProjectPlugin : FlutterPlugin {

    val apiProvider = LazyFactory.create(SampleProjectProviderHost::class.java)

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val messenger = binding.binaryMessenger
        val api = apiProvider.value
        val codec = PigeonCodec.instance.value
        // Without an API implementation the handler is cleared, leaving the channel unanswered.
        BasicMessageChannel(messenger, "dev.flutter.pigeon.flutter_module.SampleProjectProviderHost.checkSampleProjectIsReady", codec).also { channel ->
            api?.let {
                channel.setMessageHandler { message, reply ->
                    val wrapped = hashMapOf<String, Any?>()
                    val args = message as List<*>
                    // The first argument must arrive as a Long; any other type throws
                    // ClassCastException here.
                    val channelName = args[0] as Long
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
                    val channelName = args[0] as Long
                    // The reply is sent only when the callback runs, so the Dart call waits for
                    // preparation to finish; its result is always null.
                    api.prepareSampleProject(channelName)  {
                        wrapped["result"] = null
                        reply.reply(wrapped)
                    }
                }
            } ?: channel.setMessageHandler(null)
        }
        BasicMessageChannel(messenger, "dev.flutter.pigeon.flutter_module.SampleProjectProviderHost.getPreparedSampleProjectZipFilePath", codec).also { channel ->
            api?.let {
                channel.setMessageHandler { message, reply ->
                    val wrapped = hashMapOf<String, Any?>()
                    val args = message as List<*>
                    val channelName = args[0] as Long
                    wrapped["result"] = api.getPreparedSampleProjectZipFilePath(channelName, )
                    reply.reply(wrapped)
                }
            } ?: channel.setMessageHandler(null)
        }
        // The provider must be a SampleProjectProviderImpl, otherwise this cast throws during
        // attach.
        api?.apply {
            (this as SampleProjectProviderImpl).statusUpdateChannel = StatusUpdateChannel(binding.binaryMessenger)
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {

    }

}
