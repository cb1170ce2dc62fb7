/*
 * Callback that answers a Flutter channel reply from a Result: a failure is sent through
 * wrapError, a success as a one-element list.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel

class ReplyResultCallback(
    private val reply: BasicMessageChannel.Reply<Any?>,
) : (Result<Any?>) -> kotlin.Unit {
    override fun invoke(result: Result<Any?>) {
        val throwable = result.exceptionOrNull()
        if (throwable != null) {
            reply.reply(wrapError(throwable))
            // Returning here keeps a failed result from also being replied to as a success.
            return
        }
        val output = result.getOrNull()
        reply.reply(listOf(output))
    }
}
