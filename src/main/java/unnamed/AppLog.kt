/*
 * Forwards log calls to LogExtensions at debug, info, verbose, warning and error level, passing
 * the tag's name from LogTags. Each call does nothing while logger is null; logger is only checked
 * here and never called.
 */
package unnamed

import org.koin.core.logger.Logger

object AppLog {
    val NULL_SENTINEL: Sentinel = Sentinel("NULL")
    val DONE_SENTINEL: Sentinel = Sentinel("DONE")
    var logger: Logger? = null

    fun logDebug(tag: LogTag, format: String, vararg args: Any?) {
        if (logger != null) {
            LogExtensions.debug(LogTags.nameOf(tag), format, *args)
        }
    }

    fun logError(tag: LogTag, format: String, throwable: Throwable) {
        if (logger != null) {
            LogExtensions.error(LogTags.nameOf(tag), format, throwable)
        }
    }

    fun logInfo(tag: LogTag, format: String, vararg args: Any?) {
        if (logger != null) {
            LogExtensions.info(LogTags.nameOf(tag), format, *args)
        }
    }

    /**
     * debug and info pass the message as the format string with no arguments.
     */
    fun debug(tag: LogTag, message: String) = logDebug(tag, message)

    fun info(tag: LogTag, message: String) = logInfo(tag, message)

    fun logVerbose(tag: LogTag, format: String, vararg args: Any?) {
        if (logger != null) {
            LogExtensions.verbose(LogTags.nameOf(tag), format, *args)
        }
    }

    fun logWarning(tag: LogTag, format: String, vararg args: Any?) {
        if (logger != null) {
            LogExtensions.warn(LogTags.nameOf(tag), format, *args)
        }
    }
}
