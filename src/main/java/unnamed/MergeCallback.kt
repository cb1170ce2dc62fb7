package unnamed

import io.flutter.plugin.common.BasicMessageChannel

/**
 * Answers mergeAudio: a one-element list with the value, or for a failure the error's code,
 * message and details (an [ExportException] gives its [ExportError] code).
 */
class MergeCallback(private val reply: BasicMessageChannel.Reply<Any?>) : (Result<Boolean>) -> Unit {
    override fun invoke(result: Result<Boolean>) {
        val error = result.exceptionOrNull()
        reply.reply(
            when (error) {
                null -> listOf(result.getOrNull())
                is ExportException -> listOf(error.error.code.toString(), error.error.name, null)
                else -> listOf(error.javaClass.simpleName, error.toString(), null)
            }
        )
    }
}
