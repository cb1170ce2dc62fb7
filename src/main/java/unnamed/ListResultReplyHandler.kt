/*
 * Sends a Result over a Flutter channel reply. Success becomes a one-element list wrapping the
 * value, which must be a List or null. Failure becomes the class name, toString, and the cause
 * with its stack trace.
 */
package unnamed

import android.util.Log
import io.flutter.plugin.common.BasicMessageChannel

/**
 * 将 Result 的结果（成功或失败）构造成 Reply 结果回传
 */
class ListResultReplyHandler(
    val reply: BasicMessageChannel.Reply<Any?>
) : (Result<Any?>) -> Unit {

    override fun invoke(result: Result<Any?>) {
        result.onSuccess {
            reply.reply(listOf(it as List<*>?))
        }.onFailure {
            reply.reply(
                listOf(
                    it::class.java.simpleName,
                    it.toString(),
                    "Cause: ${it.cause}, Stacktrace: ${Log.getStackTraceString(it)}"
                )
            )
        }
    }

}
