/*
 * A no-argument function object that makes a new StandardMessageCodec on each call. The two shared
 * instances differ only in codecId, since both branches of invoke build the same codec type.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import kotlin.jvm.internal.Lambda

class MessageCodecFactory(@JvmField val codecId: Int): Lambda<Any>(0), Function0<Any> {
    companion object {
        @JvmField
        val standardInstance = MessageCodecFactory(0)
        @JvmField
        val alternateInstance = MessageCodecFactory(1)
    }

    override fun invoke(): Any {
        return when (codecId) {
            0 -> {
                StandardMessageCodec()
            }

            else -> {
                StandardMessageCodec()
            }
        }
    }
}
