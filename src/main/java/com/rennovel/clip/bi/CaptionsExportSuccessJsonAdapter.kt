package com.rennovel.clip.bi

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import unnamed.GeneratedAdapterSupport
import unnamed.TypedAdapterSupport

/**
 * format is the only constructor field and the only required key. All other keys are the shared
 * event properties, assigned after construction.
 */
class CaptionsExportSuccessJsonAdapter(moshi: Moshi) : JsonAdapter<CaptionsExportSuccess>() {

    private val options: JsonReader.Options
    private val formatAdapter: JsonAdapter<String>
    private val channelAdapter: JsonAdapter<String?>
    private val docVersionAdapter: JsonAdapter<Int?>
    private val userTagsAdapter: JsonAdapter<Set<String>?>
    private val userTypeAdapter: JsonAdapter<UserType?>

    init {
        // The branch numbers in a() are positions in this list. Keep them aligned when adding or
        // moving a key.
        val options = JsonReader.Options.of(
            "format",
            "channel",
            "country_name",
            "current_page",
            "device_id",
            "doc_version",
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
        this.options = options
        // Also reads and writes id, platform, timestamp, type and version, so a change here
        // affects all six non-null strings.
        formatAdapter = GeneratedAdapterSupport.classAdapter(
            moshi,
            String::class.java,
            "format",
            "adapter(...)",
        )
        // Shared by the nullable strings channel, country_name, current_page, device_id,
        // group_name and uid.
        channelAdapter = GeneratedAdapterSupport.classAdapter(
            moshi,
            String::class.java,
            "channel",
            "adapter(...)",
        )
        docVersionAdapter = GeneratedAdapterSupport.classAdapter(
            moshi,
            java.lang.Integer::class.java,
            "docVersion",
            "adapter(...)",
        )
        userTagsAdapter = TypedAdapterSupport.typeAdapter(
            moshi,
            Types.newParameterizedType(
                java.util.Set::class.java,
                String::class.java,
            ),
            "userTags",
            "adapter(...)",
        )
        userTypeAdapter = GeneratedAdapterSupport.classAdapter(
            moshi,
            UserType::class.java,
            "userType",
            "adapter(...)",
        )
    }

    override fun fromJson(reader: JsonReader): CaptionsExportSuccess {
        reader.beginObject()
        var format: String? = null
        var channel: String? = null
        var countryName: String? = null
        var currentPage: String? = null
        var deviceId: String? = null
        var docVersion: Int? = null
        var groupName: String? = null
        var id: String? = null
        var platform: String? = null
        var timestamp: String? = null
        var type: String? = null
        var uid: String? = null
        var userTags: Set<String>? = null
        var userType: UserType? = null
        var version: String? = null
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
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    format = formatAdapter.fromJson(reader) as String? ?: throw Util.unexpectedNull(
                        "format",
                        "format",
                        reader,
                    )
                }

                1 -> {
                    // The presence flag lets an explicit JSON null overwrite the default, while a
                    // missing key leaves it untouched.
                    channel = channelAdapter.fromJson(reader) as String?
                    channelSet = true
                }

                2 -> {
                    countryName = channelAdapter.fromJson(reader) as String?
                    countryNameSet = true
                }

                3 -> {
                    currentPage = channelAdapter.fromJson(reader) as String?
                    currentPageSet = true
                }

                4 -> {
                    deviceId = channelAdapter.fromJson(reader) as String?
                    deviceIdSet = true
                }

                5 -> {
                    docVersion = docVersionAdapter.fromJson(reader) as Int?
                    docVersionSet = true
                }

                6 -> {
                    groupName = channelAdapter.fromJson(reader) as String?
                    groupNameSet = true
                }

                7 -> {
                    // A null id throws at once, but an absent id keeps the value the object was
                    // built with.
                    id = formatAdapter.fromJson(reader) as String? ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader,
                    )
                }

                8 -> {
                    platform = formatAdapter.fromJson(reader) as String? ?: throw Util.unexpectedNull(
                        "platform",
                        "platform",
                        reader,
                    )
                }

                9 -> {
                    timestamp = formatAdapter.fromJson(reader) as String? ?: throw Util.unexpectedNull(
                        "timestamp",
                        "timestamp",
                        reader,
                    )
                }

                10 -> {
                    type = formatAdapter.fromJson(reader) as String? ?: throw Util.unexpectedNull(
                        "type",
                        "type",
                        reader,
                    )
                }

                11 -> {
                    uid = channelAdapter.fromJson(reader) as String?
                    uidSet = true
                }

                12 -> {
                    userTags = userTagsAdapter.fromJson(reader) as Set<String>?
                    userTagsSet = true
                }

                13 -> {
                    userType = userTypeAdapter.fromJson(reader) as UserType?
                    userTypeSet = true
                }

                14 -> {
                    version = formatAdapter.fromJson(reader) as String? ?: throw Util.unexpectedNull(
                        "version",
                        "version",
                        reader,
                    )
                }
            }
        }
        reader.endObject()
        // A missing format fails here. A null format already failed inside the loop.
        val format_ = format ?: throw Util.missingProperty("format", "format", reader)
        val s = CaptionsExportSuccess(format_)
        if (channelSet) {
            s.channel = channel
        }
        if (countryNameSet) {
            s.countryName = countryName
        }
        if (currentPageSet) {
            s.currentPage = currentPage
        }
        if (deviceIdSet) {
            s.deviceId = deviceId
        }
        if (docVersionSet) {
            s.docVersion = docVersion
        }
        if (groupNameSet) {
            s.groupName = groupName
        }
        s.id = id ?: s.id
        s.platform = platform ?: s.platform
        s.timestamp = timestamp ?: s.timestamp
        s.type = type ?: s.type
        if (uidSet) {
            s.uid = uid
        }
        if (userTagsSet) {
            s.userTags = userTags
        }
        if (userTypeSet) {
            s.userType = userType
        }
        s.version = version ?: s.version
        return s
    }

    override fun toJson(writer: JsonWriter, value_: CaptionsExportSuccess?) {
        // Null is refused; nullable values must be wrapped first.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        val value: CaptionsExportSuccess = value_
        // Every field is written, nullable ones included, in options order.
        writer.beginObject()
        writer.name("format")
        formatAdapter.toJson(writer, value.format)
        writer.name("channel")
        channelAdapter.toJson(writer, value.channel)
        writer.name("country_name")
        channelAdapter.toJson(writer, value.countryName)
        writer.name("current_page")
        channelAdapter.toJson(writer, value.currentPage)
        writer.name("device_id")
        channelAdapter.toJson(writer, value.deviceId)
        writer.name("doc_version")
        docVersionAdapter.toJson(writer, value.docVersion)
        writer.name("group_name")
        channelAdapter.toJson(writer, value.groupName)
        writer.name("id")
        formatAdapter.toJson(writer, value.id)
        writer.name("platform")
        formatAdapter.toJson(writer, value.platform)
        writer.name("timestamp")
        formatAdapter.toJson(writer, value.timestamp)
        writer.name("type")
        formatAdapter.toJson(writer, value.type)
        writer.name("uid")
        channelAdapter.toJson(writer, value.uid)
        writer.name("user_tags")
        userTagsAdapter.toJson(writer, value.userTags)
        writer.name("user_type")
        userTypeAdapter.toJson(writer, value.userType)
        writer.name("version")
        formatAdapter.toJson(writer, value.version)
        writer.endObject()
    }

    override fun toString(): String {
        // 43 is the length of the text beside it: 21 + 21 for "CaptionsExportSuccess" + 1.
        return GeneratedAdapterSupport.buildText(
            43,
            "GeneratedJsonAdapter(CaptionsExportSuccess)",
            "toString(...)",
        )
    }
}
