/*
 * Supplies a fresh Flutter StandardMessageCodec on each invoke. Both branches build the same
 * codec, so the counter does not change the result. The companion keeps CODEC_INSTANCE with
 * counter 1.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class StandardMessageCodecProvider(
    val methodChannelCounter: Int
) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        val methodCalls = methodChannelCounter
        return when (methodCalls) {
            0 -> StandardMessageCodec()
            else -> StandardMessageCodec()
        }
    }

    companion object {
        init {
            StandardMessageCodecProvider(0)
        }

        val CODEC_INSTANCE = StandardMessageCodecProvider(1)
    }
}
