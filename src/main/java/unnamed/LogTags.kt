package unnamed

/**
 * The names log tags are written under.
 */
object LogTags {
    @JvmStatic
    fun nameOf(tag: LogTag): String = tag.toString()
}
