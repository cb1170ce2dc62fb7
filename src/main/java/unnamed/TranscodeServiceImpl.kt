package unnamed

import io.flutter.plugin.common.BinaryMessenger

/** Runs the Dart side's transcodes: the one in progress, and the messenger its progress goes back on. */
class TranscodeServiceImpl : TranscodeService {
    var transcoder: Transcoder? = null
    var flutterApi: BinaryMessenger? = null
}
