package unnamed

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import org.koin.java.KoinJavaComponent

/**
 * Gives the AI-model manager and the AWS upload service the Dart side's APIs that their status and
 * progress go back on (AIModelManagerFlutter, AWSServiceFlutter), and answers the AI-model host's
 * download request and the AWS host's upload request (AIModelManagerHost, AWSServiceHost: the host
 * halves of the Pigeon pairs).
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
        awsServiceLazy.value?.let { awsService ->
            awsService.awsServiceApi = AwsServiceFlutterApi(binding.binaryMessenger)
            // Replies once the file is uploaded: its path, or the error.
            BasicMessageChannel(binding.binaryMessenger, "dev.flutter.pigeon.flutter_module.AWSServiceHost.uploadFile", AwsServiceFlutterApi.codec)
                .setMessageHandler { message, reply ->
                    val args = message as List<*>
                    awsService.uploadFile(args[0] as String, args[1] as String, args[2] as String) { result ->
                        reply.reply(result.fold({ listOf(it) }, { wrapError(it) }))
                    }
                }
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }
}
