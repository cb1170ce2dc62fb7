package unnamed

/** Where the download of a virtual background's file stands. */
enum class DownloadState {
    DOWNLOADING,
    COMPLETED,
    FAILED,
}
