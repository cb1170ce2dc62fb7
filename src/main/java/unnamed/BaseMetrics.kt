package unnamed

import com.squareup.moshi.Json

/**
 * A set of measurements the app reports with its BI data (NetworkMetrics): which device and app
 * version measured them, and when.
 */
abstract class BaseMetrics {
    @Json(name = "device_id")
    var deviceId: String = DevicePerformanceChecker.deviceSerial

    var version: String = AppConfig.versionName

    var timestamp: String = DateTimeUtils.currentTimestamp()

    var platform: String = "android"

    var type: String = this::class.java.simpleName
}
