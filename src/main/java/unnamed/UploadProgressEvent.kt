package unnamed

/**
 * An upload started as transfer taskID (-1 when it could not start).
 */
data class UploadProgressEvent(val taskID: Int) : DownloadEvent()
