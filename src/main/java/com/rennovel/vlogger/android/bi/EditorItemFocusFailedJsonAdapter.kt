/*
 * Converts EditorItemFocusFailed events to and from JSON with Moshi. fromJson collects members in
 * any order, requires errorMessage and currentIsFocus, and applies the rest to the constructed
 * instance. Nullable inherited members are applied only when their key appeared, and non-null ones
 * only when a value was read. toJson emits all fifteen members in the options order.
 */
package com.rennovel.vlogger.android.bi

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class EditorItemFocusFailedJsonAdapter(moshi: Moshi) :
    JsonAdapter<EditorItemFocusFailed>() {
    /**
     * Each name's position here equals the selectName result, with currentIsFocus at 0 and version
     * at 14, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "currentIsFocus",
        "errorMessage",
        "id",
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

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "currentIsFocus")

    /**
     * Reused for errorMessage and the inherited non-null strings id, platform, timestamp, type and
     * version.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "errorMessage")

    /**
     * Reused for every inherited String that may be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "channel")

    private val userTagsAdapter: JsonAdapter<Set<String>?> =
        moshi.adapter(
            Types.newParameterizedType(Set::class.java, String::class.java),
            emptySet(),
            "userTags"
        )

    private val userTypeAdapter: JsonAdapter<UserType?> =
        moshi.adapter(UserType::class.java, emptySet(), "userType")

    override fun fromJson(reader: JsonReader): EditorItemFocusFailed {
        // Each flag records that a nullable key was present, so a JSON null can be told apart from
        // an absent key when values are applied.
        var channel = false
        var countryName = false
        var currentPage = false
        var deviceId = false
        var groupName = false
        var uid = false
        var userTags = false
        var userType = false
        reader.beginObject()
        // Null means not yet read; duplicate keys overwrite, so the last occurrence of a key wins.
        var currentIsFocusValue: Boolean? = null
        var errorMessageValue: String? = null
        var idValue: String? = null
        var channelValue: String? = null
        var countryNameValue: String? = null
        var currentPageValue: String? = null
        var deviceIdValue: String? = null
        var groupNameValue: String? = null
        var platformValue: String? = null
        var timestampValue: String? = null
        var typeValue: String? = null
        var uidValue: String? = null
        var userTagsValue: Set<String>? = null
        var userTypeValue: UserType? = null
        var versionValue: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    currentIsFocusValue = booleanAdapter.fromJson(reader)
                    // A present key with a null value fails here with unexpectedNull, while an
                    // absent key is left for the missingProperty checks after endObject.
                    if (currentIsFocusValue == null) {
                        throw Util.unexpectedNull(
                            "currentIsFocus",
                            "currentIsFocus",
                            reader
                        )
                    }
                }
                1 -> {
                    errorMessageValue = stringAdapter.fromJson(reader)
                    if (errorMessageValue == null) {
                        throw Util.unexpectedNull(
                            "errorMessage",
                            "errorMessage",
                            reader
                        )
                    }
                }
                2 -> {
                    // id is optional in the JSON but may not be null when present.
                    idValue = stringAdapter.fromJson(reader)
                    if (idValue == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                3 -> {
                    channelValue = nullableStringAdapter.fromJson(reader)
                    // Marks channel as supplied even when its value is null, so the null later
                    // replaces the default.
                    channel = true
                }
                4 -> {
                    countryNameValue = nullableStringAdapter.fromJson(reader)
                    countryName = true
                }
                5 -> {
                    currentPageValue = nullableStringAdapter.fromJson(reader)
                    currentPage = true
                }
                6 -> {
                    deviceIdValue = nullableStringAdapter.fromJson(reader)
                    deviceId = true
                }
                7 -> {
                    groupNameValue = nullableStringAdapter.fromJson(reader)
                    groupName = true
                }
                8 -> {
                    platformValue = stringAdapter.fromJson(reader)
                    if (platformValue == null) {
                        throw Util.unexpectedNull("platform", "platform", reader)
                    }
                }
                9 -> {
                    timestampValue = stringAdapter.fromJson(reader)
                    if (timestampValue == null) {
                        throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    }
                }
                10 -> {
                    typeValue = stringAdapter.fromJson(reader)
                    if (typeValue == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                11 -> {
                    uidValue = nullableStringAdapter.fromJson(reader)
                    uid = true
                }
                12 -> {
                    userTagsValue = userTagsAdapter.fromJson(reader)
                    userTags = true
                }
                13 -> {
                    userTypeValue = userTypeAdapter.fromJson(reader)
                    userType = true
                }
                14 -> {
                    versionValue = stringAdapter.fromJson(reader)
                    if (versionValue == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                }
                -1 -> {
                    // Skips both the unrecognized name and its whole value so the next hasNext and
                    // selectName start on a member boundary.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only these two members are mandatory; because the check follows endObject, the whole
        // object is consumed before the error is raised.
        if (currentIsFocusValue == null) {
            throw Util.missingProperty("currentIsFocus", "currentIsFocus", reader)
        }
        if (errorMessageValue == null) {
            throw Util.missingProperty("errorMessage", "errorMessage", reader)
        }
        // The constructor takes errorMessage first although options lists currentIsFocus first, so
        // the arguments follow the constructor's order, not the JSON's.
        EditorItemFocusFailed(errorMessageValue, currentIsFocusValue).let {
            // An absent id leaves the one built at construction from type and deviceId, which
            // still hold their defaults then because the JSON values for them are applied only
            // below.
            it.id = idValue ?: it.id
            if (channel) {
                it.channel = channelValue
            }
            if (countryName) {
                it.countryName = countryNameValue
            }
            if (currentPage) {
                it.currentPage = currentPageValue
            }
            if (deviceId) {
                it.deviceId = deviceIdValue
            }
            if (groupName) {
                it.groupName = groupNameValue
            }
            it.platform = platformValue ?: it.platform
            it.timestamp = timestampValue ?: it.timestamp
            // Non-null members use the elvis instead of a flag, since a null read for them would
            // already have thrown.
            it.type = typeValue ?: it.type
            if (uid) {
                it.uid = uidValue
            }
            if (userTags) {
                it.userTags = userTagsValue
            }
            if (userType) {
                it.userType = userTypeValue
            }
            it.version = versionValue ?: it.version
            // Returns from fromJson directly out of the let block.
            return it
        }
    }

    override fun toJson(writer: JsonWriter, value: EditorItemFocusFailed?) {
        // Writing requires a non-null event; wrapping with nullSafe() is what allows null.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        // Own members come first in camelCase, then the inherited ones in snake_case, in the same
        // order as options.
        writer.name("currentIsFocus")
        booleanAdapter.toJson(writer, value.currentIsFocus)
        writer.name("errorMessage")
        stringAdapter.toJson(writer, value.errorMessage)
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
        // Null nullable members are written or omitted according to the writer's serializeNulls
        // setting.
        nullableStringAdapter.toJson(writer, value.uid)
        writer.name("user_tags")
        userTagsAdapter.toJson(writer, value.userTags)
        writer.name("user_type")
        userTypeAdapter.toJson(writer, value.userType)
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.endObject()
    }

    override fun toString(): String {
        // 43 matches the label length: 21 for the prefix, 21 for EditorItemFocusFailed and 1 for
        // the closing parenthesis.
        return StringBuilder(43).append(
            "GeneratedJsonAdapter(EditorItemFocusFailed)"
        ).toString()
    }
}
