package unnamed

import android.util.Log
import io.flutter.plugin.common.BasicMessageChannel

/** Answers a host call: a one-element list with the value, or the error's name, text and details. */
class FrameInfoReplyCallback<T>(private val reply: BasicMessageChannel.Reply<Any?>) : (Result<T>) -> Unit {
    override fun invoke(result: Result<T>) {
        val error = result.exceptionOrNull()
        reply.reply(
            if (error == null) listOf(result.getOrNull())
            else listOf(error.javaClass.simpleName, error.toString(), "Cause: ${error.cause}, Stacktrace: ${Log.getStackTraceString(error)}")
        )
    }
}
