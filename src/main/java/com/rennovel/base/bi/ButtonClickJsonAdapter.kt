/*
 * Converts ButtonClick, including the fields it inherits from BaseEvent, to and from JSON with
 * Moshi. fromJson reads keys in any order into locals, builds the event from the button id alone,
 * and then copies the inherited fields onto it. toJson writes all fourteen keys in a fixed order.
 * Some JSON names differ from the property names: button is used for buttonId, and group_name,
 * user_tags and user_type for their fields. currentPage, deviceId and countryName are read and
 * dropped, and are always written as null, matching ButtonClick's overrides.
 */
package com.rennovel.base.bi

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.Types
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class ButtonClickJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ButtonClick>() {
    /**
     * Positions here are the when-branch numbers in fromJson, from 0 for button through 13 for
     * version.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("button", "currentPage", "deviceId", "countryName", "channel", "group_name", "id", "platform", "timestamp", "type", "uid", "user_tags", "user_type", "version")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "buttonId")

    /**
     * Shared by every nullable string key. The non-null stringAdapter is used for button, id,
     * platform, timestamp, type and version.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "currentPage")

    private val setOfStringAdapter: JsonAdapter<Set<String>> = moshi.adapter(Types.newParameterizedType(Set::class.java, String::class.java), emptySet(), "userTags")

    private val userTypeAdapter: JsonAdapter<UserType> = moshi.adapter(UserType::class.java, emptySet(), "userType")

    override fun fromJson(reader: JsonReader): ButtonClick {
        var buttonId: String? = null
        var channel: String? = null
        // The _set flags record that a nullable key was present at all, so an explicit JSON null
        // can be told apart from an absent key.
        var channel_set = false
        var groupName: String? = null
        var groupName_set = false
        var id: String? = null
        var platform: String? = null
        var timestamp: String? = null
        var type: String? = null
        var uid: String? = null
        var uid_set = false
        var userTags: Set<String>? = null
        var userTags_set = false
        var userType: UserType? = null
        var userType_set = false
        var version: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> buttonId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buttonId", "button", reader)
                // Values for these three keys are read only to advance the reader and are then
                // dropped, since ButtonClick keeps them null.
                1 -> nullableStringAdapter.fromJson(reader)
                2 -> nullableStringAdapter.fromJson(reader)
                3 -> nullableStringAdapter.fromJson(reader)
                4 -> {
                    channel = nullableStringAdapter.fromJson(reader)
                    channel_set = true
                }
                5 -> {
                    groupName = nullableStringAdapter.fromJson(reader)
                    groupName_set = true
                }
                // For these keys a JSON null throws unexpectedNull, but an absent key just leaves
                // the local null.
                6 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                7 -> platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform", "platform", reader)
                8 -> timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                9 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                10 -> {
                    uid = nullableStringAdapter.fromJson(reader)
                    uid_set = true
                }
                11 -> {
                    userTags = setOfStringAdapter.fromJson(reader)
                    userTags_set = true
                }
                12 -> {
                    userType = userTypeAdapter.fromJson(reader)
                    userType_set = true
                }
                13 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only button is required. Without it, missingProperty is thrown after the whole object
        // has been read.
        val result = ButtonClick(
            buttonId = buttonId ?: throw Util.missingProperty("buttonId", "button", reader)
        )
        // For flagged fields, a key sent as null still overwrites the value:
        // {"button":"ok","uid":null} sets uid to null. Omitting uid keeps whatever value the new
        // object already had.
        if (channel_set) {
            result.channel = channel
        }
        if (groupName_set) {
            result.groupName = groupName
        }
        // Non-null fields use ?: instead, so absent keys keep the value the new object already
        // had; for example, with no timestamp key, result.timestamp is left untouched.
        result.id = id ?: result.id
        result.platform = platform ?: result.platform
        result.timestamp = timestamp ?: result.timestamp
        result.type = type ?: result.type
        if (uid_set) {
            result.uid = uid
        }
        if (userTags_set) {
            result.userTags = userTags
        }
        if (userType_set) {
            result.userType = userType
        }
        result.version = version ?: result.version
        return result
    }

    override fun toJson(writer: JsonWriter, value: ButtonClick?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("button")
        stringAdapter.toJson(writer, value.buttonId)
        writer.name("currentPage")
        // These three keys are always written as JSON null, whatever the object holds.
        nullableStringAdapter.toJson(writer, null)
        writer.name("deviceId")
        nullableStringAdapter.toJson(writer, null)
        writer.name("countryName")
        nullableStringAdapter.toJson(writer, null)
        writer.name("channel")
        nullableStringAdapter.toJson(writer, value.channel)
        writer.name("group_name")
        nullableStringAdapter.toJson(writer, value.groupName)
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
        setOfStringAdapter.toJson(writer, value.userTags)
        writer.name("user_type")
        userTypeAdapter.toJson(writer, value.userType)
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(33) {
            append("GeneratedJsonAdapter")
            append('(')
            append("ButtonClick")
            append(')')
        }
}
