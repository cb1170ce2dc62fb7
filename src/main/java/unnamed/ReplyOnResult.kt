/*
 * Turns a Result into a Flutter channel reply. A failure sends the exception's throwableDetails,
 * and a success sends a one-element list holding null.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel

internal class ReplyOnResult(
    private val reply: BasicMessageChannel.Reply<Any?>
) : (Result<Any?>) -> Unit {
    override fun invoke(result: Result<Any?>) {
        val exception = result.exceptionOrNull()
        if (exception != null) {
            reply.reply(exception.throwableDetails())
        } else {
            reply.reply(listOf(null))
        }
    }
}
