package unnamed

import com.rennovel.foundation.log.Log

/**
 * Holds the app's one log dispatcher; log sinks (such as the file logger) are added to its
 * listeners.
 */
object DebugLog {
    @JvmField
    val dispatcher: LogSettings = LogSettings()

    @JvmStatic
    fun log(message: String) = Logger.debug(Log.Tag.Debug, message)
}
