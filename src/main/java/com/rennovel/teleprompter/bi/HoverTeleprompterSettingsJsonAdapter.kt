/*
 * Converts HoverTeleprompterSettings to and from JSON objects keyed by snake_case names, using
 * Moshi adapters resolved once per adapter instance for each value type. Reading collects each
 * known key into a local variable and throws when a required value is null or absent. It also
 * records in a bit mask which defaulted constructor parameters were seen, and that mask chooses
 * between the plain constructor and a defaults constructor found by reflection, whose lookup is
 * cached across calls. Properties outside the constructor are assigned afterwards, so a value
 * replaces what construction set only when its key was present. Writing emits every property in
 * one fixed order.
 */
package com.rennovel.teleprompter.bi

import com.rennovel.foundation.network.response.UserType
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Uses the Moshi instance only while constructing, to resolve the delegate adapters below; the
 * only state later calls share is the cached constructor.
 */
class HoverTeleprompterSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<HoverTeleprompterSettings>() {
    /**
     * Filled on the first read that misses a defaulted key and reused afterwards; volatile so a
     * store from one thread is seen by others, and concurrent first reads at worst repeat the
     * reflective lookup.
     */
    @Volatile
    private var constructorCache: Constructor<HoverTeleprompterSettings>? = null

    /**
     * Each name's index is the branch number in fromJson's when, so reordering or inserting a name
     * means renumbering those branches; selectName returns -1 for any key not listed here.
     */
    private val options: Options = Options.of(
        "session_id",
        "mode",
        "project_id",
        "orientation",
        "pause_count",
        "restart_click",
        "prompting_duration",
        "end_pattern",
        "set_match_start_count",
        "scroll_speed",
        "channel",
        "country_name",
        "current_page",
        "device_id",
        "group_name",
        "id",
        "platform",
        "timestamp",
        "type",
        "uid",
        "user_tags",
        "user_type",
        "version",
    )

    /**
     * Shared by every non-null string key; fromJson pairs it with unexpectedNull, so a JSON null
     * for such a key fails instead of being stored.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "sessionId"
    )

    /**
     * Primitive int adapter shared by orientation, pause_count, prompting_duration and
     * set_match_start_count.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "orientation"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "restartClick"
    )

    /**
     * Boxed Integer type, so scroll_speed can be JSON null and stays nullable from reading through
     * construction.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "scrollSpeed"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "channel"
    )

    /**
     * Parameterized Set<String> type, so user_tags is read as a set and repeated tags collapse
     * into one entry.
     */
    private val userTagsAdapter: JsonAdapter<Set<String>?> = moshi.adapter(
        Types.newParameterizedType(
            Set::class.java,
            String::class.java,
        ),
        emptySet(),
        "userTags"
    )

    private val userTypeAdapter: JsonAdapter<UserType> = moshi.adapter(
        UserType::class.java,
        emptySet(),
        "userType"
    )

    /**
     * Expects the reader to be positioned at an object and consumes it up to its closing brace.
     */
    override fun fromJson(reader: JsonReader): HoverTeleprompterSettings {
        reader.beginObject()
        var sessionId: String? = null
        var mode: String? = null
        var projectId: String? = null
        // Placeholders for defaulted parameters: while a key is missing its mask bit stays set,
        // and the defaults constructor then uses the declared default instead of this value.
        var orientation: Int? = 0
        var pauseCount: Int? = 0
        var restartClick: Boolean? = false
        var duration: Int? = 0
        var endPattern: String? = null
        var setMatchStartCount: Int? = 0
        var scrollSpeed: Int? = null
        var channel: String? = null
        // These flags tell an absent key from a key explicitly set to null, so an explicit null
        // still overwrites the property while a missing key leaves the value construction gave it.
        var setChannel: Boolean? = null
        var countryName: String? = null
        var setCountryName: Boolean? = null
        var currentPage: String? = null
        var setCurrentPage: Boolean? = null
        var deviceId: String? = null
        var setDeviceId: Boolean? = null
        var groupName: String? = null
        var setGroupName: Boolean? = null
        var id: String? = null
        var platform: String? = null
        var timestamp: String? = null
        var type: String? = null
        var uid: String? = null
        var setUid: Boolean? = null
        var userTags: Set<String>? = null
        var setUserTags: Boolean? = null
        var userType: UserType? = null
        var setUserType: Boolean? = null
        var version: String? = null
        // Each defaulted constructor parameter clears its bit once it was read
        var mask0: Int = -1
        // Bit n belongs to constructor parameter n counted from zero, from orientation at bit 3 to
        // scroll_speed at bit 9; once all seven are read, 0x3F8 is cleared from -1, leaving -1017.
        // A key that appears twice just overwrites the earlier local.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Required keys throw as soon as their value is JSON null; an absent required
                    // key is detected only after the loop.
                    sessionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "sessionId",
                        "session_id",
                        reader,
                    )
                }

                1 -> {
                    mode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "mode",
                        "mode",
                        reader,
                    )
                }

                2 -> {
                    projectId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "projectId",
                        "project_id",
                        reader,
                    )
                }

                3 -> {
                    orientation = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "orientation",
                        "orientation",
                        reader,
                    )
                    mask0 = mask0 and 0x00000008.inv()
                }

                4 -> {
                    pauseCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "pauseCount",
                        "pause_count",
                        reader,
                    )
                    mask0 = mask0 and 0x00000010.inv()
                }

                5 -> {
                    restartClick = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "restartClick",
                        "restart_click",
                        reader,
                    )
                    mask0 = mask0 and 0x00000020.inv()
                }

                6 -> {
                    duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "duration",
                        "prompting_duration",
                        reader,
                    )
                    mask0 = mask0 and 0x00000040.inv()
                }

                7 -> {
                    endPattern = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "endPattern",
                        "end_pattern",
                        reader,
                    )
                    mask0 = mask0 and 0x00000080.inv()
                }

                8 -> {
                    setMatchStartCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "setMatchStartCount",
                        "set_match_start_count",
                        reader,
                    )
                    mask0 = mask0 and 0x00000100.inv()
                }

                9 -> {
                    // No null check here: scroll_speed accepts null and its bit is cleared even
                    // then, so an explicit null replaces the constructor default.
                    scrollSpeed = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000200.inv()
                }

                10 -> {
                    channel = nullableStringAdapter.fromJson(reader)
                    setChannel = true
                }

                11 -> {
                    countryName = nullableStringAdapter.fromJson(reader)
                    setCountryName = true
                }

                12 -> {
                    currentPage = nullableStringAdapter.fromJson(reader)
                    setCurrentPage = true
                }

                13 -> {
                    deviceId = nullableStringAdapter.fromJson(reader)
                    setDeviceId = true
                }

                14 -> {
                    groupName = nullableStringAdapter.fromJson(reader)
                    setGroupName = true
                }

                15 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader,
                    )
                }

                16 -> {
                    platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "platform",
                        "platform",
                        reader,
                    )
                }

                17 -> {
                    timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "timestamp",
                        "timestamp",
                        reader,
                    )
                }

                18 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "type",
                        "type",
                        reader,
                    )
                }

                19 -> {
                    uid = nullableStringAdapter.fromJson(reader)
                    setUid = true
                }

                20 -> {
                    userTags = userTagsAdapter.fromJson(reader)
                    setUserTags = true
                }

                21 -> {
                    // Read without a null check, so an explicit null user_type is stored through
                    // the flag below.
                    userType = userTypeAdapter.fromJson(reader)
                    setUserType = true
                }

                22 -> {
                    version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "version",
                        "version",
                        reader,
                    )
                }

                -1 -> {
                    // An unknown key is skipped together with its value, so extra fields never
                    // make the read fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All defaulted parameters present: call the constructor directly, else use the synthetic defaults constructor
        val localResult: HoverTeleprompterSettings = if (mask0 == -1017) {
            // The casts here cannot fail, because a cleared bit means that local was assigned a
            // non-null value in the loop.
            HoverTeleprompterSettings(
                sessionId ?: throw Util.missingProperty("sessionId", "session_id", reader),
                mode ?: throw Util.missingProperty("mode", "mode", reader),
                projectId ?: throw Util.missingProperty("projectId", "project_id", reader),
                orientation as Int,
                pauseCount as Int,
                restartClick as Boolean,
                duration as Int,
                endPattern as String,
                setMatchStartCount as Int,
                scrollSpeed
            )
        } else {
            // Example: a payload without orientation leaves bit 3 set, so mask0 is -1009 and this
            // path runs, letting the constructor supply orientation's default. The looked-up
            // signature ends with the mask int and the marker type that a Kotlin defaults
            // constructor takes.
            val localConstructor: Constructor<HoverTeleprompterSettings> = this.constructorCache
                ?: HoverTeleprompterSettings::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType!!,
                    Int::class.javaPrimitiveType!!,
                    Boolean::class.javaPrimitiveType!!,
                    Int::class.javaPrimitiveType!!,
                    String::class.java,
                    Int::class.javaPrimitiveType!!,
                    Int::class.javaObjectType,
                    Int::class.javaPrimitiveType!!,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).apply { constructorCache = this }
            // The three required strings are checked again here, and the trailing null fills the
            // marker slot.
            localConstructor.newInstance(
                sessionId
                    ?: throw Util.missingProperty("sessionId", "session_id", reader),
                mode ?: throw Util.missingProperty("mode", "mode", reader),
                projectId
                    ?: throw Util.missingProperty("projectId", "project_id", reader),
                orientation,
                pauseCount,
                restartClick,
                duration,
                endPattern,
                setMatchStartCount,
                scrollSpeed,
                mask0,
                null
            )
        }
        // These assignments follow the flags, so an absent key keeps whatever value construction
        // set.
        if (setChannel == true) {
            localResult.channel = channel
        }
        if (setCountryName == true) {
            localResult.countryName = countryName
        }
        if (setCurrentPage == true) {
            localResult.currentPage = currentPage
        }
        if (setDeviceId == true) {
            localResult.deviceId = deviceId
        }
        if (setGroupName == true) {
            localResult.groupName = groupName
        }
        // These non-null strings use elvis instead: an absent key keeps the existing value, and
        // null cannot arrive here because the loop throws on it.
        localResult.id = id ?: localResult.id
        localResult.platform = platform ?: localResult.platform
        localResult.timestamp = timestamp ?: localResult.timestamp
        localResult.type = type ?: localResult.type
        if (setUid == true) {
            localResult.uid = uid
        }
        if (setUserTags == true) {
            localResult.userTags = userTags
        }
        if (setUserType == true) {
            localResult.userType = userType
        }
        localResult.version = version ?: localResult.version
        return localResult
    }

    override fun toJson(writer: JsonWriter, value: HoverTeleprompterSettings?) {
        // To write null, the caller must wrap this adapter with nullSafe(); otherwise a null value
        // fails here before anything is written.
        val nonNullValue: HoverTeleprompterSettings = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Every property is written, nullable ones included; whether null values actually appear
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("session_id")
        stringAdapter.toJson(writer, nonNullValue.sessionId)
        writer.name("mode")
        stringAdapter.toJson(writer, nonNullValue.mode)
        writer.name("project_id")
        stringAdapter.toJson(writer, nonNullValue.projectId)
        writer.name("orientation")
        intAdapter.toJson(writer, nonNullValue.orientation)
        writer.name("pause_count")
        intAdapter.toJson(writer, nonNullValue.pauseCount)
        writer.name("restart_click")
        booleanAdapter.toJson(writer, nonNullValue.restartClick)
        writer.name("prompting_duration")
        intAdapter.toJson(writer, nonNullValue.duration)
        writer.name("end_pattern")
        stringAdapter.toJson(writer, nonNullValue.endPattern)
        writer.name("set_match_start_count")
        intAdapter.toJson(writer, nonNullValue.setMatchStartCount)
        writer.name("scroll_speed")
        nullableIntAdapter.toJson(writer, nonNullValue.scrollSpeed)
        writer.name("channel")
        nullableStringAdapter.toJson(writer, nonNullValue.channel)
        writer.name("country_name")
        nullableStringAdapter.toJson(writer, nonNullValue.countryName)
        writer.name("current_page")
        nullableStringAdapter.toJson(writer, nonNullValue.currentPage)
        writer.name("device_id")
        nullableStringAdapter.toJson(writer, nonNullValue.deviceId)
        writer.name("group_name")
        nullableStringAdapter.toJson(writer, nonNullValue.groupName)
        writer.name("id")
        stringAdapter.toJson(writer, nonNullValue.id)
        writer.name("platform")
        stringAdapter.toJson(writer, nonNullValue.platform)
        writer.name("timestamp")
        stringAdapter.toJson(writer, nonNullValue.timestamp)
        writer.name("type")
        stringAdapter.toJson(writer, nonNullValue.type)
        writer.name("uid")
        nullableStringAdapter.toJson(writer, nonNullValue.uid)
        writer.name("user_tags")
        userTagsAdapter.toJson(writer, nonNullValue.userTags)
        writer.name("user_type")
        userTypeAdapter.toJson(writer, nonNullValue.userType)
        writer.name("version")
        stringAdapter.toJson(writer, nonNullValue.version)
        writer.endObject()
    }

    /**
     * The builder capacity 47 equals the length of the fixed text.
     */
    override fun toString(): String = StringBuilder(47).append("GeneratedJsonAdapter(HoverTeleprompterSettings)").toString()
}
