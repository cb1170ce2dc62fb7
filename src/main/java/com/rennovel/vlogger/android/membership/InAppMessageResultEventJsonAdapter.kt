/*
 * Converts InAppMessageResultEvent to and from JSON with Moshi, mapping snake_case keys such as
 * country_name onto the event's properties. fromJson reads keys in any order and matches each one
 * against a fixed options table. It decodes each value with one of five adapters that the
 * constructor builds once from the supplied Moshi. Only responseCode is required: every other
 * value is applied to an event built from that code, so absent keys keep the event's own defaults.
 * toJson writes the fourteen keys back in table order.
 */
package com.rennovel.vlogger.android.membership

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.Types
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Moshi

class InAppMessageResultEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InAppMessageResultEvent>() {
    /**
     * The position of each name is its branch number in fromJson, so inserting or reordering a
     * name means renumbering every branch after it; for example "user_tags" is index 11 and lands
     * in branch 11.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "responseCode", "id", "channel", "country_name", "current_page",
        "device_id", "group_name", "platform", "timestamp", "type", "uid",
        "user_tags", "user_type", "version"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "responseCode")
    /**
     * Shared by the five required string fields id, platform, timestamp, type and version;
     * fromJson rejects a JSON null from any of them.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * Shared by the six optional string fields (channel through group_name, plus uid), where a
     * JSON null is kept as a real value.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "channel")
    private val userTagsAdapter: JsonAdapter<Set<String>> = moshi.adapter(
        Types.newParameterizedType(Set::class.java, String::class.java),
        emptySet(),
        "userTags"
    )
    private val userTypeAdapter: JsonAdapter<UserType> = moshi.adapter(UserType::class.java, emptySet(), "userType")

    /**
     * The capacity 45 is exactly the length of the text: 21 characters for
     * "GeneratedJsonAdapter(", 23 for the class name and 1 for the closing bracket.
     */
    override fun toString(): String = StringBuilder(45).append("GeneratedJsonAdapter(InAppMessageResultEvent)").toString()

    override fun fromJson(reader: JsonReader): InAppMessageResultEvent {
        var responseCode: Int? = null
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
        // The optional values can legitimately decode to null, so these flags record separately
        // whether the key appeared at all; a missing key and an explicit null then lead to
        // different results below.
        var channelSet = false
        var countryNameSet = false
        var currentPageSet = false
        var deviceIdSet = false
        var groupNameSet = false
        var uidSet = false
        var userTagsSet = false
        var userTypeSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching index in options, or -1 for any key not listed; a
            // key that appears twice is decoded twice and the later value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and the value of an unknown key are skipped, so extra fields
                    // in the input do not make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    responseCode = intAdapter.fromJson(reader)
                    if (responseCode == null) {
                        throw Util.unexpectedNull("responseCode", "responseCode", reader)
                    }
                }
                1 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                2 -> {
                    channel = nullableStringAdapter.fromJson(reader)
                    // Marked as set even when the value is null, so {"channel": null} clears the
                    // default while a missing channel keeps it.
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
                }
                8 -> {
                    timestamp = stringAdapter.fromJson(reader)
                    if (timestamp == null) {
                        throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    }
                }
                9 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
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
                }
            }
        }

        reader.endObject()
        // responseCode is the only key whose absence is an error, because the event's constructor
        // needs it; every other absent value falls back to what the constructor set.
        if (responseCode == null) {
            throw Util.missingProperty("responseCode", "responseCode", reader)
        }

        // Optional fields only overwrite the constructor defaults when they were present in the JSON.
        val event = InAppMessageResultEvent(responseCode!!).apply {
            // id can be null here only if its key was absent, since a JSON null already threw
            // above, so the elvis keeps the default exactly in that case.
            this.id = id ?: this.id
            if (channelSet) this.channel = channel
            if (countryNameSet) this.countryName = countryName
            if (currentPageSet) this.currentPage = currentPage
            if (deviceIdSet) this.deviceId = deviceId
            if (groupNameSet) this.groupName = groupName
            this.platform = platform ?: this.platform
            this.timestamp = timestamp ?: this.timestamp
            this.type = type ?: this.type
            if (uidSet) this.uid = uid
            if (userTagsSet) this.userTags = userTags
            if (userTypeSet) this.userType = userType
            this.version = version ?: this.version
        }

        return event
    }

    override fun toJson(writer: JsonWriter, value: InAppMessageResultEvent?) {
        // A null event is rejected rather than written out as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every key is written on each call in the same order as options; whether keys with null
        // values appear depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("responseCode")
        intAdapter.toJson(writer, value.typeCode)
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
