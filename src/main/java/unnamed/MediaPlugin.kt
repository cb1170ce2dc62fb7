package unnamed

import io.flutter.embedding.engine.plugins.FlutterPlugin
import org.koin.java.KoinJavaComponent

/**
 * Gives the AI-model manager and the AWS upload service the Dart side's APIs that their status and
 * progress go back on (AIModelManagerFlutter, AWSServiceFlutter). No host channel of them is in
 * this tree.
 */
class MediaPlugin : FlutterPlugin {
    val aiModelsLazy = KoinJavaComponent.injectOrNull<AIModelsManager>(AIModelsManager::class.java)
    val awsServiceLazy = KoinJavaComponent.injectOrNull<FlutterApiHolder>(FlutterApiHolder::class.java)

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        aiModelsLazy.value?.api = AIModelManagerFlutterApi(binding.binaryMessenger)
        awsServiceLazy.value?.awsServiceApi = AwsServiceFlutterApi(binding.binaryMessenger)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }
}
