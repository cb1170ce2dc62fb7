/*
 * Produces a fresh StandardMessageCodec on every invoke whatever the index; the two companion
 * instances differ only in the index they carry.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec

class CodecFactory(val index: Int) : () -> Any {
    override fun invoke(): Any {
        return when (index) {
            0 -> StandardMessageCodec()
            1 -> StandardMessageCodec()
            else -> StandardMessageCodec()
        }
    }
    companion object {
        @JvmField
        val standardCodec = CodecFactory(0)
        @JvmField
        val standardCodecAlt = CodecFactory(1)
    }
}
