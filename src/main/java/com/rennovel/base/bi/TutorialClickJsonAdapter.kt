/*
 * Converts TutorialClick to and from a JSON object. fromJson passes tutorial_url and title to the
 * constructor. It then copies type and the shared keys such as channel, id and user_tags onto the
 * new instance, keeping the instance's own value for any absent key, and skips unknown keys.
 * tutorialType has no JSON key, so a decoded click always carries the default Unknown. toJson
 * writes the same fifteen keys that fromJson reads, with the type string standing in for the click
 * kind.
 */
package com.rennovel.base.bi

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

/**
 * Unlike the SecuritySettings adapter, this one needs no reflection or mask, because the only
 * constructor argument it omits is tutorialType.
 */
class TutorialClickJsonAdapter(moshi: Moshi) :
    JsonAdapter<TutorialClick>() {
    /**
     * Non-null String delegate for tutorial_url, title, type, id, platform, timestamp and version.
     * fromJson turns a null read through it into an error.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "tutorialUrl")
    /**
     * Nullable delegate for channel, country_name, current_page, device_id, group_name and uid; a
     * JSON null is accepted and stored.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "channel")
    private val userTagsAdapter: JsonAdapter<Set<String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableSet::class.java,
                String::class.java
            ),
            emptySet(),
            "userTags"
        )
    private val userTypeAdapter: JsonAdapter<UserType?> =
        moshi.adapter(
            UserType::class.java,
            emptySet(),
            "userType"
        )
    /**
     * Branch numbers in fromJson are the positions in this list, so any reordering here must be
     * mirrored in those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "tutorial_url", "title", "type", "channel", "country_name",
        "current_page", "device_id", "group_name", "id", "platform", "timestamp", "uid",
        "user_tags", "user_type", "version"
    )

    /**
     * Requires tutorial_url and title. A null for those, or for type, id, platform, timestamp or
     * version, fails with a JsonDataException. A key that appears twice keeps the last value read.
     */
    override fun fromJson(reader: JsonReader): TutorialClick {
        reader.beginObject()
        var tutorialUrl: String? = null
        var title: String? = null
        var type: String? = null
        var channel: String? = null
        var countryName: String? = null
        var currentPage: String? = null
        var deviceId: String? = null
        var groupName: String? = null
        var id: String? = null
        var platform: String? = null
        var timestamp: String? = null
        var uid: String? = null
        var userTags: Set<String>? = null
        var userType: UserType? = null
        var version: String? = null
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
                    // Consumes an unrecognized key and its entire value, so the next selectName
                    // starts at a name.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    tutorialUrl =
                        stringAdapter.fromJson(reader)
                    if (tutorialUrl == null) {
                        throw Util.unexpectedNull(
                            "tutorialUrl",
                            "tutorial_url", reader
                        )
                    }
                }

                1 -> {
                    title =
                        stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull(
                            "title",
                            "title", reader
                        )
                    }
                }

                2 -> {
                    type =
                        stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }

                // The flag is set even for an explicit null, which then overwrites the instance's
                // value; a missing key leaves that value untouched.
                3 -> {
                    channel =
                        nullableStringAdapter.fromJson(reader)
                    channelSet = true
                }

                4 -> {
                    countryName =
                        nullableStringAdapter.fromJson(
                            reader
                        )
                    countryNameSet = true
                }

                5 -> {
                    currentPage =
                        nullableStringAdapter.fromJson(
                            reader
                        )
                    currentPageSet = true
                }

                6 -> {
                    deviceId =
                        nullableStringAdapter.fromJson(
                            reader
                        )
                    deviceIdSet = true
                }

                7 -> {
                    groupName =
                        nullableStringAdapter.fromJson(
                            reader
                        )
                    groupNameSet = true
                }

                8 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }

                9 -> {
                    platform =
                        stringAdapter.fromJson(reader)
                    if (platform == null) {
                        throw Util.unexpectedNull(
                            "platform",
                            "platform", reader
                        )
                    }
                }

                10 -> {
                    timestamp =
                        stringAdapter.fromJson(reader)
                    if (timestamp == null) {
                        throw Util.unexpectedNull(
                            "timestamp",
                            "timestamp", reader
                        )
                    }
                }

                11 -> {
                    uid =
                        nullableStringAdapter.fromJson(
                            reader
                        )
                    uidSet = true
                }

                12 -> {
                    userTags = userTagsAdapter.fromJson(reader)
                    userTagsSet = true
                }

                13 -> {
                    userType =
                        userTypeAdapter.fromJson(reader)
                    userTypeSet = true
                }

                14 -> {
                    version =
                        stringAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull(
                            "version",
                            "version", reader
                        )
                    }
                }
            }
        }
        reader.endObject()
        // Both constructor values must be present; an absent key raises missingProperty with the
        // Kotlin and JSON names.
        val tmp_tmp_tutorialUrl = tutorialUrl ?: throw Util.missingProperty(
            "tutorialUrl",
            "tutorial_url", reader
        )

        val tmp_tmp_title = title ?: throw Util.missingProperty(
            "title",
            "title", reader
        )

        // Only the two required values are passed, so tutorialType takes its default Unknown and
        // obj.type starts as "Unknown".
        val obj = TutorialClick(
            tutorialUrl = tmp_tmp_tutorialUrl,
            title = tmp_tmp_title
        )
        // Example: "type": "FteTutorialClick" in the JSON sets type to that string while
        // tutorialType stays Unknown; without the key, type remains "Unknown".
        val tmp_type = type ?: obj.type
        obj.type = tmp_type
        // Nullable properties are copied only when their key appeared in the JSON.
        if (channelSet) {
            obj.channel = channel
        }
        if (countryNameSet) {
            obj.countryName = countryName
        }
        if (currentPageSet) {
            obj.currentPage = currentPage
        }
        if (deviceIdSet) {
            obj.deviceId = deviceId
        }
        if (groupNameSet) {
            obj.groupName = groupName
        }
        // id, platform, timestamp and version can only be null here if absent, so the value
        // already on obj is written back unchanged.
        val tmp_id = id ?: obj.id
        obj.id = tmp_id
        val tmp_platform = platform ?: obj.platform
        obj.platform = tmp_platform
        val tmp_timestamp = timestamp ?: obj.timestamp
        obj.timestamp = tmp_timestamp
        if (uidSet) {
            obj.uid = uid
        }
        if (userTagsSet) {
            obj.userTags = userTags
        }
        if (userTypeSet) {
            obj.userType = userType
        }
        val tmp_version = version ?: obj.version
        obj.version = tmp_version
        return obj
    }

    /**
     * A null click throws NullPointerException; nullable values need nullSafe(). tutorialType
     * itself is not written, only the type string, which fromJson reads back into type and not
     * into tutorialType.
     */
    override fun toJson(writer: JsonWriter, click: TutorialClick?) {
        if (click == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tutorial_url")
        stringAdapter.toJson(
            writer,
            click.tutorialUrl
        )
        writer.name("title")
        stringAdapter.toJson(writer, click.title)
        writer.name("type")
        stringAdapter.toJson(
            writer,
            click.type
        )
        writer.name("channel")
        nullableStringAdapter.toJson(
            writer,
            click.channel
        )
        writer.name("country_name")
        nullableStringAdapter.toJson(
            writer,
            click.countryName
        )
        writer.name("current_page")
        nullableStringAdapter.toJson(
            writer,
            click.currentPage
        )
        writer.name("device_id")
        nullableStringAdapter.toJson(
            writer,
            click.deviceId
        )
        writer.name("group_name")
        nullableStringAdapter.toJson(
            writer,
            click.groupName
        )
        writer.name("id")
        stringAdapter.toJson(writer, click.id)
        writer.name("platform")
        stringAdapter.toJson(
            writer,
            click.platform
        )
        writer.name("timestamp")
        stringAdapter.toJson(
            writer,
            click.timestamp
        )
        writer.name("uid")
        nullableStringAdapter.toJson(
            writer,
            click.uid
        )
        writer.name("user_tags")
        userTagsAdapter.toJson(
            writer,
            click.userTags
        )
        writer.name("user_type")
        userTypeAdapter.toJson(
            writer,
            click.userType
        )
        writer.name("version")
        stringAdapter.toJson(writer, click.version)
        writer.endObject()
    }

    /**
     * Capacity 35 matches the label's length exactly.
     */
    override fun toString(): String {
        return StringBuilder(35).append(
            "GeneratedJsonAdapter(TutorialClick)"
        ).toString()
    }
}
