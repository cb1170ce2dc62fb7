package unnamed

/**
 * A major.minor version number.
 */
data class ChannelVersion(val major: Int, val minor: Int)
