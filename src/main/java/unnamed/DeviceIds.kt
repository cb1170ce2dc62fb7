package unnamed

import java.util.UUID

/**
 * Ids for BI: the device's (its serial), and new random ones for sessions and events.
 */
object DeviceIds {
    @JvmStatic
    fun getDeviceId(): String = DevicePerformanceChecker.deviceSerial

    @JvmStatic
    fun createSessionId(): String = UUID.randomUUID().toString()

    @JvmStatic
    fun newId(): String = UUID.randomUUID().toString()
}
