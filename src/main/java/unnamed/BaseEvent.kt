package unnamed

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.Json as dq5
import java.util.UUID

abstract class BaseEvent : Trackable {
    @dq5(name = "uid")
    open var uid: String? = BiEventAggregator.userId ?: "unknown"

    @dq5(name = "user_type")
    open var userType: UserType? = null

    @dq5(name = "group_name")
    var groupName: String? = null

    @dq5(name = "channel")
    var channel: String? = null

    @dq5(name = "version")
    var version: String = AppConfig.versionName

    @dq5(name = "device_id")
    open var deviceId: String? = DevicePerformanceChecker.deviceSerial

    @dq5(name = "timestamp")
    var timestamp: String = DateTimeUtils.currentTimestamp()

    @dq5(name = "platform")
    var platform: String = "android"

    @dq5(name = "country_name")
    open var countryName: String? = LocationHolder.geoLocation?.country

    /**
     * This is the runtime subclass's simple name, not "BaseEvent".
     */
    @dq5(name = "type")
    override var type: String = this::class.java.simpleName

    @dq5(name = "current_page")
    open var currentPage: String? = null

    @dq5(name = "user_tags")
    var userTags: Set<String>? = null

    override val yearAndMonth: String
        get() = timestamp.substring(0, 7)

    override val customizedIndex: String?
        get() = null

    internal val uuid by lazy { UUID.randomUUID().toString() }

    /**
     * Reading uuid here forces the lazy value at construction, so id starts as one random UUID per
     * instance.
     */
    override var id: String = uuid

    override val parentId: String?
        get() = null
}
