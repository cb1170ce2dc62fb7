/*
 * Converts LimitedSpacePopup to and from a JSON object through Moshi. fromJson matches each key
 * against a sixteen-name table and decodes each value with one of five child adapters built once
 * in the constructor. It then constructs the event from three required Long values and overlays
 * the remaining parsed fields on the constructor defaults. toJson writes all sixteen keys in table
 * order. Parsing uses only local variables, so no state carries over between calls.
 */
package com.rennovel.vlogger.android.bi

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

class LimitedSpacePopupJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LimitedSpacePopup>() {

    /**
     * selectName returns a name's position here, and fromJson's branches are numbered to match.
     * Indices 0 to 2 are the three constructor values, and index 2, system_free_size, feeds
     * availableBytes, not a property of that name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "application_support_used_storage", "sandbox_used_storage", "system_free_size",
        "channel", "country_name", "current_page", "device_id", "group_name",
        "id", "platform", "timestamp", "type", "uid", "user_tags", "user_type", "version",
    )

    /**
     * One Long adapter serves all three storage values. It is declared non-null, so fromJson
     * rejects a JSON null for any of them.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "applicationSupportUsedStorage")

    /**
     * Used for channel, country_name, current_page, device_id, group_name and uid, where a present
     * null is accepted and stored.
     */
    private val channelAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "channel")

    /**
     * Same String type as channelAdapter, but declared non-null. It is used for id, platform,
     * timestamp, type and version, so a present null for those keys throws.
     */
    private val idAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Set<String> needs Types.newParameterizedType because a plain Class object cannot carry the
     * element type.
     */
    private val userTagsAdapter: JsonAdapter<Set<String>?> = moshi.adapter(
        Types.newParameterizedType(
            Set::class.java,
            String::class.java
        ),
        emptySet(),
        "userTags"
    )

    /**
     * Nullable adapter for user_type; a JSON null is stored as null.
     */
    private val userTypeAdapter: JsonAdapter<UserType?> =
        moshi.adapter(UserType::class.java, emptySet(), "userType")

    override fun toString(): String {
        // The initial capacity of 39 equals the label length: 21 for the prefix and parenthesis,
        // 17 for the class name and 1 for the closing parenthesis.
        return StringBuilder(39).append("GeneratedJsonAdapter(LimitedSpacePopup)").toString()
    }

    /**
     * Rules: the three storage keys must be present and non-null. id, platform, timestamp, type
     * and version may be absent, which keeps the default, but must not be null. The other eight
     * keys may be absent or null. When a key repeats, its last value wins.
     */
    override fun fromJson(reader: JsonReader): LimitedSpacePopup {
        reader.beginObject()
        var applicationSupportUsedStorage: Long? = null
        var sandboxUsedStorage: Long? = null
        var availableBytes: Long? = null
        var channel: String? = null
        var countryName: String? = null
        var currentPage: String? = null
        var deviceId: String? = null
        var groupName: String? = null
        var id: String? = null
        var platform: String? = null
        var timestamp: String? = null
        var type: String? = null
        var uid: String? = null
        var userTags: Set<String>? = null
        var userType: UserType? = null
        var version: String? = null
        // These flags separate an absent key from one sent as null. For example, "uid":null clears
        // uid, while leaving uid out keeps the default.
        var channelSet = false
        var countryNameSet = false
        var currentPageSet = false
        var deviceIdSet = false
        var groupNameSet = false
        var uidSet = false
        var userTagsSet = false
        var userTypeSet = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A -1 result leaves the unmatched name unread, so skipName and then skipValue
                    // are both needed to move past the pair.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> applicationSupportUsedStorage = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("applicationSupportUsedStorage", "application_support_used_storage", reader)
                1 -> sandboxUsedStorage = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sandboxUsedStorage", "sandbox_used_storage", reader)
                // The error names both availableBytes and system_free_size, because the JSON key
                // and the property name differ.
                2 -> availableBytes = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("availableBytes", "system_free_size", reader)
                3 -> {
                    channel = channelAdapter.fromJson(reader)
                    channelSet = true
                }
                4 -> {
                    countryName = channelAdapter.fromJson(reader)
                    countryNameSet = true
                }
                5 -> {
                    currentPage = channelAdapter.fromJson(reader)
                    currentPageSet = true
                }
                6 -> {
                    deviceId = channelAdapter.fromJson(reader)
                    deviceIdSet = true
                }
                7 -> {
                    groupName = channelAdapter.fromJson(reader)
                    groupNameSet = true
                }
                // id is checked the same way as platform, so "id":null throws rather than clearing
                // the default.
                8 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                9 -> platform = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform", "platform", reader)
                10 -> timestamp = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                11 -> type = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                12 -> {
                    uid = channelAdapter.fromJson(reader)
                    uidSet = true
                }
                13 -> {
                    userTags = userTagsAdapter.fromJson(reader)
                    userTagsSet = true
                }
                14 -> {
                    userType = userTypeAdapter.fromJson(reader)
                    userTypeSet = true
                }
                15 -> version = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                else -> {}
            }
        }
        // Closes the object before construction, which leaves the reader positioned after it.
        reader.endObject()
        // The three checks run in argument order, so the first missing key is the one reported.
        // With only application_support_used_storage present, the error names sandboxUsedStorage.
        val result = LimitedSpacePopup(applicationSupportUsedStorage = applicationSupportUsedStorage ?: throw Util.missingProperty("applicationSupportUsedStorage", "application_support_used_storage", reader), sandboxUsedStorage = sandboxUsedStorage ?: throw Util.missingProperty("sandboxUsedStorage", "sandbox_used_storage", reader), availableBytes = availableBytes ?: throw Util.missingProperty("availableBytes", "system_free_size", reader))
        // Applied only when the key appeared, so an explicit null overwrites the default and an
        // absent key does not.
        if (channelSet) result.channel = channel
        if (countryNameSet) result.countryName = countryName
        if (currentPageSet) result.currentPage = currentPage
        if (deviceIdSet) result.deviceId = deviceId
        if (groupNameSet) result.groupName = groupName
        // A present null already threw at index 8, so a null local means the key was absent and
        // the constructor's id stays.
        result.id = id ?: result.id
        result.platform = platform ?: result.platform
        result.timestamp = timestamp ?: result.timestamp
        result.type = type ?: result.type
        if (uidSet) result.uid = uid
        if (userTagsSet) result.userTags = userTags
        if (userTypeSet) result.userType = userType
        result.version = version ?: result.version
        return result
    }

    /**
     * A null value throws; writing null needs this adapter wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: LimitedSpacePopup?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes each property under the key fromJson reads it from, in name-table order, so
        // output parses back to an equal set of values.
        writer.beginObject()
        writer.name("application_support_used_storage")
        longAdapter.toJson(writer, value_.applicationSupportUsedStorage)
        writer.name("sandbox_used_storage")
        longAdapter.toJson(writer, value_.sandboxUsedStorage)
        writer.name("system_free_size")
        longAdapter.toJson(writer, value_.availableBytes)
        writer.name("channel")
        channelAdapter.toJson(writer, value_.channel)
        writer.name("country_name")
        channelAdapter.toJson(writer, value_.countryName)
        writer.name("current_page")
        channelAdapter.toJson(writer, value_.currentPage)
        writer.name("device_id")
        channelAdapter.toJson(writer, value_.deviceId)
        writer.name("group_name")
        channelAdapter.toJson(writer, value_.groupName)
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("platform")
        idAdapter.toJson(writer, value_.platform)
        writer.name("timestamp")
        idAdapter.toJson(writer, value_.timestamp)
        writer.name("type")
        idAdapter.toJson(writer, value_.type)
        writer.name("uid")
        channelAdapter.toJson(writer, value_.uid)
        writer.name("user_tags")
        userTagsAdapter.toJson(writer, value_.userTags)
        writer.name("user_type")
        userTypeAdapter.toJson(writer, value_.userType)
        writer.name("version")
        idAdapter.toJson(writer, value_.version)
        writer.endObject()
    }
}
