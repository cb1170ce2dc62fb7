package unnamed

/**
 * A resumable download's failure: its type and what was seen.
 */
class DownloadError(val type: DownloadErrorType, message: String?, cause: Throwable?) : Exception(message, cause) {
    constructor(type: DownloadErrorType, message: String) : this(type, message, null)

    constructor(type: DownloadErrorType, cause: Throwable) : this(type, cause.toString(), cause)
}
