/*
 * Supplies the shared fields of tracked events, each serialized by Moshi under its @Json name,
 * with defaults read from app-wide holders once when an instance is built.
 */
package unnamed

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.Json
import java.util.UUID

abstract class BaseEvent : Trackable {
    /**
     * Falls back to "unknown" when no user id is set.
     */
    @Json(name = "uid")
    open var uid: String? = BiEventAggregator.userId ?: "unknown"

    @Json(name = "user_type")
    open var userType: UserType? = null

    @Json(name = "group_name")
    var groupName: String? = null

    @Json(name = "channel")
    var channel: String? = null

    @Json(name = "version")
    var version: String = AppConfig.versionName

    @Json(name = "device_id")
    open var deviceId: String? = DevicePerformanceChecker.deviceSerial

    @Json(name = "timestamp")
    var timestamp: String = DateTimeUtils.currentTimestamp()

    @Json(name = "platform")
    var platform: String = "android"

    @Json(name = "country_name")
    open var countryName: String? = LocationHolder.geoLocation?.country

    /**
     * Defaults to the concrete subclass's simple name.
     */
    @Json(name = "type")
    override var type: String = this::class.java.simpleName

    @Json(name = "current_page")
    open var currentPage: String? = null

    @Json(name = "user_tags")
    var userTags: Set<String>? = null

    /**
     * The first seven characters of timestamp; a shorter timestamp makes substring throw.
     */
    override val yearAndMonth: String
        get() = timestamp.substring(0, 7)

    override val customizedIndex: String?
        get() = null

    internal val uuid by lazy { UUID.randomUUID().toString() }

    /**
     * Initializing id reads uuid, so each event gets its own random id and uuid keeps that value.
     */
    override var id: String = uuid

    override val parentId: String?
        get() = null
}
