/*
 * Converts ToolboxTeleprompterSettings to and from JSON objects with Moshi, mapping snake_case
 * keys such as font_size and echoless_mode onto the class's properties. fromJson first reads every
 * key into a local variable. It then builds the object from nine constructor arguments, either
 * with a direct call or through a cached reflective constructor that fills in defaults, and
 * afterwards assigns thirteen body properties. Presence is tracked in two ways: a bit mask for the
 * four constructor parameters that have defaults, and a boolean flag for each nullable body
 * property, so absent keys keep the class's own defaults. toJson writes all twenty-two keys in a
 * fixed order.
 */
package com.rennovel.teleprompter.bi

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class ToolboxTeleprompterSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<ToolboxTeleprompterSettings>() {
    /**
     * selectName returns the position of the matched key in this list, and the when branches in
     * fromJson are keyed by those positions. Adding or reordering a name here must be mirrored
     * there. A key not in the list yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("script_id", "font_size", "mirrored", "orientation", "echoless_mode", "duration", "set_match_start_count", "script_language", "is_voice_synced", "type", "channel", "country_name", "current_page", "device_id", "group_name", "id", "platform", "timestamp", "uid", "user_tags", "user_type", "version")

    /**
     * Shared by every non-null String property; when it reads a JSON null, the calling branch
     * turns that into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "scriptId")

    /**
     * One Int adapter serves font_size, orientation and set_match_start_count alike.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "characterSize")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "mirrored")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "duration")

    /**
     * Obtained for the same String type as stringAdapter, but callers keep its null results, so an
     * explicit JSON null reaches the property instead of raising an error.
     */
    private val stringOptionAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "scriptLanguage")

    /**
     * Reads user_tags as a JSON array into a Set<String>, so repeated tags collapse into one
     * entry.
     */
    private val stringSetAdapter: JsonAdapter<Set<String>?> = moshi.adapter(Types.newParameterizedType(Set::class.java, String::class.java), emptySet(), "userTags")

    private val userTypeAdapter: JsonAdapter<UserType?> = moshi.adapter(UserType::class.java, emptySet(), "userType")

    @Volatile
    private var constructor: Constructor<ToolboxTeleprompterSettings>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"ToolboxTeleprompterSettings"})"

    override fun fromJson(reader: JsonReader): ToolboxTeleprompterSettings {
        // Starts with every bit set; bits 0x20, 0x40, 0x80 and 0x100 stand for the constructor
        // parameters at positions 5 to 8 (duration, setMatchStartCount, scriptLanguage,
        // isVoiceSynced) and are cleared when their key is read. Example: if only duration is
        // absent, mask0 ends as -1 - 64 - 128 - 256 = -449, which forces the reflective path with
        // bit 0x20 still set.
        var mask0 = -1
        var scriptId: String? = null
        var characterSize: Int? = null
        var mirrored: Boolean? = null
        var orientation: Int? = null
        var longDistanceMode: Boolean? = null
        // Placeholder values; when the matching mask bit stays set, the defaults constructor
        // ignores them and uses the declared default.
        var duration: Long = 0
        var setMatchStartCount: Int = 0
        var isVoiceSynced: Boolean = false
        var scriptLanguage: String? = null
        var type: String? = null
        var channel: String? = null
        // Records that the key appeared, even with a null value, so that an explicit null can
        // overwrite a non-null default while an absent key leaves the default alone.
        var channelSet = false
        var countryName: String? = null
        var countryNameSet = false
        var currentPage: String? = null
        var currentPageSet = false
        var deviceId: String? = null
        var deviceIdSet = false
        var groupName: String? = null
        var groupNameSet = false
        var id: String? = null
        var platform: String? = null
        var timestamp: String? = null
        var uid: String? = null
        var uidSet = false
        var userTags: MutableSet<String>? = null
        var userTagsSet = false
        var userType: UserType? = null
        var userTypeSet = false
        var version: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key simply overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their whole values, including nested objects, are skipped
                    // without error.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a required field fails here with unexpectedNull; an absent
                    // key is reported later as missingProperty.
                    scriptId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scriptId", "script_id", reader)
                }
                1 -> {
                    characterSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("characterSize", "font_size", reader)
                }
                2 -> {
                    mirrored = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mirrored", "mirrored", reader)
                }
                3 -> {
                    orientation = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orientation", "orientation", reader)
                }
                4 -> {
                    longDistanceMode = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longDistanceMode", "echoless_mode", reader)
                }
                5 -> {
                    duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration", reader)
                    // Clears bit 5 so the constructor uses this value instead of its default for
                    // duration.
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    setMatchStartCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("setMatchStartCount", "set_match_start_count", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    // Null is accepted and still clears the bit, so an explicit null replaces any
                    // default for scriptLanguage.
                    scriptLanguage = stringOptionAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    isVoiceSynced = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isVoiceSynced", "is_voice_synced", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    // Absent is fine for type because the constructed default is kept, but an
                    // explicit null is rejected.
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                }
                10 -> {
                    channel = stringOptionAdapter.fromJson(reader)
                    channelSet = true
                }
                11 -> {
                    countryName = stringOptionAdapter.fromJson(reader)
                    countryNameSet = true
                }
                12 -> {
                    currentPage = stringOptionAdapter.fromJson(reader)
                    currentPageSet = true
                }
                13 -> {
                    deviceId = stringOptionAdapter.fromJson(reader)
                    deviceIdSet = true
                }
                14 -> {
                    groupName = stringOptionAdapter.fromJson(reader)
                    groupNameSet = true
                }
                15 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                16 -> {
                    platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform", "platform", reader)
                }
                17 -> {
                    timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                }
                18 -> {
                    uid = stringOptionAdapter.fromJson(reader)
                    uidSet = true
                }
                19 -> {
                    // toMutableSet copies the decoded set into a new mutable one; a JSON null
                    // leaves userTags null but still marks it as set.
                    userTags = stringSetAdapter.fromJson(reader)?.toMutableSet()
                    userTagsSet = true
                }
                20 -> {
                    userType = userTypeAdapter.fromJson(reader)
                    userTypeSet = true
                }
                21 -> {
                    version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                }
            }
        }
        reader.endObject()
        // -481 means every defaultable constructor parameter was present in the JSON
        return if (mask0 == -481) {
            // Fast path: every defaultable argument was read, so a plain constructor call is
            // enough; missing required fields throw before construction.
            @Suppress("UNCHECKED_CAST")
            ToolboxTeleprompterSettings(
                    scriptId = scriptId ?: throw Util.missingProperty("scriptId", "script_id", reader),
                    characterSize = characterSize ?: throw Util.missingProperty("characterSize", "font_size", reader),
                    mirrored = mirrored ?: throw Util.missingProperty("mirrored", "mirrored", reader),
                    orientation = orientation ?: throw Util.missingProperty("orientation", "orientation", reader),
                    longDistanceMode = longDistanceMode ?: throw Util.missingProperty("longDistanceMode", "echoless_mode", reader),
                    duration = duration,
                    setMatchStartCount = setMatchStartCount,
                    scriptLanguage = scriptLanguage,
                    isVoiceSynced = isVoiceSynced
                ).apply {
                // Non-null body properties fall back to the value the constructor already assigned
                // when the key was absent.
                this.type = type ?: this.type
                // Nullable body properties are assigned only when their key appeared, so a present
                // null is written while an absent key keeps the default.
                if (channelSet) {
                    this.channel = channel
                }
                if (countryNameSet) {
                    this.countryName = countryName
                }
                if (currentPageSet) {
                    this.currentPage = currentPage
                }
                if (deviceIdSet) {
                    this.deviceId = deviceId
                }
                if (groupNameSet) {
                    this.groupName = groupName
                }
                this.id = id ?: this.id
                this.platform = platform ?: this.platform
                this.timestamp = timestamp ?: this.timestamp
                if (uidSet) {
                    this.uid = uid
                }
                if (userTagsSet) {
                    this.userTags = userTags
                }
                if (userTypeSet) {
                    this.userType = userType
                }
                this.version = version ?: this.version
            }
        } else {
            // The parameter list must match the class's synthetic defaults constructor exactly:
            // the nine declared parameters, then one Int mask and the marker type. Changing the
            // primary constructor means updating this list too.
            val localConstructor: Constructor<ToolboxTeleprompterSettings> = this.constructor ?: ToolboxTeleprompterSettings::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructor = it }
            // Copies of the parsed body values, applied to the instance the reflective constructor
            // returns.
            val localType: String? = type
            val localChannel: String? = channel
            val localCountryName: String? = countryName
            val localCurrentPage: String? = currentPage
            val localDeviceId: String? = deviceId
            val localGroupName: String? = groupName
            val localId: String? = id
            val localPlatform: String? = platform
            val localTimestamp: String? = timestamp
            val localUid: String? = uid
            val localUserTags: MutableSet<String>? = userTags
            val localUserType: UserType? = userType
            val localVersion: String? = version
            // Passes mask0 so every parameter whose bit is still set takes its declared default;
            // null fills the marker slot. Required fields still throw missingProperty before the
            // call.
            localConstructor.newInstance(
                scriptId ?: throw Util.missingProperty("scriptId", "script_id", reader),
                characterSize ?: throw Util.missingProperty("characterSize", "font_size", reader),
                mirrored ?: throw Util.missingProperty("mirrored", "mirrored", reader),
                orientation ?: throw Util.missingProperty("orientation", "orientation", reader),
                longDistanceMode ?: throw Util.missingProperty("longDistanceMode", "echoless_mode", reader),
                duration,
                setMatchStartCount,
                scriptLanguage,
                isVoiceSynced,
                mask0,
                null
            ).apply {
                // The same body-property rules as the fast path: non-null fields keep their
                // defaults when absent, and nullable ones change only when their flag is set.
                this.type = localType ?: this.type
                if (channelSet) {
                    this.channel = localChannel
                }
                if (countryNameSet) {
                    this.countryName = localCountryName
                }
                if (currentPageSet) {
                    this.currentPage = localCurrentPage
                }
                if (deviceIdSet) {
                    this.deviceId = localDeviceId
                }
                if (groupNameSet) {
                    this.groupName = localGroupName
                }
                this.id = localId ?: this.id
                this.platform = localPlatform ?: this.platform
                this.timestamp = localTimestamp ?: this.timestamp
                if (uidSet) {
                    this.uid = localUid
                }
                if (userTagsSet) {
                    this.userTags = localUserTags
                }
                if (userTypeSet) {
                    this.userType = localUserType
                }
                this.version = localVersion ?: this.version
            }
        }
    }

    @Suppress("FunctionParameterNaming")
    override fun toJson(writer: JsonWriter, value_: ToolboxTeleprompterSettings?) {
        // This adapter accepts only non-null values; callers that need null must wrap it with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written on each call, whatever fromJson saw, in the same order as the
        // options list.
        writer.beginObject()
        writer.name("script_id")
        stringAdapter.toJson(writer, value_.scriptId)
        writer.name("font_size")
        intAdapter.toJson(writer, value_.characterSize)
        writer.name("mirrored")
        booleanAdapter.toJson(writer, value_.mirrored)
        writer.name("orientation")
        intAdapter.toJson(writer, value_.orientation)
        writer.name("echoless_mode")
        booleanAdapter.toJson(writer, value_.longDistanceMode)
        writer.name("duration")
        longAdapter.toJson(writer, value_.duration)
        writer.name("set_match_start_count")
        intAdapter.toJson(writer, value_.setMatchStartCount)
        writer.name("script_language")
        // Null values here go through the writer's null handling rather than raising an error,
        // unlike the stringAdapter fields.
        stringOptionAdapter.toJson(writer, value_.scriptLanguage)
        writer.name("is_voice_synced")
        booleanAdapter.toJson(writer, value_.isVoiceSynced)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("channel")
        stringOptionAdapter.toJson(writer, value_.channel)
        writer.name("country_name")
        stringOptionAdapter.toJson(writer, value_.countryName)
        writer.name("current_page")
        stringOptionAdapter.toJson(writer, value_.currentPage)
        writer.name("device_id")
        stringOptionAdapter.toJson(writer, value_.deviceId)
        writer.name("group_name")
        stringOptionAdapter.toJson(writer, value_.groupName)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value_.timestamp)
        writer.name("uid")
        stringOptionAdapter.toJson(writer, value_.uid)
        writer.name("user_tags")
        // A null userTags is written through the set adapter's null handling; otherwise the tags
        // are written as a JSON array.
        stringSetAdapter.toJson(writer, value_.userTags)
        writer.name("user_type")
        userTypeAdapter.toJson(writer, value_.userType)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        // Closes the object; the key order above matches the options list, so output read back by
        // fromJson yields the same field values.
        writer.endObject()
    }
}
