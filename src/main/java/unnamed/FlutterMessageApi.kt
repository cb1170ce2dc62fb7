package unnamed

import io.flutter.plugin.common.BinaryMessenger

/**
 * The shot queries cast the registered project API to this class to reach its messenger.
 */
class FlutterMessageApi(@JvmField val binaryMessenger: BinaryMessenger) : ProjectApi {
    companion object {
        @JvmField
        val codecProvider: CodecProvider = CodecProvider(8, 0)

        @JvmField
        val codecLazy = lazy(ProjectCodecFactory.projectCodec)
    }
}
