package unnamed

/**
 * The Dart side's sample-project status: a language's project changed status.
 */
interface StatusUpdateApi {
    fun sendStatusUpdate(languageArg: String, statusArg: String, callback: (Throwable?) -> Unit)
}
