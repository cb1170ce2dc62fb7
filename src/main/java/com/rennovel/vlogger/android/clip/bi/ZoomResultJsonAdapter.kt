/*
 * Reads and writes ZoomResult as a JSON object with snake_case keys, passing each value to an
 * adapter taken from the Moshi instance at construction. fromJson builds the object from its two
 * constructor values, then copies every other field it read onto the new instance. toJson writes
 * all fifteen keys in a fixed order. The options table and the when branches in fromJson must stay
 * in the same order, because branch numbers are positions in that table.
 */
package com.rennovel.vlogger.android.clip.bi

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
class ZoomResultJsonAdapter(moshi: Moshi) : JsonAdapter<ZoomResult>() {

    /**
     * selectName returns a key's position in this list, so index 0 is script_language and 14 is
     * version; inserting or reordering a name shifts every when branch after it.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "script_language", "result", "channel", "country_name",
        "current_page", "device_id", "group_name", "id",
        "platform", "timestamp", "type", "uid",
        "user_tags", "user_type", "version",
    )

    /**
     * Serves scriptLanguage, result, id, platform, timestamp, type and version; fromJson turns a
     * null from it into an error.
     */
    val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "scriptLanguage")

    /**
     * Serves the optional string keys, where a JSON null is kept as a value rather than rejected.
     */
    val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "channel")

    val nullableSetOfStringAdapter: JsonAdapter<Set<String>?> = moshi.adapter(Types.newParameterizedType(Set::class.java, String::class.java), emptySet(), "userTags")

    /**
     * user_type is decoded by whatever adapter Moshi has for UserType, and may be null.
     */
    val nullableUserTypeAdapter: JsonAdapter<UserType?> =
        moshi.adapter(UserType::class.java, emptySet(), "userType")

    /**
     * The 32 is only an initial capacity; the result reads GeneratedJsonAdapter(ZoomResult).
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ZoomResult").append(')')
    }

    /**
     * Every local starts as null, so after the loop null means the key was absent, or, for
     * optional keys, present as null; the idsEnabled bits tell those two cases apart.
     */
    override fun fromJson(reader: JsonReader): ZoomResult {
        var scriptLanguage: String? = null
        var result: String? = null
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

        // One bit per optional property that was present in the JSON
        var idsEnabled = 0

        reader.beginObject()
        // Keys may come in any order, and a repeated key overwrites the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume an unknown name, so the name and its value are
                    // both skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }

                // A present but null script_language fails at once, while a missing one fails only
                // after the whole object is read.
                0 -> scriptLanguage = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("scriptLanguage", "script_language", reader)

                1 -> result = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("result", "result", reader)

                // Each optional key sets bit 1 shl its option index, so channel at index 2 sets
                // 0x4 and uid at index 11 sets 0x800.
                2 -> {
                    channel = nullableStringAdapter.fromJson(reader)
                    idsEnabled = idsEnabled or 0x4
                }

                3 -> {
                    countryName = nullableStringAdapter.fromJson(reader)
                    idsEnabled = idsEnabled or 0x8
                }

                4 -> {
                    currentPage = nullableStringAdapter.fromJson(reader)
                    idsEnabled = idsEnabled or 0x10
                }

                5 -> {
                    deviceId = nullableStringAdapter.fromJson(reader)
                    idsEnabled = idsEnabled or 0x20
                }

                6 -> {
                    groupName = nullableStringAdapter.fromJson(reader)
                    idsEnabled = idsEnabled or 0x40
                }

                // id, platform, timestamp, type and version reject an explicit null but may be
                // absent, in which case the instance keeps its own value.
                7 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)

                8 -> platform = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("platform", "platform", reader)

                9 -> timestamp = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)

                10 -> type = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)

                11 -> {
                    uid = nullableStringAdapter.fromJson(reader)
                    idsEnabled = idsEnabled or 0x800
                }

                12 -> {
                    userTags = nullableSetOfStringAdapter.fromJson(reader)
                    idsEnabled = idsEnabled or 0x1000
                }

                13 -> {
                    userType = nullableUserTypeAdapter.fromJson(reader)
                    idsEnabled = idsEnabled or 0x2000
                }

                14 -> version = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("version", "version", reader)
            }
        }
        reader.endObject()
        // Construction needs only the two constructor values; if either is still null here, its
        // key never appeared and missingProperty is thrown.
        return ZoomResult(
            scriptLanguage = scriptLanguage ?: throw Util.missingProperty("scriptLanguage", "script_language", reader),
            result = result ?: throw Util.missingProperty("result", "result", reader),
        ).also { builder ->
            if ((idsEnabled and 0x4) != 0) {
                // A set bit means the key was present, so an explicit JSON null replaces the
                // instance's value. With {"channel":null}, bit 0x4 is set and channel becomes
                // null; without the key, channel stays as constructed.
                builder.channel = channel
            }
            if ((idsEnabled and 0x8) != 0) {
                builder.countryName = countryName
            }
            if ((idsEnabled and 0x10) != 0) {
                builder.currentPage = currentPage
            }
            if ((idsEnabled and 0x20) != 0) {
                builder.deviceId = deviceId
            }
            if ((idsEnabled and 0x40) != 0) {
                builder.groupName = groupName
            }

            // Falls back to the value the instance already holds when id was absent from the JSON.
            builder.id = id ?: builder.id

            builder.platform = platform ?: builder.platform

            builder.timestamp = timestamp ?: builder.timestamp

            builder.type = type ?: builder.type
            // Same presence check as above, using bit 0x800 for uid at index 11.
            if ((idsEnabled and 0x800) != 0) {
                builder.uid = uid
            }
            if ((idsEnabled and 0x1000) != 0) {
                builder.userTags = userTags
            }
            if ((idsEnabled and 0x2000) != 0) {
                builder.userType = userType
            }

            builder.version = version ?: builder.version
        }
    }

    /**
     * Rejects a null value; callers that need null support must wrap the adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: ZoomResult?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("script_language")
        stringAdapter.toJson(writer, value.scriptLanguage)
        writer.name("result")
        stringAdapter.toJson(writer, value.result)
        // Nullable fields are always passed to the writer; whether a null is actually written
        // depends on the writer's serializeNulls setting.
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
        // These four fields and version go through the non-null adapter, matching how fromJson
        // rejects null for them.
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("platform")
        stringAdapter.toJson(writer, value.platform)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value.timestamp)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("uid")
        nullableStringAdapter.toJson(writer, value.uid)
        writer.name("user_tags")
        nullableSetOfStringAdapter.toJson(writer, value.userTags)
        writer.name("user_type")
        nullableUserTypeAdapter.toJson(writer, value.userType)
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.endObject()
    }
}
