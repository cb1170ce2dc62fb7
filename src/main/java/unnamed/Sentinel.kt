package unnamed

/**
 * A marker value that stands for something no ordinary value can (AppLog.NULL_SENTINEL for a
 * null, AppLog.DONE_SENTINEL for the end).
 */
class Sentinel(val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
