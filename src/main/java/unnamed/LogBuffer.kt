package unnamed

import com.rennovel.foundation.log.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

/**
 * The last 1024 log calls. position counts every write; the slot written is position & 0x3ff.
 */
class LogBuffer {
    val ring = Ring()

    class Ring {
        val position = AtomicInteger()
        val entries = Array(1024) { Entry() }
    }

    /**
     * A slot whose timestamp is 0 has never been written. The message is formatted when read.
     */
    class Entry {
        var timestamp = 0L
        var priority = 0
        var tag: Log.Tag? = null
        var format = ""
        var args: Array<out Any?> = emptyArray()

        @Synchronized
        override fun toString(): String {
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date(timestamp))
            val message = if (args.isEmpty()) format else String.format(format, *args)
            return "$time ${"VDIWEA".getOrElse(priority - 2) { '?' }}/$tag: $message"
        }
    }

    companion object {
        @JvmField
        val instance = LogBuffer()
    }
}
