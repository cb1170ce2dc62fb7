package unnamed

import com.rennovel.foundation.log.Log

/**
 * Receives the log messages that pass LogSettings' level and tag filter.
 */
interface LogSink {
    fun writeTrace(tag: Log.Tag, msg: String): Int
    fun writeDebug(tag: Log.Tag, msg: String): Int
    fun writeInfo(tag: Log.Tag, msg: String): Int
    fun writeWarn(tag: Log.Tag, msg: String): Int
    fun writeError(tag: Log.Tag, msg: String): Int
}
