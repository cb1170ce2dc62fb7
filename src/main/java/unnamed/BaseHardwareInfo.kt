package unnamed

import android.content.Context
import android.os.Build

/**
 * A piece of the device's hardware description; type names which one. Each carries the device it
 * was taken on and when, read at construction.
 */
abstract class BaseHardwareInfo {
    open var type: String = this::class.java.simpleName

    open val id: String
        get() = "$type-$deviceId"

    var codeName: String = Build.DEVICE
    var manufacturer: String = Build.MANUFACTURER
    var model: String = Build.MODEL
    var deviceName: String = DeviceNameCache.getDeviceName()
    var deviceId: String = DevicePerformanceChecker.deviceSerial
    var version: String = AppConfig.versionName
    var timestamp: String = DateTimeUtils.currentTimestamp()
    var platform: String = "android"

    /**
     * Reads this piece from the device; without a context it keeps what it holds.
     */
    open fun collect(context: Context?) {}
}
