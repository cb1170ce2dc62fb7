package unnamed

/**
 * An event of a transfer (an upload or a download): started, progress, success or failure.
 */
abstract class DownloadEvent
