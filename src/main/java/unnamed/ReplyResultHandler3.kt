/*
 * Flutter reply callback: a failure is sent as EditorUtils.errorDetails of its exception, and a
 * success as a one-element list holding the value, which may be null.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel

class ReplyResultHandler3(
    @JvmField val reply: BasicMessageChannel.Reply<Any>
) : Function1<Result<Long?>, Unit> {

    override fun invoke(result: Result<Long?>) {
        val exception = result.exceptionOrNull()
        if (exception != null) {
            reply.reply(EditorUtils.errorDetails(exception))
        } else {
            val listRes = listOf(if (result.isFailure) null else result.getOrNull())
            reply.reply(listRes)
        }
    }
}
