package unnamed

import java.io.File

/**
 * What a file download reports while it runs: its length, each read, the saved file or the error.
 */
sealed class ProgressEvent

data class ContentLengthEvent(val contentLength: Long) : ProgressEvent()

data class BytesReadEvent(val byteCount: Int) : ProgressEvent()

data class DownloadedEvent(val file: File) : ProgressEvent()

data class DownloadErrorEvent(val exception: Exception) : ProgressEvent()
