package unnamed

import io.flutter.plugin.common.BinaryMessenger

/** Runs the Dart side's merges: the merge in progress, and the messenger its progress goes back on. */
class VideoMergeHost : VideoMergeApi {
    var mediaMerger: MediaMerger? = null
    var flutterApi: BinaryMessenger? = null
}
