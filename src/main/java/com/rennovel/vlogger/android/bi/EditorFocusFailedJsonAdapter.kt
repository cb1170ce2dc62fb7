/*
 * Maps EditorFocusFailed to and from JSON with Moshi. fromJson reads the keys in one pass into
 * locals and requires initIndex and captionsLength for the constructor. It then copies the
 * thirteen other properties onto the new object only where the payload supplied them, so absent
 * keys keep the object's own values. toJson emits all fifteen names in the same order as options.
 */
package com.rennovel.vlogger.android.bi

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class EditorFocusFailedJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EditorFocusFailed>() {
    /**
     * Each name's index here is the branch number in fromJson: 0 is initIndex and 14 is version.
     * Reordering this list requires renumbering those branches.
     */
    private val options: Options = Options.of("initIndex", "captionsLength", "id",
        "channel", "country_name", "current_page", "device_id", "group_name", "platform",
        "timestamp", "type", "uid", "user_tags", "user_type", "version")

    /**
     * Shared by both Int fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        setOf<Annotation>(), "initIndex")

    /**
     * Rejects JSON null; used for id, platform, timestamp, type and version.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        setOf<Annotation>(), "id")

    /**
     * Accepts JSON null; used for channel, the four snake_case text fields and uid.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, setOf<Annotation>(), "channel")

    /**
     * Parses user_tags into a Set, so a duplicated tag is kept once.
     */
    private val setOfStringAdapter: JsonAdapter<Set<String>?> =
        moshi.adapter(Types.newParameterizedType(MutableSet::class.java, String::class.java),
        setOf<Annotation>(), "userTags")

    /**
     * Non-null typed, while the result goes into a nullable local guarded by userTypeSet.
     */
    private val userTypeAdapter: JsonAdapter<UserType> = moshi.adapter(UserType::class.java,
        setOf<Annotation>(), "userType")

    /**
     * 39 is the exact length: 21 characters of prefix, 17 of the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("EditorFocusFailed").append(')')
    }

    /**
     * Collects values into locals, then fails on any missing required field before building the
     * object. A repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): EditorFocusFailed {
        var initIndex: Int? = null
        var captionsLength: Int? = null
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
        // A true flag means the key was present, possibly with null, so the copy step may
        // overwrite an instance value with null.
        var channelSet: Boolean = false
        var countryNameSet: Boolean = false
        var currentPageSet: Boolean = false
        var deviceIdSet: Boolean = false
        var groupNameSet: Boolean = false
        var uidSet: Boolean = false
        var userTagsSet: Boolean = false
        var userTypeSet: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unmatched keys are skipped along with their value, so extra properties are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    initIndex = this.intAdapter.fromJson(reader)
                    // A present-but-null initIndex fails here with unexpectedNull, not later with
                    // missingProperty.
                    if (initIndex == null) {
                        throw Util.unexpectedNull("initIndex", "initIndex", reader)
                    }
                }

                1 -> {
                    captionsLength = this.intAdapter.fromJson(reader)
                    if (captionsLength == null) {
                        throw Util.unexpectedNull("captionsLength", "captionsLength", reader)
                    }
                }

                2 -> {
                    // An absent id keeps the instance's own id; a null id throws.
                    id = this.stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }

                3 -> {
                    // A null channel is kept, and channelSet marks the key as seen.
                    channel = this.nullableStringAdapter.fromJson(reader)
                    channelSet = true
                }

                4 -> {
                    countryName = this.nullableStringAdapter.fromJson(reader)
                    countryNameSet = true
                }

                5 -> {
                    currentPage = this.nullableStringAdapter.fromJson(reader)
                    currentPageSet = true
                }

                6 -> {
                    deviceId = this.nullableStringAdapter.fromJson(reader)
                    deviceIdSet = true
                }

                7 -> {
                    groupName = this.nullableStringAdapter.fromJson(reader)
                    groupNameSet = true
                }

                8 -> {
                    // A null platform throws, while an absent one keeps the instance's value.
                    platform = this.stringAdapter.fromJson(reader)
                    if (platform == null) {
                        throw Util.unexpectedNull("platform", "platform", reader)
                    }
                }

                9 -> {
                    timestamp = this.stringAdapter.fromJson(reader)
                    if (timestamp == null) {
                        throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    }
                }

                10 -> {
                    type = this.stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }

                11 -> {
                    // uid may be null and uses the same flag rule as channel.
                    uid = this.nullableStringAdapter.fromJson(reader)
                    uidSet = true
                }

                12 -> {
                    // A JSON null here also counts as present and will clear the instance's tags.
                    userTags = this.setOfStringAdapter.fromJson(reader)
                    userTagsSet = true
                }

                13 -> {
                    // userTypeSet makes even a null result overwrite the instance's user type.
                    userType = this.userTypeAdapter.fromJson(reader)
                    userTypeSet = true
                }

                14 -> {
                    version = this.stringAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                }
            }
        }
        // Required fields are checked only once the object is fully read; initIndex is reported
        // before captionsLength when both are missing.
        reader.endObject()
        if (initIndex == null) {
            throw Util.missingProperty("initIndex", "initIndex", reader)
        } else if (captionsLength == null) {
            throw Util.missingProperty("captionsLength", "captionsLength", reader)
        } else {
            // Both required values are known to be non-null here, since each null branch above
            // threw.
            val instance = EditorFocusFailed(initIndex, captionsLength)
            // Falls back to the id the instance computed when the key was absent.
            instance.id = id ?: instance.id
            if (channelSet) {
                instance.channel = channel
            }
            if (countryNameSet) {
                instance.countryName = countryName
            }
            if (currentPageSet) {
                instance.currentPage = currentPage
            }
            if (deviceIdSet) {
                instance.deviceId = deviceId
            }
            if (groupNameSet) {
                instance.groupName = groupName
            }
            // Only a present key replaces platform, timestamp or type.
            instance.platform = platform ?: instance.platform
            instance.timestamp = timestamp ?: instance.timestamp
            instance.type = type ?: instance.type
            if (uidSet) {
                instance.uid = uid
            }
            if (userTagsSet) {
                instance.userTags = userTags
            }
            if (userTypeSet) {
                instance.userType = userType
            }
            instance.version = version ?: instance.version
            return instance
        }
    }

    /**
     * Throws on a null event; nullSafe() is needed to write null.
     */
    override fun toJson(writer: JsonWriter, value: EditorFocusFailed?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            // Writes every property in options order, nullable ones too. Whether null entries show
            // up depends on the writer's serializeNulls setting.
            writer.name("initIndex")
            this.intAdapter.toJson(writer, (value.initIndex))
            writer.name("captionsLength")
            this.intAdapter.toJson(writer, (value.captionsLength))
            writer.name("id")
            this.stringAdapter.toJson(writer, value.id)
            writer.name("channel")
            this.nullableStringAdapter.toJson(writer, value.channel)
            writer.name("country_name")
            this.nullableStringAdapter.toJson(writer, value.countryName)
            writer.name("current_page")
            this.nullableStringAdapter.toJson(writer, value.currentPage)
            writer.name("device_id")
            this.nullableStringAdapter.toJson(writer, value.deviceId)
            writer.name("group_name")
            this.nullableStringAdapter.toJson(writer, value.groupName)
            writer.name("platform")
            this.stringAdapter.toJson(writer, value.platform)
            writer.name("timestamp")
            this.stringAdapter.toJson(writer, value.timestamp)
            writer.name("type")
            this.stringAdapter.toJson(writer, value.type)
            writer.name("uid")
            this.nullableStringAdapter.toJson(writer, value.uid)
            writer.name("user_tags")
            this.setOfStringAdapter.toJson(writer, value.userTags)
            writer.name("user_type")
            this.userTypeAdapter.toJson(writer, value.userType)
            writer.name("version")
            this.stringAdapter.toJson(writer, value.version)
            writer.endObject()
        }
    }
}
