package unnamed

/**
 * Why a resumable download stopped.
 */
enum class DownloadErrorType {
    USER_PAUSED,
    USER_CANCELED,
    IO_ERROR,
    TOTAL_BYTES_ERROR,
    REQUEST_ERROR,
    SERVER_ERROR,
}
