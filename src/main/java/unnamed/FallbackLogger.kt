package unnamed

import com.rennovel.foundation.log.Log

/**
 * Keeps every log call, filtered or not, in LogBuffer's ring of recent entries, unformatted.
 */
class FallbackLogger {
    fun log(priority: Int, tag: Log.Tag, format: String, args: Array<out Any?>) {
        val ring = LogBuffer.instance.ring
        val entry = ring.entries[ring.position.getAndIncrement() and 0x3ff]
        synchronized(entry) {
            entry.priority = priority
            entry.tag = tag
            entry.format = format
            entry.args = args
            entry.timestamp = System.currentTimeMillis()
        }
    }
}
