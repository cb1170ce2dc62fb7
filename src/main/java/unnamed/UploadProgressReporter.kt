/*
 * Sends upload progress to Flutter over a pigeon message channel, only when an AWS service API is
 * present. Otherwise the call returns null.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel

class UploadProgressReporter(
    private val state: FlutterApiHolder,
    private val listener: DownloadEvent
) {

    suspend fun reportProgress() = state.awsServiceApi?.let {
        val progress = (listener as UploadProgress).progress
        val callback = ResultDiscardLambda.INSTANCE
        val api = it
        val codec = AwsServiceFlutterApi.codec
        val channelName = "dev.flutter.pigeon.flutter_module.AWSServiceFlutter.onUploadProgressUpdated"
        // The progress is sent as a one-element list, and the reply is handled with a callback
        // that discards the result.
        BasicMessageChannel<Any?>(api.binaryMessenger, channelName, codec)
            .send(listOf(progress), ChannelReplyHandler(channelName, 15, callback))
    }

}
