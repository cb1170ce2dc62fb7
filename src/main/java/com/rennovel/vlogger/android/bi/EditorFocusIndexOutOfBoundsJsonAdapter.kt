/*
 * Converts EditorFocusIndexOutOfBounds events to and from JSON objects with Moshi. fromJson reads
 * members in any order into local holders and checks that index, size and inEditMode arrived. It
 * then builds the event from those three and copies the remaining members onto the inherited
 * properties. Nullable members carry a presence flag, so an explicit JSON null can overwrite a
 * default, while non-null members keep the constructed value when absent. toJson writes all
 * sixteen members in one fixed order: the event's own fields in camelCase, the inherited ones in
 * snake_case.
 */
package com.rennovel.vlogger.android.bi

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class EditorFocusIndexOutOfBoundsJsonAdapter(moshi: Moshi) :
    JsonAdapter<EditorFocusIndexOutOfBounds>() {
    /**
     * The position of each name here is the number selectName returns, so the when branches in
     * fromJson depend on this exact order; inserting or moving a name without renumbering those
     * branches routes values into the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "index",
        "size",
        "inEditMode",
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

    /**
     * One adapter serves both index and size, even though it was requested under the name index.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "index")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "inEditMode")

    /**
     * Shared by every member declared as a non-null String: id, platform, timestamp, type and
     * version.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Shared by channel, country_name, current_page, device_id, group_name and uid, whose values
     * may be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "channel")

    /**
     * Reads and writes user_tags as a JSON array mapped to a Set of strings, so repeated entries
     * in the array collapse into one element.
     */
    private val userTagsAdapter: JsonAdapter<Set<String>?> =
        moshi.adapter(
            Types.newParameterizedType(Set::class.java, String::class.java),
            emptySet(),
            "userTags"
        )

    private val userTypeAdapter: JsonAdapter<UserType?> =
        moshi.adapter(UserType::class.java, emptySet(), "userType")

    override fun fromJson(reader: JsonReader): EditorFocusIndexOutOfBounds {
        // Presence flags for the nullable members: each turns true once its key is read, even if
        // the value was null, and only then does the value replace the default on the built event.
        var channel = false
        var countryName = false
        var currentPage = false
        var deviceId = false
        var groupName = false
        var uid = false
        var userTags = false
        var userType = false
        reader.beginObject()
        // Holders stay null until their key is seen; a repeated key overwrites the earlier value,
        // so the last occurrence wins.
        var indexValue: Int? = null
        var sizeValue: Int? = null
        var inEditModeValue: Boolean? = null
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
            // selectName matches the next key against options and returns its index, or -1 for any
            // name not listed.
            when (reader.selectName(options)) {
                0 -> {
                    indexValue = intAdapter.fromJson(reader)
                    // A key present with a null value is rejected immediately with an error naming
                    // both the property and the JSON key, before any required-member check runs.
                    if (indexValue == null) {
                        throw Util.unexpectedNull("index", "index", reader)
                    }
                }
                1 -> {
                    sizeValue = intAdapter.fromJson(reader)
                    if (sizeValue == null) {
                        throw Util.unexpectedNull("size", "size", reader)
                    }
                }
                2 -> {
                    inEditModeValue = booleanAdapter.fromJson(reader)
                    if (inEditModeValue == null) {
                        throw Util.unexpectedNull("inEditMode", "inEditMode", reader)
                    }
                }
                3 -> {
                    idValue = stringAdapter.fromJson(reader)
                    if (idValue == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                4 -> {
                    channelValue = nullableStringAdapter.fromJson(reader)
                    // The flag is set even when the value is null, so a JSON null for channel
                    // clears it, whereas omitting the key leaves whatever the constructor set.
                    channel = true
                }
                5 -> {
                    countryNameValue = nullableStringAdapter.fromJson(reader)
                    countryName = true
                }
                6 -> {
                    currentPageValue = nullableStringAdapter.fromJson(reader)
                    currentPage = true
                }
                7 -> {
                    deviceIdValue = nullableStringAdapter.fromJson(reader)
                    deviceId = true
                }
                8 -> {
                    groupNameValue = nullableStringAdapter.fromJson(reader)
                    groupName = true
                }
                9 -> {
                    platformValue = stringAdapter.fromJson(reader)
                    if (platformValue == null) {
                        throw Util.unexpectedNull("platform", "platform", reader)
                    }
                }
                10 -> {
                    timestampValue = stringAdapter.fromJson(reader)
                    if (timestampValue == null) {
                        throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    }
                }
                11 -> {
                    typeValue = stringAdapter.fromJson(reader)
                    if (typeValue == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                12 -> {
                    uidValue = nullableStringAdapter.fromJson(reader)
                    uid = true
                }
                13 -> {
                    userTagsValue = userTagsAdapter.fromJson(reader)
                    userTags = true
                }
                14 -> {
                    userTypeValue = userTypeAdapter.fromJson(reader)
                    userType = true
                }
                15 -> {
                    versionValue = stringAdapter.fromJson(reader)
                    if (versionValue == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                }
                -1 -> {
                    // Unknown keys are consumed name and value together so the reader stays on a
                    // member boundary; nested objects or arrays are skipped whole.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These checks run only after endObject, so a missing index, size or inEditMode is
        // reported once the whole object has been read.
        if (indexValue == null) {
            throw Util.missingProperty("index", "index", reader)
        }
        if (sizeValue == null) {
            throw Util.missingProperty("size", "size", reader)
        }
        if (inEditModeValue == null) {
            throw Util.missingProperty("inEditMode", "inEditMode", reader)
        }
        // Only index, size and inEditMode go through the constructor; every other member is
        // assigned onto the instance afterwards.
        EditorFocusIndexOutOfBounds(indexValue, sizeValue, inEditModeValue).let {
            // For non-null members the elvis keeps what the instance already holds when the key
            // was absent; for example, an object without id keeps the id the instance was
            // constructed with.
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
            // This return exits fromJson itself, not just the let block, handing back the
            // populated instance.
            return it
        }
    }

    override fun toJson(writer: JsonWriter, value: EditorFocusIndexOutOfBounds?) {
        // A null event is refused rather than written as JSON null; callers that need null output
        // wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("index")
        intAdapter.toJson(writer, value.index)
        writer.name("size")
        intAdapter.toJson(writer, value.size)
        writer.name("inEditMode")
        booleanAdapter.toJson(writer, value.inEditMode)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("channel")
        // When a nullable member is null, the writer's serializeNulls setting decides whether the
        // key appears with null or is dropped.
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

    override fun toString(): String {
        // The capacity 49 is exactly the label's length: 21 characters for the prefix, 27 for the
        // class name and 1 for the closing parenthesis.
        return StringBuilder(49).append(
            "GeneratedJsonAdapter(EditorFocusIndexOutOfBounds)"
        ).toString()
    }
}
