package unnamed

/**
 * Holds the Dart side's AWSService API (the media plugin sets it), which an upload's result and
 * progress go back on.
 */
class FlutterApiHolder {
    var awsServiceApi: AwsServiceFlutterApi? = null
}
