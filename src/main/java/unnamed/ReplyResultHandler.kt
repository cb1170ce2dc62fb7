/*
 * Answers a Flutter message reply from a Result. A failure becomes
 * EditorHelpers.describeThrowable's output; a success becomes a one-element list holding the
 * snapshot, which may be null.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import kotlin.Result
import kotlin.collections.listOf

class ReplyResultHandler(val reply: BasicMessageChannel.Reply<Any?>) :
    (Result<UserSnapshot?>) -> Unit {
    override fun invoke(result: Result<UserSnapshot?>) {
        result.exceptionOrNull()?.let { throwable ->
            reply.reply(EditorHelpers.describeThrowable(throwable))
        } ?: reply.reply(listOf(result.getOrNull().takeUnless { result.isFailure }))
    }
}
