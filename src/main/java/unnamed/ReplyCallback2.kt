/*
 * Answers a Flutter message reply. A failure is sent as describeThrowable's output, and a success
 * as a one-element list holding the FullMediaMetadata.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel

class ReplyCallback2(private val reply: BasicMessageChannel.Reply<Any?>) : (Result<Any?>) -> Unit {
    override fun invoke(it: Result<Any?>) {
        it.exceptionOrNull()?.let { error ->
            reply.reply(EditorHelpers.describeThrowable(error))
        } ?: run {
            reply.reply(listOf(it.getOrNull() as FullMediaMetadata?))
        }
    }
}
