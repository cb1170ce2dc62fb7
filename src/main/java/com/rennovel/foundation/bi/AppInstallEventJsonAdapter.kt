/*
 * Converts AppInstallEvent to and from a flat JSON object for Moshi, covering both its own fields
 * and those inherited from ClientInfoBase. fromJson first collects every recognised key into
 * locals. It then builds the event through the Kotlin constructor or, by reflection, through the
 * synthetic default-arguments constructor, and finally copies the locals onto the instance as
 * property writes. A bit mask records which constructor arguments were read, and per-field flags
 * record which nullable properties were present, so absent keys keep the defaults set at
 * construction. toJson writes every key in options order; session is neither read nor written.
 */
package com.rennovel.foundation.bi

import com.rennovel.foundation.network.response.UserType
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AppInstallEventJsonAdapter(moshi: Moshi) : JsonAdapter<AppInstallEvent>() {
    /**
     * The index of each name is what selectName returns, so the numbered branches in fromJson
     * depend on this exact order; adding or moving a key means renumbering them. session has no
     * entry here, so a session key in the input falls into the skip branch.
     */
    private val options: Options = Options.of(
        "upgrade",
        "api_level",
        "os_inc_version",
        "id",
        "type",
        "settings",
        "ip_addr",
        "local_ip_addr",
        "version_code",
        "device_name",
        "os_version",
        "locale",
        "locale_country",
        "locale_language",
        "ip_city",
        "ip_region",
        "ip_country",
        "uid",
        "user_type",
        "device_id",
        "group_name",
        "version",
        "timestamp",
        "platform",
        "country_name",
        "user_tags",
        "current_page",
        "channel"
    )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "upgrade")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "apiLevel")

    /**
     * nullableStringAdapter and stringAdapter resolve the same String type. Only their callers
     * differ: a null from stringAdapter is treated as an error, while a null from
     * nullableStringAdapter is stored.
     */
    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "osIncVersion")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val settingsAdapter: JsonAdapter<AppInstallEvent.Settings> =
        moshi.adapter(AppInstallEvent.Settings::class.java, emptySet(), "settings")

    private val userTypeAdapter: JsonAdapter<UserType> =
        moshi.adapter(UserType::class.java, emptySet(), "userType")

    private val setOfStringAdapter: JsonAdapter<Set<String>> =
        moshi.adapter(
            Types.newParameterizedType(Set::class.java, String::class.java),
            emptySet(),
            "userTags"
        )

    @Volatile
    private var constructorRef_AppInstallEvent: Constructor<AppInstallEvent>? = null

    override fun fromJson(reader: JsonReader): AppInstallEvent {
        // Holds upgrade until construction; false matches the property default when the key is
        // absent.
        var boolValue = false
        // Bit 0 stands for session and bit 1 for upgrade, following the constructor parameter
        // order; a set bit tells the synthetic constructor to use that parameter's default.
        // Starting at -1 marks both parameters as defaulted.
        var maskValue = -1

        var apiLevel: Int? = null
        var osIncVersion: String? = null
        // Each ...Set flag tells an absent key apart from an explicit JSON null. Only keys that
        // were present overwrite the instance, so a null in the JSON clears the property while a
        // missing key keeps its default.
        var osIncVersionSet = false
        var id: String? = null
        var type: String? = null
        var settings: AppInstallEvent.Settings? = null
        var locale: String? = null
        var localeCountry: String? = null
        var localeLanguage: String? = null
        var ipCity: String? = null
        var ipCitySet = false
        var ipRegion: String? = null
        var ipRegionSet = false
        var ipCountry: String? = null
        var ipCountrySet = false
        var uid: String? = null
        var uidSet = false
        var userType: UserType? = null
        var userTypeSet = false
        var deviceId: String? = null
        var deviceIdSet = false
        var groupName: String? = null
        var groupNameSet = false
        var version: String? = null
        var timestamp: String? = null
        var platform: String? = null
        var countryName: String? = null
        var countryNameSet = false
        var userTags: Set<String>? = null
        var userTagsSet = false
        var currentPage: String? = null
        var currentPageSet = false
        var channel: String? = null
        var channelSet = false
        var ipAddr: String? = null
        var ipAddrSet = false
        var localIpAddr: String? = null
        var versionCode: Int? = null
        var deviceName: String? = null
        var osVersion: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    boolValue = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "upgrade", "upgrade", reader
                        )
                    // Clearing bit 1 (value 2) makes the constructor take boolValue instead of the
                    // default; starting from -1, this gives -1 and not 2, which is -3.
                    maskValue = maskValue and 2.inv()
                }
                // Fields that are not constructor parameters are only stored here for now. A
                // required value that comes back null throws unexpectedNull, naming both the
                // Kotlin property and the JSON key.
                1 -> apiLevel = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "apiLevel", "api_level", reader
                    )
                2 -> {
                    osIncVersion = nullableStringAdapter.fromJson(reader)
                    osIncVersionSet = true
                }
                3 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id", "id", reader
                )
                4 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "type", "type", reader
                )
                5 -> settings = settingsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "settings", "settings", reader
                )
                6 -> {
                    ipAddr = nullableStringAdapter.fromJson(reader)
                    ipAddrSet = true
                }
                7 -> {
                    // The error names localIpAddress, which is the Kotlin property that receives
                    // this value after construction.
                    localIpAddr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "localIpAddress", "local_ip_addr", reader
                    )
                }
                8 -> {
                    versionCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "versionCode", "version_code", reader
                    )
                }
                9 -> {
                    deviceName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "deviceName", "device_name", reader
                    )
                }
                10 -> {
                    osVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "osVersion", "os_version", reader
                    )
                }
                11 -> locale = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "locale", "locale", reader
                    )
                12 -> localeCountry = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "country", "locale_country", reader
                )
                13 -> {
                    localeLanguage = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "language", "locale_language", reader
                        )
                }
                14 -> {
                    ipCity = nullableStringAdapter.fromJson(reader)
                    ipCitySet = true
                }
                15 -> {
                    ipRegion = nullableStringAdapter.fromJson(reader)
                    ipRegionSet = true
                }
                16 -> {
                    ipCountry = nullableStringAdapter.fromJson(reader)
                    ipCountrySet = true
                }
                17 -> {
                    uid = nullableStringAdapter.fromJson(reader)
                    uidSet = true
                }
                18 -> {
                    // userType is read without a null check, so an explicit null is stored as null
                    // once userTypeSet is true.
                    userType = userTypeAdapter.fromJson(reader)
                    userTypeSet = true
                }
                19 -> {
                    deviceId = nullableStringAdapter.fromJson(reader)
                    deviceIdSet = true
                }
                20 -> {
                    groupName = nullableStringAdapter.fromJson(reader)
                    groupNameSet = true
                }
                21 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "version", "version", reader
                )
                22 -> timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "timestamp", "timestamp", reader
                )
                23 -> platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "platform", "platform", reader
                )
                24 -> {
                    countryName = nullableStringAdapter.fromJson(reader)
                    countryNameSet = true
                }
                25 -> {
                    // user_tags is decoded as a Set of String; an explicit null is kept as null
                    // rather than rejected.
                    userTags = setOfStringAdapter.fromJson(reader)
                    userTagsSet = true
                }
                26 -> {
                    currentPage = nullableStringAdapter.fromJson(reader)
                    currentPageSet = true
                }
                27 -> {
                    channel = nullableStringAdapter.fromJson(reader)
                    channelSet = true
                }
                -1 -> {
                    // Unrecognised names, including session, are skipped together with their
                    // values, so the next hasNext and selectName calls start at a name.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> Unit
            }
        }
        reader.endObject()

        // A mask of -3 means only "upgrade" was read, so the session falls back to its default.
        val instance: AppInstallEvent = if (maskValue == -3) {
            AppInstallEvent(
                upgrade = boolValue
            )
        } else {
            // Any other mask takes this path. The synthetic constructor takes session, upgrade,
            // the mask and a DefaultConstructorMarker, and the mask tells it which arguments to
            // replace with defaults. The lookup result is stored in
            // constructorRef_AppInstallEvent, so later calls skip reflection.
            val constructor = constructorRef_AppInstallEvent ?: AppInstallEvent::class
                .java.getDeclaredConstructor(
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    constructorRef_AppInstallEvent = it
                }
            // Because session is never read, the mask can only be -1 here, so both defaults apply
            // and the null session and false upgrade passed in are ignored.
            constructor.newInstance(null, boolValue, maskValue, null)
        }

        // These property writes happen after construction, so they replace whatever the
        // constructor computed, including the id derived from session. The ?: keeps the
        // constructed value when the key was absent.
        instance.apiLevel = apiLevel ?: instance.apiLevel
        if (osIncVersionSet) instance.osIncVersion = osIncVersion
        instance.id = id ?: instance.id
        instance.type = type ?: instance.type
        instance.settings = settings ?: instance.settings
        // ip_addr maps to ipAddress; the JSON and Kotlin names also differ for local_ip_addr,
        // locale_country and locale_language.
        if (ipAddrSet) instance.ipAddress = ipAddr
        instance.localIpAddress = localIpAddr ?: instance.localIpAddress
        instance.versionCode = versionCode ?: instance.versionCode
        instance.deviceName = deviceName ?: instance.deviceName
        instance.osVersion = osVersion ?: instance.osVersion
        instance.locale = locale ?: instance.locale
        instance.country = localeCountry ?: instance.country
        instance.language = localeLanguage ?: instance.language
        if (ipCitySet) instance.ipCity = ipCity
        if (ipRegionSet) instance.ipRegion = ipRegion
        if (ipCountrySet) instance.ipCountry = ipCountry
        if (uidSet) instance.uid = uid
        if (userTypeSet) instance.userType = userType
        if (deviceIdSet) instance.deviceId = deviceId
        if (groupNameSet) instance.groupName = groupName
        instance.version = version ?: instance.version
        instance.timestamp = timestamp ?: instance.timestamp
        instance.platform = platform ?: instance.platform
        if (countryNameSet) instance.countryName = countryName
        if (userTagsSet) instance.userTags = userTags
        if (currentPageSet) instance.currentPage = currentPage
        if (channelSet) instance.channel = channel

        return instance
    }

    /**
     * Writes every property, including null ones. session is not written, so reading this output
     * back leaves session at its default while id is restored from the id key.
     */
    override fun toJson(writer: JsonWriter, value_: AppInstallEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("upgrade")
        booleanAdapter.toJson(writer, value_.upgrade)
        writer.name("api_level")
        intAdapter.toJson(writer, value_.apiLevel)
        writer.name("os_inc_version")
        nullableStringAdapter.toJson(writer, value_.osIncVersion)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("settings")
        settingsAdapter.toJson(writer, value_.settings)
        writer.name("ip_addr")
        nullableStringAdapter.toJson(writer, value_.ipAddress)
        writer.name("local_ip_addr")
        stringAdapter.toJson(writer, value_.localIpAddress)
        writer.name("version_code")
        intAdapter.toJson(writer, value_.versionCode)
        writer.name("device_name")
        stringAdapter.toJson(writer, value_.deviceName)
        writer.name("os_version")
        stringAdapter.toJson(writer, value_.osVersion)
        writer.name("locale")
        stringAdapter.toJson(writer, value_.locale)
        writer.name("locale_country")
        stringAdapter.toJson(writer, value_.country)
        writer.name("locale_language")
        stringAdapter.toJson(writer, value_.language)
        writer.name("ip_city")
        nullableStringAdapter.toJson(writer, value_.ipCity)
        writer.name("ip_region")
        nullableStringAdapter.toJson(writer, value_.ipRegion)
        writer.name("ip_country")
        nullableStringAdapter.toJson(writer, value_.ipCountry)
        writer.name("uid")
        nullableStringAdapter.toJson(writer, value_.uid)
        writer.name("user_type")
        userTypeAdapter.toJson(writer, value_.userType)
        writer.name("device_id")
        nullableStringAdapter.toJson(writer, value_.deviceId)
        writer.name("group_name")
        nullableStringAdapter.toJson(writer, value_.groupName)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value_.timestamp)
        writer.name("platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.name("country_name")
        nullableStringAdapter.toJson(writer, value_.countryName)
        writer.name("user_tags")
        setOfStringAdapter.toJson(writer, value_.userTags)
        writer.name("current_page")
        nullableStringAdapter.toJson(writer, value_.currentPage)
        writer.name("channel")
        nullableStringAdapter.toJson(writer, value_.channel)
        writer.endObject()
    }

    /**
     * The capacity 37 is exactly the length of the appended text, so the builder never has to
     * grow.
     */
    override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(AppInstallEvent)") }
}
