package unnamed

/**
 * An upload's progress in percent.
 */
data class UploadProgress(val progress: Int) : DownloadEvent()
