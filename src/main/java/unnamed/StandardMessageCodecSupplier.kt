/*
 * Builds a fresh Flutter StandardMessageCodec per call; the companion instance is one shared
 * supplier object.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec

class StandardMessageCodecSupplier : () -> StandardMessageCodec {

    override fun invoke(): StandardMessageCodec {
        return StandardMessageCodec()
    }
    companion object {
        val instance = StandardMessageCodecSupplier()
    }
}
