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
 * Reads and writes EditorFocusIndexOutOfBounds. Its options run one longer than in the
 * EditorFocusFailed adapter because of the third constructor value, so every inherited name sits
 * one index later.
 */
class EditorFocusIndexOutOfBoundsJsonAdapter(moshi: Moshi) : JsonAdapter<EditorFocusIndexOutOfBounds>() {

    /**
     * Branch numbers in the reader follow these positions exactly: index is 0, inEditMode is 2 and
     * version is 16.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "index", "size", "inEditMode", "id", "channel", "country_name", "current_page",
        "device_id", "doc_version", "group_name", "platform", "timestamp",
        "type", "uid", "user_tags", "user_type", "version"
    )

    /**
     * Serves both index and size, since both are non-null Ints.
     */
    val indexAdapter: JsonAdapter<Int> = CodegenOutlines.adapter(moshi, Int::class.javaPrimitiveType, "index")

    val inEditModeAdapter: JsonAdapter<Boolean> = CodegenOutlines.adapter(moshi, Boolean::class.javaPrimitiveType, "inEditMode")

    val idAdapter: JsonAdapter<String> = CodegenOutlines.adapter(moshi, String::class.java, "id")

    /**
     * Used for all nullable Strings: channel, country_name, current_page, device_id, group_name
     * and uid.
     */
    val channelAdapter: JsonAdapter<String?> = CodegenOutlines.adapter(moshi, String::class.java, "channel")

    val docVersionAdapter: JsonAdapter<Int?> = CodegenOutlines.adapter(moshi, Int::class.javaObjectType, "docVersion")

    val userTagsAdapter: JsonAdapter<Set<String>?> = AdapterOutlines.adapter(moshi, Types.newParameterizedType(Set::class.java, String::class.java), "userTags")

    val userTypeAdapter: JsonAdapter<UserType?> = CodegenOutlines.adapter(moshi, UserType::class.java, "userType")

    /**
     * index, size and inEditMode must all be present and non-null. The remaining names are
     * optional, and unknown names are skipped.
     */
    override fun fromJson(reader: JsonReader): EditorFocusIndexOutOfBounds {
        reader.beginObject()
        var index: Int? = null
        var size: Int? = null
        var inEditMode: Boolean? = null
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
                    // A JSON null here throws immediately rather than being recorded as absent.
                    index = this.indexAdapter.fromJson(reader)
                    if (index == null) {
                        throw Util.unexpectedNull("index", "index", reader)
                    }
                }
                1 -> {
                    size = this.indexAdapter.fromJson(reader)
                    if (size == null) {
                        throw Util.unexpectedNull("size", "size", reader)
                    }
                }
                2 -> {
                    inEditMode = this.inEditModeAdapter.fromJson(reader)
                    if (inEditMode == null) {
                        throw Util.unexpectedNull("inEditMode", "inEditMode", reader)
                    }
                }
                3 -> {
                    id = this.idAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                4 -> {
                    // Nullable fields set a flag so that an explicit null still replaces the
                    // constructed default.
                    channel = this.channelAdapter.fromJson(reader)
                    channelSet = true
                }
                5 -> {
                    countryName = this.channelAdapter.fromJson(reader)
                    countryNameSet = true
                }
                6 -> {
                    currentPage = this.channelAdapter.fromJson(reader)
                    currentPageSet = true
                }
                7 -> {
                    deviceId = this.channelAdapter.fromJson(reader)
                    deviceIdSet = true
                }
                8 -> {
                    docVersion = this.docVersionAdapter.fromJson(reader)
                    docVersionSet = true
                }
                9 -> {
                    groupName = this.channelAdapter.fromJson(reader)
                    groupNameSet = true
                }
                10 -> {
                    platform = this.idAdapter.fromJson(reader)
                    if (platform == null) {
                        throw Util.unexpectedNull("platform", "platform", reader)
                    }
                }
                11 -> {
                    timestamp = this.idAdapter.fromJson(reader)
                    if (timestamp == null) {
                        throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    }
                }
                12 -> {
                    type = this.idAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                13 -> {
                    uid = this.channelAdapter.fromJson(reader)
                    uidSet = true
                }
                14 -> {
                    userTags = this.userTagsAdapter.fromJson(reader)
                    userTagsSet = true
                }
                15 -> {
                    userType = this.userTypeAdapter.fromJson(reader)
                    userTypeSet = true
                }
                16 -> {
                    version = this.idAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Checked after the whole object is consumed, in the order index, size, inEditMode. The
        // first one missing is the one reported.
        if (index == null) {
            throw Util.missingProperty("index", "index", reader)
        } else if (size == null) {
            throw Util.missingProperty("size", "size", reader)
        } else if (inEditMode != null) {
            // The id default comes from type and deviceId as they stand during construction,
            // before the JSON values are applied below.
            val result = EditorFocusIndexOutOfBounds(index, size, inEditMode)
            // A null here can only mean "id" was absent, because an explicit null already threw
            // inside the loop.
            result.id = id ?: result.id
            // Assigned whenever the name appeared, even with a null value. A missing name keeps
            // the default.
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
            throw Util.missingProperty("inEditMode", "inEditMode", reader)
        }
    }

    /**
     * Writes all properties unconditionally, using the same names and order as options.
     */
    override fun toJson(writer: JsonWriter, value_: EditorFocusIndexOutOfBounds?) {
        if (value_ != null) {
            writer.beginObject()
            writer.name("index")
            this.indexAdapter.toJson(writer, value_.index)
            writer.name("size")
            this.indexAdapter.toJson(writer, value_.size)
            writer.name("inEditMode")
            this.inEditModeAdapter.toJson(writer, value_.inEditMode)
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
        // Writing a null event throws; nullSafe covers nullable output.
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    override fun toString(): String {
        // 49 is the literal's length: 21 for "GeneratedJsonAdapter(", 27 for the class name and 1
        // for ")".
        return CodegenOutlines.stringOf(49, "GeneratedJsonAdapter(EditorFocusIndexOutOfBounds)", "toString(...)")
    }
}
