/*
 * Passes each level's message to the matching android.util.Log call, using the tag's string as the
 * logcat tag and returning the byte count that call reports.
 */
package unnamed

import com.rennovel.foundation.log.Log

/**
 * Writes log messages to logcat under the tag's name.
 */
class LogcatListener : LogSink {
    /**
     * Trace maps to logcat's verbose level.
     */
    override fun writeTrace(tag: Log.Tag, msg: String) = android.util.Log.v(tag.string, msg)
    override fun writeDebug(tag: Log.Tag, msg: String) = android.util.Log.d(tag.string, msg)
    override fun writeInfo(tag: Log.Tag, msg: String) = android.util.Log.i(tag.string, msg)
    override fun writeWarn(tag: Log.Tag, msg: String) = android.util.Log.w(tag.string, msg)
    override fun writeError(tag: Log.Tag, msg: String) = android.util.Log.e(tag.string, msg)
}
