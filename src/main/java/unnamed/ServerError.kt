package unnamed

import com.rennovel.teleprompter.hover.HoverTeleprompterService

data class ServerError constructor(
    val code: NetworkError,
    val serverMessage: String?
): LocalizedError(code.value) {

    /**
     * The text depends only on code; serverMessage plays no part in it.
     */
    override fun localize(context: HoverTeleprompterService): String = code.localizedString(context)
}
