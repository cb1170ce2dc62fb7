/*
 * Applies new peer settings to a connection and shifts each open stream's write window by the
 * change in getSize() between the old and new settings. Holding the writer lock and then the
 * connection lock, it merges the settings, stores them as peerSettings, copies the streams and
 * schedules a SettingsTask. Still holding the writer lock, it passes the settings to the writer
 * and fails the connection on IOException. The window change is applied after both locks are
 * released, taking one stream lock at a time.
 */
package unnamed

import java.io.IOException
import kotlin.jvm.internal.Ref

class ApplySettingsTask(
    name: String,
    private val connection: ReaderLoop,
    private val settings: Settings2
) : NamedMetric(name, true) {

    /**
     * Fixed at false, so the merge branch below runs on every call.
     */
    private val isClient: Boolean = false

    override fun computeValue(): Long {
        var newSettings = settings
        val newSettings2 = Ref.ObjectRef<Any?>()
        var adjustWindowDelta: Long = 0L
        var streams: Array<Http2Stream>? = null

        val h2 = connection.connection
        // The writer lock is always taken before the connection lock, and applySettings runs after
        // the connection lock is released but while the writer lock is still held.
        synchronized(h2.writer) {
            synchronized(h2) {
                val oldSettings = h2.peerSettings
                if (!isClient) {
                    // The combined settings start from the old peer settings, and then the
                    // incoming settings are merged on top.
                    val combined = Settings2()
                    combined.merge(oldSettings)
                    combined.merge(newSettings)
                    newSettings = combined
                }
                newSettings2.element = newSettings

                // For example, new size 65535 and old size 16384 give a delta of 49151. Streams
                // are copied only when the delta is nonzero and some exist, so the loop below can
                // run without the connection lock.
                adjustWindowDelta = newSettings.getSize().toLong() - oldSettings.getSize().toLong()
                if (adjustWindowDelta != 0L && h2.streams.isNotEmpty()) {
                    streams = h2.streams.values.toTypedArray<Http2Stream>()
                } else {
                    streams = null
                }

                h2.peerSettings = newSettings2.element as Settings2
                val name = h2.connectionName + " onSettings"
                // The task gets the same ObjectRef holding the stored settings and is scheduled
                // with zero delay.
                h2.queue.schedule(SettingsTask(name, h2, newSettings2, 0), 0L)
            }
            try {
                h2.writer.applySettings(newSettings2.element as Settings2)
            } catch (e: IOException) {
                h2.failConnection(e)
            }
        }

        val streamsArray = streams
        if (streamsArray != null) {
            for (stream in streamsArray) {
                synchronized(stream) {
                    // A positive delta widens the window and wakes threads waiting on this
                    // stream's monitor; a negative one only shrinks it.
                    stream.writeWindow += adjustWindowDelta
                    if (adjustWindowDelta > 0) {
                        (stream as java.lang.Object).notifyAll()
                    }
                }
            }
        }
        // The result is always -1.
        return -1L
    }
}
