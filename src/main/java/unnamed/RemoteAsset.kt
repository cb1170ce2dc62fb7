package unnamed

/**
 * A file the app downloads: where from, its SHA-256 (hex) and its size in bytes.
 */
data class RemoteAsset(val url: String, val sha: String, val size: Long)
