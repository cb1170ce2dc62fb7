package unnamed

/**
 * A log level; value is Android's log priority (android.util.Log.DEBUG to ERROR).
 */
enum class LogLevel(val value: Int) {
    DEBUG(android.util.Log.DEBUG),
    INFO(android.util.Log.INFO),
    WARN(android.util.Log.WARN),
    ERROR(android.util.Log.ERROR),
}
