/*
 * Adapts a Result into a Flutter channel reply: a failure becomes the error details built from its
 * throwable, and a success becomes a one-element list holding the value, which may be null.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import kotlin.Result

class ReplyCallback4(
    private val reply: BasicMessageChannel.Reply<Any?>,
) : (Result<Any?>) -> Unit {
    override fun invoke(result: Result<Any?>) {
        val throwable = result.exceptionOrNull()
        if (throwable != null) {
            reply.reply(ComposeWidgets2.buildErrorDetails(throwable))
        } else {
            reply.reply(
                listOf(
                    result.getOrNull() as ReplyPayload?
                )
            )
        }
        return kotlin.Unit
    }
}
