/*
 * Converts FreeWatermarkRemovalQuota to and from a JSON object with snake_case keys through Moshi.
 * fromJson matches each key against a fixed name table and hands each value to one of five child
 * adapters created once in the constructor. It then builds the object from the one required
 * constructor value, remaining_count, and lays the other parsed fields over the defaults the
 * constructor set. toJson writes all fourteen keys in the same order as the name table. No state
 * is kept between calls: each parse works only in local variables, so one adapter instance can
 * serve repeated calls.
 */
package com.rennovel.vlogger.android.bi

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

class FreeWatermarkRemovalQuotaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FreeWatermarkRemovalQuota>() {

    /**
     * The position of each name is the index selectName returns, and the when branches in fromJson
     * are keyed on those numbers, so inserting or reordering a name means renumbering every later
     * branch. For example, version sits at index 13.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "remaining_count", "id", "channel", "country_name", "current_page", "device_id",
        "group_name", "platform", "timestamp", "type", "uid", "user_tags", "user_type", "version",
    )

    /**
     * Declared non-null, so fromJson pairs it with an elvis that rejects a JSON null for
     * remaining_count.
     */
    private val remainingCountAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "remainingCount")

    /**
     * Asks for the same String type with no qualifiers as channelAdapter; only the declared
     * nullability differs. fromJson uses this one for id, platform, timestamp, type and version,
     * where a present null must throw.
     */
    private val idAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Shared by channel, country_name, current_page, device_id, group_name and uid, the six string
     * keys where an explicit JSON null is accepted and stored.
     */
    private val channelAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "channel")

    /**
     * Set<String> is built with Types.newParameterizedType because a plain Class object cannot
     * carry the String element type.
     */
    private val userTagsAdapter: JsonAdapter<Set<String>?> = moshi.adapter(
        Types.newParameterizedType(
            Set::class.java,
            String::class.java
        ),
        emptySet(),
        "userTags"
    )

    private val userTypeAdapter: JsonAdapter<UserType?> =
        moshi.adapter(UserType::class.java, emptySet(), "userType")

    override fun toString(): String {
        // The initial capacity of 47 matches the 47-character label exactly: 21 for the prefix and
        // parenthesis, 25 for the class name and 1 for the closing parenthesis.
        return StringBuilder(47).append("GeneratedJsonAdapter(FreeWatermarkRemovalQuota)").toString()
    }

    /**
     * Field rules: remaining_count must be present and non-null. id, platform, timestamp, type and
     * version may be absent, in which case the class default is kept, but they throw if present as
     * null. The other eight keys may be absent or null. For a repeated key the last occurrence
     * wins, because each branch simply overwrites its local.
     */
    override fun fromJson(reader: JsonReader): FreeWatermarkRemovalQuota {
        reader.beginObject()
        var remainingCount: Int? = null
        var id: String? = null
        var channel: String? = null
        var countryName: String? = null
        var currentPage: String? = null
        var deviceId: String? = null
        var groupName: String? = null
        var platform: String? = null
        var timestamp: String? = null
        var type: String? = null
        var uid: String? = null
        var userTags: Set<String>? = null
        var userType: UserType? = null
        var version: String? = null
        // For nullable fields, a null local cannot tell an absent key from an explicit null, so
        // these flags record presence. With {"remaining_count":3,"channel":null}, channel is set
        // to null; without the channel key, the object keeps its default.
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
                    // On a miss, selectName returns -1 without consuming the name, so both the
                    // name and its value must be skipped before the next hasNext call.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> remainingCount = remainingCountAdapter.fromJson(reader) ?: throw Util.unexpectedNull("remainingCount", "remaining_count", reader)
                1 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                2 -> {
                    channel = channelAdapter.fromJson(reader)
                    channelSet = true
                }
                3 -> {
                    countryName = channelAdapter.fromJson(reader)
                    countryNameSet = true
                }
                4 -> {
                    currentPage = channelAdapter.fromJson(reader)
                    currentPageSet = true
                }
                5 -> {
                    deviceId = channelAdapter.fromJson(reader)
                    deviceIdSet = true
                }
                6 -> {
                    groupName = channelAdapter.fromJson(reader)
                    groupNameSet = true
                }
                // Routed through idAdapter rather than channelAdapter, so "platform":null throws
                // here instead of storing null.
                7 -> platform = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform", "platform", reader)
                8 -> timestamp = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                9 -> type = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                10 -> {
                    uid = channelAdapter.fromJson(reader)
                    uidSet = true
                }
                11 -> {
                    userTags = userTagsAdapter.fromJson(reader)
                    userTagsSet = true
                }
                12 -> {
                    userType = userTypeAdapter.fromJson(reader)
                    userTypeSet = true
                }
                13 -> version = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                else -> {}
            }
        }
        // Must close the object before building the result, so that a reader holding several
        // objects stays positioned after this one.
        reader.endObject()
        // remainingCount is the only constructor argument. If the key never appeared, the local is
        // still null and the exception built by Util.missingProperty is thrown, naming both
        // remainingCount and remaining_count.
        val result = FreeWatermarkRemovalQuota(remainingCount = remainingCount ?: throw Util.missingProperty("remainingCount", "remaining_count", reader))
        // A present null has already thrown, so a null local here can only mean the key was
        // absent, and the constructor's id is kept.
        result.id = id ?: result.id
        // Assigned only when the key appeared, so an explicit null overwrites the default while a
        // missing key leaves it alone.
        if (channelSet) result.channel = channel
        if (countryNameSet) result.countryName = countryName
        if (currentPageSet) result.currentPage = currentPage
        if (deviceIdSet) result.deviceId = deviceId
        if (groupNameSet) result.groupName = groupName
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
     * Rejects a null value outright; callers that need to write null must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: FreeWatermarkRemovalQuota?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes every property under the same key it is read from, in name-table order, so the
        // output of toJson parses back through fromJson.
        writer.beginObject()
        writer.name("remaining_count")
        remainingCountAdapter.toJson(writer, value_.remainingCount)
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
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
