package unnamed

import io.flutter.plugin.common.BasicMessageChannel

/** Answers a call that returns nothing: a list holding null. */
class ActionCallback(private val reply: BasicMessageChannel.Reply<Any?>) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        reply.reply(listOf(null))
    }
}
