/*
 * Zero-argument factory that returns a new StandardMessageCodec on every call; instance is a
 * shared factory of arity 0.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import kotlin.jvm.internal.Lambda

class StandardCodecFactory(arity: Int) : Function0<StandardMessageCodec>, Lambda<StandardMessageCodec>(arity) {
    override fun invoke() = StandardMessageCodec()

    companion object {
        @JvmField
        val instance = StandardCodecFactory(0)
    }
}
