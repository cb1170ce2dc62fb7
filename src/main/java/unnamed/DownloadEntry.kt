package unnamed

/**
 * A file to download: where from, and the names it is known by (the last one is the saved name).
 */
data class DownloadEntry(val url: String, val filenames: List<String>)
