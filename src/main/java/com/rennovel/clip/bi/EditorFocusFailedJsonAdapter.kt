package com.rennovel.clip.bi

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import unnamed.AdapterOutlines
import unnamed.CodegenOutlines

/**
 * Reads and writes EditorFocusFailed. The two constructor values keep camelCase JSON names, while
 * the inherited properties use the snake_case names listed in options.
 */
class EditorFocusFailedJsonAdapter(moshi: Moshi) : JsonAdapter<EditorFocusFailed>() {

    /**
     * Each name's position is the index that the when branches in the reader match on. Inserting
     * or reordering a name means renumbering every branch.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "initIndex", "captionsLength", "id", "channel", "country_name", "current_page", "device_id",
        "doc_version", "group_name", "platform", "timestamp", "type", "uid", "user_tags", "user_type", "version"
    )

    /**
     * Shared by initIndex and captionsLength because both are non-null Ints. The name passed here
     * does not restrict where the adapter is used.
     */
    val initIndexAdapter: JsonAdapter<Int> = CodegenOutlines.adapter(moshi, Int::class.javaPrimitiveType, "initIndex")

    /**
     * Shared by the non-null String properties: id, platform, timestamp, type and version.
     */
    val idAdapter: JsonAdapter<String> = CodegenOutlines.adapter(moshi, String::class.java, "id")

    /**
     * Shared by every nullable String property: channel, country_name, current_page, device_id,
     * group_name and uid.
     */
    val channelAdapter: JsonAdapter<String?> = CodegenOutlines.adapter(moshi, String::class.java, "channel")

    val docVersionAdapter: JsonAdapter<Int?> = CodegenOutlines.adapter(moshi, Int::class.javaObjectType, "docVersion")

    val userTagsAdapter: JsonAdapter<Set<String>?> = AdapterOutlines.adapter(moshi, Types.newParameterizedType(Set::class.java, String::class.java), "userTags")

    val userTypeAdapter: JsonAdapter<UserType?> = CodegenOutlines.adapter(moshi, UserType::class.java, "userType")

    /**
     * initIndex and captionsLength must appear with non-null values, or an exception is thrown.
     * Every other name is optional; when it is absent, the constructed event keeps the value it
     * already holds.
     */
    override fun fromJson(reader: JsonReader): EditorFocusFailed {
        reader.beginObject()
        var initIndex: Int? = null
        var captionsLength: Int? = null
        var id: String? = null
        var channel: String? = null
        var countryName: String? = null
        var currentPage: String? = null
        var deviceId: String? = null
        var docVersion: Int? = null
        var groupName: String? = null
        var platform: String? = null
        var timestamp: String? = null
        var type: String? = null
        var uid: String? = null
        var userTags: Set<String>? = null
        var userType: UserType? = null
        var version: String? = null
        // Nullable properties are only applied when they appeared in the JSON.
        var channelSet = false
        var countryNameSet = false
        var currentPageSet = false
        var deviceIdSet = false
        var docVersionSet = false
        var groupNameSet = false
        var uidSet = false
        var userTagsSet = false
        var userTypeSet = false
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name: skip it and its value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    initIndex = this.initIndexAdapter.fromJson(reader)
                    // An explicit null for a non-null field throws at once, before the rest of the
                    // object is consumed.
                    if (initIndex == null) {
                        throw Util.unexpectedNull("initIndex", "initIndex", reader)
                    }
                }
                1 -> {
                    captionsLength = this.initIndexAdapter.fromJson(reader)
                    if (captionsLength == null) {
                        throw Util.unexpectedNull("captionsLength", "captionsLength", reader)
                    }
                }
                2 -> {
                    id = this.idAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                // Presence is tracked separately here because null is a valid value and must still
                // overwrite the default.
                3 -> {
                    channel = this.channelAdapter.fromJson(reader)
                    channelSet = true
                }
                4 -> {
                    countryName = this.channelAdapter.fromJson(reader)
                    countryNameSet = true
                }
                5 -> {
                    currentPage = this.channelAdapter.fromJson(reader)
                    currentPageSet = true
                }
                6 -> {
                    deviceId = this.channelAdapter.fromJson(reader)
                    deviceIdSet = true
                }
                7 -> {
                    docVersion = this.docVersionAdapter.fromJson(reader)
                    docVersionSet = true
                }
                8 -> {
                    groupName = this.channelAdapter.fromJson(reader)
                    groupNameSet = true
                }
                9 -> {
                    platform = this.idAdapter.fromJson(reader)
                    if (platform == null) {
                        throw Util.unexpectedNull("platform", "platform", reader)
                    }
                }
                10 -> {
                    timestamp = this.idAdapter.fromJson(reader)
                    if (timestamp == null) {
                        throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    }
                }
                11 -> {
                    type = this.idAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                12 -> {
                    uid = this.channelAdapter.fromJson(reader)
                    uidSet = true
                }
                13 -> {
                    userTags = this.userTagsAdapter.fromJson(reader)
                    userTagsSet = true
                }
                14 -> {
                    userType = this.userTypeAdapter.fromJson(reader)
                    userTypeSet = true
                }
                15 -> {
                    version = this.idAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Missing constructor values are reported only after the whole object has been read, with
        // initIndex checked before captionsLength.
        if (initIndex == null) {
            throw Util.missingProperty("initIndex", "initIndex", reader)
        } else if (captionsLength != null) {
            // The id default is built during this construction, before the JSON values for type
            // and deviceId are assigned below. Without an "id" name, the id reflects the values
            // those two held at construction.
            val result = EditorFocusFailed(initIndex, captionsLength)
            // These non-null fields were either read as non-null or never seen. A null therefore
            // means absent, and the constructed default stays.
            result.id = id ?: result.id
            // {"channel": null} clears the default, while a missing channel leaves it unchanged.
            // The other flagged fields below behave the same way.
            if (channelSet) {
                result.channel = channel
            }
            if (countryNameSet) {
                result.countryName = countryName
            }
            if (currentPageSet) {
                result.currentPage = currentPage
            }
            if (deviceIdSet) {
                result.deviceId = deviceId
            }
            if (docVersionSet) {
                result.docVersion = docVersion
            }
            if (groupNameSet) {
                result.groupName = groupName
            }
            result.platform = platform ?: result.platform
            result.timestamp = timestamp ?: result.timestamp
            result.type = type ?: result.type
            if (uidSet) {
                result.uid = uid
            }
            if (userTagsSet) {
                result.userTags = userTags
            }
            if (userTypeSet) {
                result.userType = userType
            }
            result.version = version ?: result.version
            return result
        } else {
            throw Util.missingProperty("captionsLength", "captionsLength", reader)
        }
    }

    /**
     * Every property is written on every call, in the order and under the names listed in options.
     */
    override fun toJson(writer: JsonWriter, value_: EditorFocusFailed?) {
        if (value_ != null) {
            writer.beginObject()
            writer.name("initIndex")
            this.initIndexAdapter.toJson(writer, value_.initIndex)
            writer.name("captionsLength")
            this.initIndexAdapter.toJson(writer, value_.captionsLength)
            writer.name("id")
            this.idAdapter.toJson(writer, value_.id)
            writer.name("channel")
            this.channelAdapter.toJson(writer, value_.channel)
            writer.name("country_name")
            this.channelAdapter.toJson(writer, value_.countryName)
            writer.name("current_page")
            this.channelAdapter.toJson(writer, value_.currentPage)
            writer.name("device_id")
            this.channelAdapter.toJson(writer, value_.deviceId)
            writer.name("doc_version")
            this.docVersionAdapter.toJson(writer, value_.docVersion)
            writer.name("group_name")
            this.channelAdapter.toJson(writer, value_.groupName)
            writer.name("platform")
            this.idAdapter.toJson(writer, value_.platform)
            writer.name("timestamp")
            this.idAdapter.toJson(writer, value_.timestamp)
            writer.name("type")
            this.idAdapter.toJson(writer, value_.type)
            writer.name("uid")
            this.channelAdapter.toJson(writer, value_.uid)
            writer.name("user_tags")
            this.userTagsAdapter.toJson(writer, value_.userTags)
            writer.name("user_type")
            this.userTypeAdapter.toJson(writer, value_.userType)
            writer.name("version")
            this.idAdapter.toJson(writer, value_.version)
            writer.endObject()
            return
        }
        // A null event is rejected rather than written; nullSafe is the route for callers that
        // need nullable output.
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    override fun toString(): String {
        // 39 is the length of the literal: 21 characters for "GeneratedJsonAdapter(", 17 for the
        // class name and 1 for the closing parenthesis.
        return CodegenOutlines.stringOf(39, "GeneratedJsonAdapter(EditorFocusFailed)", "toString(...)")
    }
}
