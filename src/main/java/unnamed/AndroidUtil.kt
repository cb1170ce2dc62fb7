package unnamed

object AndroidUtil {
    /** Appends [value] and [suffix] to [sb] and returns the whole text. */
    @JvmStatic
    fun concat(sb: StringBuilder, value: Long, suffix: String): String = sb.append(value).append(suffix).toString()
}
