package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The AWS upload service, the host of the Dart side's AWSServiceHost: it holds the Dart side's
 * AWSService API (the media plugin sets it), which an upload's result and progress go back on.
 */
class FlutterApiHolder {
    var awsServiceApi: AwsServiceFlutterApi? = null

    /** Uploads one file to [bucket] under [remoteUrl]; [callback] gets the file's path once it is stored. */
    fun uploadFile(bucket: String, remoteUrl: String, localPath: String, callback: (Result<String>) -> Unit) {
        AppScope.launch(Dispatchers.Main) {
            FileUploadLambda(bucket, remoteUrl, localPath, true, this@FlutterApiHolder, callback)()
        }
    }
}
