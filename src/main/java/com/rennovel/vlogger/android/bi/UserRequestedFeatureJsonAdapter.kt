/*
 * Converts UserRequestedFeature to and from a JSON object with Moshi, using snake_case keys.
 * fromJson reads supported_language as the only constructor argument and collects the other
 * thirteen keys into locals, each with a flag. After construction it assigns only the flagged
 * keys, so absent keys keep the values the object is created with. toJson writes all fourteen keys
 * in options order. Unlike the RateCloseClick adapter, there is no default-argument mask or
 * reflective constructor, because the constructor takes a single required parameter.
 */
package com.rennovel.vlogger.android.bi

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UserRequestedFeatureJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserRequestedFeature>() {
    /**
     * A key's position here is the index handled in fromJson's when. These keys differ from the
     * RateCloseClick adapter's, for example current_page and device_id instead of camelCase.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("supported_language",
        "id", "channel", "country_name",
        "current_page", "device_id",
        "group_name", "platform",
        "timestamp", "type", "uid",
        "user_tags", "user_type", "version")

    /**
     * Shared by supported_language and every other non-null String property: id, platform,
     * timestamp, type and version.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "supportedLanguage")

    /**
     * Used for channel, country_name, current_page, device_id, group_name and uid; an explicit
     * JSON null is stored as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "channel")

    /**
     * Set<String> adapter built from a parameterized MutableSet type; fromJson stores its result,
     * null included, without a check.
     */
    private val userTagsAdapter: JsonAdapter<Set<String>> =
        moshi.adapter(Types.newParameterizedType(MutableSet::class.java, String::class.java),
                emptySet(), "userTags")

    /**
     * Its result, null included, is stored without a check.
     */
    private val userTypeAdapter: JsonAdapter<UserType> = moshi.adapter(UserType::class.java,
            emptySet(), "userType")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("UserRequestedFeature").append(')')
    }

    /**
     * Throws if supported_language is missing or null, or if any non-null String key carries null.
     * Unknown keys are skipped, and a repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): UserRequestedFeature {
        var supportedLanguage: String? = null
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

        // The flags mark which optional keys appeared, with any value including null, so only
        // those keys overwrite the values set during construction.
        var idSet = false
        var channelSet = false
        var countryNameSet = false
        var currentPageSet = false
        var deviceIdSet = false
        var groupNameSet = false
        var platformSet = false
        var timestampSet = false
        var typeSet = false
        var uidSet = false
        var userTagsSet = false
        var userTypeSet = false
        var versionSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // The name is not in options, so both the name and its value are consumed to
                    // move the reader on to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Required, so it has no Set flag; after the loop, a value that is still null
                    // means the key was absent.
                    supportedLanguage = stringAdapter.fromJson(reader)
                    if (supportedLanguage == null) {
                        throw Util.unexpectedNull("supportedLanguage", "supported_language", reader)
                    }
                }
                1 -> {
                    // id is non-null, so a JSON null fails here instead of replacing the id the
                    // class computes.
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    idSet = true
                }
                2 -> {
                    channel = nullableStringAdapter.fromJson(reader)
                    channelSet = true
                }
                3 -> {
                    countryName = nullableStringAdapter.fromJson(reader)
                    countryNameSet = true
                }
                4 -> {
                    currentPage = nullableStringAdapter.fromJson(reader)
                    currentPageSet = true
                }
                5 -> {
                    deviceId = nullableStringAdapter.fromJson(reader)
                    deviceIdSet = true
                }
                6 -> {
                    groupName = nullableStringAdapter.fromJson(reader)
                    groupNameSet = true
                }
                7 -> {
                    platform = stringAdapter.fromJson(reader)
                    if (platform == null) {
                        throw Util.unexpectedNull("platform", "platform", reader)
                    }
                    platformSet = true
                }
                8 -> {
                    timestamp = stringAdapter.fromJson(reader)
                    if (timestamp == null) {
                        throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    }
                    timestampSet = true
                }
                9 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                    typeSet = true
                }
                10 -> {
                    uid = nullableStringAdapter.fromJson(reader)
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
                13 -> {
                    version = stringAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                    versionSet = true
                }
            }
        }
        reader.endObject()
        // Checked after endObject, so the whole object has been consumed first. For example,
        // {"id":"x"} fails here with missingProperty for supported_language.
        if (supportedLanguage == null) {
            throw Util.missingProperty("supportedLanguage", "supported_language", reader)
        }
        // The constructor runs UserRequestedFeature's own initializer for id from type and
        // deviceId, and a present "id" key then replaces it in the apply block.
        return UserRequestedFeature(
            supportedLanguage = supportedLanguage
        ).apply {
            // The !! on id, platform, timestamp, type and version cannot throw, because their read
            // branches already rejected null.
            if (idSet) {
                this.id = id!!
            }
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
            if (platformSet) {
                this.platform = platform!!
            }
            if (timestampSet) {
                this.timestamp = timestamp!!
            }
            if (typeSet) {
                this.type = type!!
            }
            if (uidSet) {
                this.uid = uid
            }
            if (userTagsSet) {
                this.userTags = userTags
            }
            if (userTypeSet) {
                this.userType = userType
            }
            if (versionSet) {
                this.version = version!!
            }
        }
    }

    /**
     * Writes all fourteen keys in options order. Nulls of nullable properties go to the writer,
     * which leaves out the pair unless serializeNulls is enabled.
     */
    override fun toJson(writer: JsonWriter, value: UserRequestedFeature?) {
        // A null event is rejected instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("supported_language")
        stringAdapter.toJson(writer, value.supportedLanguage)

        writer.name("id")
        stringAdapter.toJson(writer, value.id)

        writer.name("channel")
        nullableStringAdapter.toJson(writer, value.channel)

        writer.name("country_name")
        nullableStringAdapter.toJson(writer, value.countryName)

        writer.name("current_page")
        nullableStringAdapter.toJson(writer, value.currentPage)

        writer.name("device_id")
        nullableStringAdapter.toJson(writer, value.deviceId)

        writer.name("group_name")
        nullableStringAdapter.toJson(writer, value.groupName)

        writer.name("platform")
        stringAdapter.toJson(writer, value.platform)

        writer.name("timestamp")
        stringAdapter.toJson(writer, value.timestamp)

        writer.name("type")
        stringAdapter.toJson(writer, value.type)

        writer.name("uid")
        nullableStringAdapter.toJson(writer, value.uid)

        writer.name("user_tags")
        userTagsAdapter.toJson(writer, value.userTags)

        writer.name("user_type")
        userTypeAdapter.toJson(writer, value.userType)

        writer.name("version")
        stringAdapter.toJson(writer, value.version)

        writer.endObject()
    }
}
