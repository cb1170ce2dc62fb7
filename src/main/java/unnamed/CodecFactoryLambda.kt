/*
 * Two enum constants act as no-argument factories: one makes a new StandardMessageCodec per call,
 * the other returns StyledTextMessageCodec.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec

enum class CodecFactoryLambda : Function0<Any?> {
    STANDARD_CODEC {
        override fun invoke(): Any? = StandardMessageCodec()
    },
    OTHER_FACTORY {
        override fun invoke(): Any? = StyledTextMessageCodec
    };
}
