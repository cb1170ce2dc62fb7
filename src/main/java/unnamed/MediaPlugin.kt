package unnamed

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import org.koin.java.KoinJavaComponent

/**
 * Gives the AI-model manager and the AWS upload service the Dart side's APIs that their status and
 * progress go back on (AIModelManagerFlutter, AWSServiceFlutter), and answers the AI-model host's
 * download request (AIModelManagerHost, the host half of the Pigeon pair).
 */
class MediaPlugin : FlutterPlugin {
    val aiModelsLazy = KoinJavaComponent.injectOrNull<AIModelsManager>(AIModelsManager::class.java)
    val awsServiceLazy = KoinJavaComponent.injectOrNull<FlutterApiHolder>(FlutterApiHolder::class.java)

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        aiModelsLazy.value?.let { aiModels ->
            aiModels.api = AIModelManagerFlutterApi(binding.binaryMessenger)
            // The download goes on in the background; its status and progress go to the api.
            BasicMessageChannel(binding.binaryMessenger, "dev.flutter.pigeon.flutter_module.AIModelManagerHost.downloadAsrModels", AIModelManagerFlutterApi.codec)
                .setMessageHandler { message, reply ->
                    aiModels.downloadAsrModels((message as List<*>)[0] as String)
                    reply.reply(listOf(null))
                }
        }
        awsServiceLazy.value?.awsServiceApi = AwsServiceFlutterApi(binding.binaryMessenger)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }
}
