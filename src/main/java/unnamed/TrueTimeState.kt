package unnamed

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * The last good NTP reply: the true time then (ms since the epoch), the device's elapsed realtime
 * then, and whether there is one.
 */
class TrueTimeState(
    val cachedSntpTime: AtomicLong,
    val cachedDeviceUptime: AtomicLong,
    val initialized: AtomicBoolean,
) {
    /**
     * Takes a reply's slots (0 originate, 1 receive, 2 transmit, 3 reply time on the device clock, 7
     * elapsed realtime at the reply): the clock offset is the mean of the two one-way differences.
     */
    fun update(times: LongArray) {
        val offset = ((times[1] - times[0]) + (times[2] - times[3])) / 2
        cachedSntpTime.set(times[3] + offset)
        cachedDeviceUptime.set(times[7])
    }

    companion object {
        /** Seconds from 1900, where NTP time starts, to 1970. */
        private const val OFFSET_1900_TO_1970 = 2_208_988_800L

        /** An NTP timestamp (32-bit seconds since 1900, 32-bit fraction) at [offset], in ms since 1970. */
        fun readTimestamp(buffer: ByteArray, offset: Int): Long {
            val seconds = readFixedPoint(buffer, offset)
            val fraction = readFixedPoint(buffer, offset + 4)
            return (seconds - OFFSET_1900_TO_1970) * 1000 + fraction * 1000 / 0x1_0000_0000L
        }

        /** The unsigned big-endian 32-bit value at [offset]. */
        fun readFixedPoint(buffer: ByteArray, offset: Int): Long {
            var value = 0L
            for (i in 0 until 4) {
                value = (value shl 8) or (buffer[offset + i].toLong() and 0xff)
            }
            return value
        }

        /** Writes [time] (ms since 1970) as the request's transmit timestamp, bytes 40 to 47. */
        fun writeTimestamp(time: Long, buffer: ByteArray) {
            val seconds = time / 1000 + OFFSET_1900_TO_1970
            val fraction = time % 1000 * 0x1_0000_0000L / 1000
            for (i in 0 until 4) {
                buffer[40 + i] = (seconds shr (24 - 8 * i)).toByte()
                buffer[44 + i] = (fraction shr (24 - 8 * i)).toByte()
            }
        }
    }
}
