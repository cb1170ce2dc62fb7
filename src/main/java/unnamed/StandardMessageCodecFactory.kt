/*
 * Returns a new Flutter StandardMessageCodec on each call; instance shares this factory, not a
 * codec.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec

class StandardMessageCodecFactory : () -> StandardMessageCodec {

    override fun invoke(): StandardMessageCodec {
        return StandardMessageCodec()
    }
    companion object {
        val instance = StandardMessageCodecFactory()
    }
}
