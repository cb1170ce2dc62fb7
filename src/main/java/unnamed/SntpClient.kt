/*
 * Asks an NTP server over UDP for the current time, checks the reply and records the result in
 * shared state that is then persisted. requestTime does nothing when isCacheValid is true.
 * Otherwise it sends one 48-byte client packet and reads the server timestamps. It rejects replies
 * that fail the root delay, dispersion, mode, stratum, leap or round-trip checks, and on success
 * sets stats.initialized and passes the collected times to stats.update. The network exchange is
 * serialized on stats, and the save to cache on the class object.
 */
package unnamed

import android.os.SystemClock
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

object SntpClient {
    const val KEY_CACHED_BOOT_TIME = "com.instacart.library.truetime.cached_boot_time"
    const val KEY_CACHED_DEVICE_UPTIME = "com.instacart.library.truetime.cached_device_uptime"
    const val KEY_CACHED_SNTP_TIME = "com.instacart.library.truetime.cached_sntp_time"
    private const val ORIGINATE_TIME_OFFSET = 24
    private const val RECEIVE_TIME_OFFSET = 32
    private const val TRANSMIT_TIME_OFFSET = 40
    private const val NTP_PACKET_SIZE = 48
    private const val NTP_PORT = 123
    private const val NTP_MODE_CLIENT = 3
    private const val NTP_MODE_SERVER = 4
    private const val NTP_MODE_BROADCAST = 5
    private const val NTP_VERSION = 3
    private const val MAX_REASONABLE_DELAY = 10000
    private const val ROOT_DELAY_OFFSET = 4
    private const val ROOT_DISPERSION_OFFSET = 8
    private const val NTP_MODE_MASK = 0x7
    /**
     * requestTime reads this once into a local before taking the lock, so a change during a
     * request does not affect that request.
     */
    internal var ntpHost = "1.us.pool.ntp.org"
    val cache = CacheHolder()
    /**
     * Its initialized flag makes isCacheValid skip the stored values entirely.
     */
    val stats = TrueTimeState(AtomicLong(), AtomicLong(), AtomicBoolean(false))

    /**
     * Does nothing when no store is attached. It does not reset stats.initialized, so after one
     * successful request in this process isCacheValid still returns true.
     */
    internal fun clearCache(){
        val store = cache.store
        if (store != null) {
            val editor = store.sharedPreferences.edit()
            editor.remove(KEY_CACHED_BOOT_TIME)
            editor.remove(KEY_CACHED_DEVICE_UPTIME)
            editor.remove(KEY_CACHED_SNTP_TIME)
            editor.apply()
        }
    }

    /**
     * Returns true once a request has succeeded in this process. Otherwise it needs a store with a
     * nonzero saved boot time, then compares elapsed realtime with the saved uptime; a missing
     * uptime reads as 0 and passes.
     */
    fun isCacheValid(): Boolean {
        if (!stats.initialized.get()) {
            val store = cache.store ?: return false
            val cachedBootTime = store.sharedPreferences.getLong(KEY_CACHED_BOOT_TIME, 0L)
            if (cachedBootTime == 0L) return false
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val cachedDeviceUptime = cache.store?.sharedPreferences?.getLong(KEY_CACHED_DEVICE_UPTIME, 0L) ?: 0L
            return elapsedRealtime >= cachedDeviceUptime
        }
        return true
    }


    @Throws(IOException::class)
    fun requestTime() {
        val ntpServerHost = ntpHost
        if (!isCacheValid()) {
            synchronized(stats) {
                var socket: DatagramSocket? = null
                try {
                    val buffer = ByteArray(NTP_PACKET_SIZE)
                    val address = InetAddress.getByName(ntpServerHost)
                    val request = DatagramPacket(buffer, buffer.size, address, NTP_PORT)
                    // The first byte packs mode and version: 3 or (3 shl 3) = 3 + 24 = 27, with
                    // the two leap bits left at zero.
                    buffer[0] = (NTP_MODE_CLIENT or (NTP_VERSION shl 3)).toByte()
                    val requestTicks: Long = System.currentTimeMillis()
                    val requestTime: Long = SystemClock.elapsedRealtime()

                    // The wall-clock request time goes into the same buffer that the reply later
                    // overwrites.
                    TrueTimeState.writeTimestamp(requestTicks, buffer)
                    socket = DatagramSocket()
                    // Receive blocks at most 30 000 ms and then throws, which leaves requestTime
                    // as an IOException.
                    socket.soTimeout = socketTimeout
                    socket.send(request)

                    // Slots 0-3 hold the originate, receive, transmit and local response times.
                    // Slots 4-5 hold the raw root delay and dispersion, slot 6 the stratum and
                    // slot 7 the response's elapsed realtime. stats.update receives this layout.
                    val times = LongArray(8)
                    val response =
                        DatagramPacket(buffer, buffer.size)
                    socket.receive(response)

                    times[7] = SystemClock.elapsedRealtime() // responseTime

                    val responseTime: Long =
                        times[7]
                    val originateTime: Long = TrueTimeState.readTimestamp(
                        buffer,
                        ORIGINATE_TIME_OFFSET
                    )
                    val receiveTime: Long = TrueTimeState.readTimestamp(
                        buffer,
                        RECEIVE_TIME_OFFSET
                    )
                    val transmitTime: Long = TrueTimeState.readTimestamp(
                        buffer,
                        TRANSMIT_TIME_OFFSET
                    )
                    // Turns the monotonic round trip into wall-clock terms, so wall-clock changes
                    // mid-request do not skew it. Example: a request at wall 1 000 000 and elapsed
                    // 5 000, with the response at elapsed 5 200, gives 1 000 200.
                    val responseTicks: Long =
                        responseTime - requestTime + requestTicks
                    times[0] = originateTime
                    times[1] = receiveTime
                    times[2] = transmitTime
                    times[3] = responseTicks
                    // ROOT_DELAY_OFFSET (4) serves both as the packet offset and as the times
                    // slot.
                    times[ROOT_DELAY_OFFSET] = TrueTimeState.readFixedPoint(
                        buffer,
                        ROOT_DELAY_OFFSET
                    )
                    if (times[4] / 65.536 > maxRootDelay) {
                        throw TrueTimeException(
                            "Invalid response from NTP server. %s violation. %f [actual] > %f [expected]",
                            "root_delay",
                            (times[ROOT_DELAY_OFFSET] / 65.536).toFloat(),
                            maxRootDelay
                        )
                    }
                    times[5] = TrueTimeState.readFixedPoint(
                        buffer,
                        ROOT_DISPERSION_OFFSET
                    )
                    val dispersion: Double = times[5] / 65.536
                    if (dispersion > maxRootDispersion) {
                        throw TrueTimeException(
                            "Invalid response from NTP server. %s violation. %f [actual] > %f [expected]",
                            "root_dispersion",
                            dispersion.toFloat(),
                            maxRootDispersion
                        )
                    }
                    val mode =
                        buffer[0].toInt() and NTP_MODE_MASK
                    // Mode is the low three bits of byte 0, and only server (4) or broadcast (5)
                    // is accepted.
                    if (mode != NTP_MODE_SERVER && mode != NTP_MODE_BROADCAST) {
                        throw TrueTimeException("untrusted mode value for TrueTime: $mode")
                    }
                    val stratum =
                        buffer[1].toInt() and 0xff
                    times[6] = stratum.toLong()
                    // Stratum 0 and anything above 15 is rejected.
                    if (stratum < 1 || stratum > 15) {
                        throw TrueTimeException("untrusted stratum value for TrueTime: $stratum")
                    }
                    // The leap indicator is the top two bits of byte 0, and the value 3 rejects
                    // the reply.
                    val leap =
                        buffer[0].toInt() shr 6 and 0b11 // NTP_LEAP_INDICATOR_MASK
                    if (leap == 3) {
                        throw TrueTimeException("unsynchronized server responded for TrueTime")
                    }
                    // Delay is the total round trip minus the server's processing time. Example:
                    // originate 1000, receive 1040, transmit 1050 and response 1100 give |100 -
                    // 10| = 90, which is under the 750 limit.
                    val delay: Double = Math.abs(responseTicks - originateTime - (transmitTime - receiveTime)).toDouble()
                    if (delay >= maxResponseDelay) {
                        throw TrueTimeException(
                            "%s too large for comfort %f [actual] >= %f [expected]",
                            "server_response_delay",
                            delay.toFloat(),
                            maxResponseDelay.toFloat()
                        )
                    }
                    // Rejects replies whose echoed originate time lies 10 000 or more from the
                    // current wall clock, in either direction.
                    val timeSinceRequest: Long =
                        Math.abs(originateTime - System.currentTimeMillis())
                    if (timeSinceRequest >= MAX_REASONABLE_DELAY) {
                        throw TrueTimeException("Request was sent more than " + MAX_REASONABLE_DELAY / 1000 + " seconds back " + timeSinceRequest)
                    }
                    // The flag is set just before update, so only a reply that passes every check
                    // marks the state initialized.
                    stats.initialized.set(true)
                    stats.update(times)
                } finally {
                    socket?.close()
                }
            }
            // Any exception above leaves requestTime before this point, so only a successful
            // exchange is saved.
            synchronized(SntpClient::class.java) {
                if (stats.initialized.get()) {
                    cache.save(stats)
                }
            }
        }
    }

    /**
     * Thresholds for the reply checks: root delay and dispersion fail only when strictly greater,
     * while a delay equal to maxResponseDelay already fails.
     */
    val maxRootDelay = 100.0f
    val maxRootDispersion = 100.0f
    val maxResponseDelay = 750
    val socketTimeout = 30 * 1000
}
