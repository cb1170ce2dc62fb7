package unnamed

import com.rennovel.foundation.log.Log

object LogPrinter {
    /** Writes [message] under [tag] at an android.util.Log [priority]. */
    @JvmStatic
    fun println(priority: Int, tag: Log.Tag, message: String) {
        DebugLog.dispatcher.logMessage(priority, tag, message)
    }
}

/** Writes a debug [message] under [tag]. */
fun logMessage(tag: Log.Tag, message: String) = LogPrinter.println(android.util.Log.DEBUG, tag, message)
