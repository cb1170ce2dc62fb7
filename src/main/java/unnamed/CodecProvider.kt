/*
 * invoke builds a fresh StandardMessageCodec on each call whatever kind holds, so the two
 * companion instances differ only in kind.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec

class CodecProvider(val kind: Int) : () -> StandardMessageCodec {
    override fun invoke(): StandardMessageCodec {
        return StandardMessageCodec()
    }

    companion object {
        val standardCodec: CodecProvider =
            CodecProvider(0)
        val alternateCodec: CodecProvider =
            CodecProvider(1)
    }
}
