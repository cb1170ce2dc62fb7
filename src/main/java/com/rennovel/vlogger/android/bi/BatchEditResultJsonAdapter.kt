/*
 * Reads and writes BatchEditResult as a JSON object that carries its three constructor properties
 * plus the inherited BiEvent fields, mostly under snake_case keys. fromJson collects each known
 * key into a local, builds the object from the three constructor values, and then assigns the
 * inherited fields inside apply. Inherited nullable fields are tracked with isSet flags, so only
 * keys present in the input overwrite what the new object already holds. Non-null inherited fields
 * fall back to the object's own value when they are absent. toJson emits every property under the
 * same keys, in a fixed order.
 */
package com.rennovel.vlogger.android.bi

import com.rennovel.foundation.network.response.UserType
import java.io.IOException
import unnamed.JsonAdapter
import unnamed.JsonReader
import unnamed.JsonWriter
import unnamed.Moshi
import unnamed.Types
import unnamed.Util

class BatchEditResultJsonAdapter(moshi: Moshi) : JsonAdapter<BatchEditResult>() {
    /**
     * Position in this list is the index that selectName returns and that the when branches match,
     * from shotId at 0 to version at 14. Only shotId keeps camelCase in JSON.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "shotId",
        "asr_phrases",
        "edited_phrases",
        "channel",
        "country_name",
        "current_page",
        "device_id",
        "group_name",
        "platform",
        "timestamp",
        "type",
        "uid",
        "user_tags",
        "user_type",
        "version"
    )
    /**
     * Used for required non-null strings; a JSON null at any of them throws unexpectedNull.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "shotId")
    /**
     * Used for the inherited nullable strings, where a JSON null is accepted and stored.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "channel")
    /**
     * Reads user_tags as a nullable set of strings, built from the parameterized type Set<String>.
     */
    private val setOfStringAdapter: JsonAdapter<Set<String>?> = moshi.adapter(
        Types.newParameterizedType(
            Set::class.java,
            String::class.java
        ), emptySet(), "userTags"
    )
    /**
     * Delegates UserType values to whatever adapter the Moshi instance supplies for that type.
     */
    private val userTypeAdapter: JsonAdapter<UserType> =
        moshi.adapter(UserType::class.java, emptySet(), "userType")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): BatchEditResult {
        reader.beginObject()
        var shotId: String? = null
        var asrPhrases: String? = null
        var editedPhrases: String? = null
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

        // These flags separate a key that was absent from one explicitly set to null, since both
        // cases leave the local variable null.
        var isSetChannel = false
        var isSetCountryName = false
        var isSetCurrentPage = false
        var isSetDeviceId = false
        var isSetGroupName = false
        var isSetUid = false
        var isSetUserTags = false
        var isSetUserType = false
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped together with their values. A key repeated in
            // the input keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    shotId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("shotId", "shotId", reader)
                }

                1 -> {
                    asrPhrases = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("asrPhrases", "asr_phrases", reader)
                }

                2 -> {
                    editedPhrases = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("editedPhrases", "edited_phrases", reader)
                }

                3 -> {
                    // For example, {"channel":null} sets channel to null on the result, while
                    // omitting channel leaves the value the new object already holds.
                    channel = nullableStringAdapter.fromJson(reader)
                    isSetChannel = true
                }

                4 -> {
                    countryName = nullableStringAdapter.fromJson(reader)
                    isSetCountryName = true
                }

                5 -> {
                    currentPage = nullableStringAdapter.fromJson(reader)
                    isSetCurrentPage = true
                }

                6 -> {
                    deviceId = nullableStringAdapter.fromJson(reader)
                    isSetDeviceId = true
                }

                7 -> {
                    groupName = nullableStringAdapter.fromJson(reader)
                    isSetGroupName = true
                }

                8 -> {
                    // platform, timestamp, type and version reject JSON null here. When absent,
                    // they keep the object's own value below, so they need no isSet flag.
                    platform = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("platform", "platform", reader)
                }

                9 -> {
                    timestamp = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                }

                10 -> {
                    type = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("type", "type", reader)
                }

                11 -> {
                    uid = nullableStringAdapter.fromJson(reader)
                    isSetUid = true
                }

                12 -> {
                    // A user_tags key that is present, even with a null value, replaces the
                    // existing set.
                    userTags = setOfStringAdapter.fromJson(reader)
                    isSetUserTags = true
                }

                13 -> {
                    userType = userTypeAdapter.fromJson(reader)
                    isSetUserType = true
                }

                14 -> {
                    version = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("version", "version", reader)
                }
            }
        }
        reader.endObject()
        // Only the three constructor properties are required; a missing one throws
        // missingProperty, but only after the whole object has been read.
        return BatchEditResult(
            shotId = shotId ?: throw Util.missingProperty("shotId", "shotId", reader),
            asrPhrases = asrPhrases ?: throw Util.missingProperty(
                "asrPhrases",
                "asr_phrases",
                reader
            ),
            editedPhrases = editedPhrases ?: throw Util.missingProperty(
                "editedPhrases",
                "edited_phrases",
                reader
            )
        ).apply {
            // Inherited fields are assigned after construction because the BatchEditResult
            // constructor does not take them.
            if (isSetChannel) {
                this.channel = channel
            }
            if (isSetCountryName) {
                this.countryName = countryName
            }
            if (isSetCurrentPage) {
                this.currentPage = currentPage
            }
            if (isSetDeviceId) {
                this.deviceId = deviceId
            }
            if (isSetGroupName) {
                this.groupName = groupName
            }
            // An absent key leaves the local null, so the elvis keeps the value the object already
            // holds.
            this.platform = platform ?: this.platform
            this.timestamp = timestamp ?: this.timestamp
            this.type = type ?: this.type
            if (isSetUid) {
                this.uid = uid
            }
            if (isSetUserTags) {
                this.userTags = userTags
            }
            if (isSetUserType) {
                this.userType = userType
            }
            this.version = version ?: this.version
        }
    }

    override fun toJson(writer: JsonWriter, value: BatchEditResult?) {
        // Null values are rejected; wrap the adapter with nullSafe() to write nullable events.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property, inherited ones included, is written under the same JSON key that
        // fromJson reads.
        writer.beginObject()
        writer.name("shotId")
        stringAdapter.toJson(writer, value.shotId)
        writer.name("asr_phrases")
        stringAdapter.toJson(writer, value.asrPhrases)
        writer.name("edited_phrases")
        stringAdapter.toJson(writer, value.editedPhrases)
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
        setOfStringAdapter.toJson(writer, value.userTags)
        writer.name("user_type")
        userTypeAdapter.toJson(writer, value.userType)
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(")
        append("BatchEditResult")
        append(')')
    }
}
