/*
 * Converts PlainEvent to and from a JSON object with snake_case keys, using Moshi's reader and
 * writer. fromJson walks the object key by key, matches each name against options and hands the
 * value to one of four cached sub-adapters. It then builds a default PlainEvent and overwrites
 * only the properties whose keys appeared. toJson writes the same thirteen keys back in a fixed
 * order. A null event is only handled when the adapter is wrapped with nullSafe(), because toJson
 * throws on null.
 */
package com.rennovel.foundation.bi

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PlainEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlainEvent>() {
    /**
     * Each name's position here is the index selectName returns, so the when branches in fromJson
     * must stay in the same order; inserting a key shifts every later branch number.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "current_page",
        "device_id", "uid", "user_type", "group_name", "version", "timestamp", "platform",
        "country_name", "user_tags", "channel")

    /**
     * The last argument only names the property in Moshi's error messages; this one String adapter
     * serves every key whose value must not be null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    /**
     * Kept apart from stringAdapter for keys where a JSON null is accepted and stored as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "currentPage")

    private val userTypeAdapter: JsonAdapter<UserType?> = moshi.adapter(UserType::class.java,
        emptySet(), "userType")

    /**
     * Builds the Set<String> type at runtime so Moshi returns a collection adapter with String
     * elements.
     */
    private val userTagsAdapter: JsonAdapter<Set<String>?> =
        moshi.adapter(Types.newParameterizedType(MutableSet::class.java, String::class.java),
            emptySet(), "userTags")

    override fun fromJson(reader: JsonReader): PlainEvent {
        // Each nullable field has a matching Set flag so that a key present with a JSON null can
        // be told apart from an absent key. The non-null fields need no flag, because a null read
        // for them throws at once.
        var id: String? = null
        var type: String? = null
        var currentPage: String? = null
        var currentPageSet = false
        var deviceId: String? = null
        var deviceIdSet = false
        var uid: String? = null
        var uidSet = false
        var userType: UserType? = null
        var userTypeSet = false
        var groupName: String? = null
        var groupNameSet = false
        var version: String? = null
        var timestamp: String? = null
        var platform: String? = null
        var countryName: String? = null
        var countryNameSet = false
        var userTags: Set<String>? = null
        var userTagsSet = false
        var channel: String? = null
        var channelSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // A present key holding a JSON null fails with an exception naming the
                    // property, the JSON key and the reader path, while an absent key simply keeps
                    // the default set later.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                2 -> {
                    currentPage = nullableStringAdapter.fromJson(reader)
                    currentPageSet = true
                }
                3 -> {
                    deviceId = nullableStringAdapter.fromJson(reader)
                    deviceIdSet = true
                }
                4 -> {
                    uid = nullableStringAdapter.fromJson(reader)
                    uidSet = true
                }
                5 -> {
                    userType = userTypeAdapter.fromJson(reader)
                    userTypeSet = true
                }
                6 -> {
                    groupName = nullableStringAdapter.fromJson(reader)
                    groupNameSet = true
                }
                7 -> {
                    version = stringAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                }
                8 -> {
                    timestamp = stringAdapter.fromJson(reader)
                    if (timestamp == null) {
                        throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    }
                }
                9 -> {
                    platform = stringAdapter.fromJson(reader)
                    if (platform == null) {
                        throw Util.unexpectedNull("platform", "platform", reader)
                    }
                }
                10 -> {
                    countryName = nullableStringAdapter.fromJson(reader)
                    countryNameSet = true
                }
                11 -> {
                    userTags = userTagsAdapter.fromJson(reader)
                    userTagsSet = true
                }
                12 -> {
                    channel = nullableStringAdapter.fromJson(reader)
                    channelSet = true
                }
                -1 -> {
                    // An unknown key yields -1; both its name and its value are skipped so the
                    // loop lands on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> {}
            }
        }
        reader.endObject()
        // Built with no arguments, so eventType is empty and overrideId is null; id and type then
        // take their JSON values when given, or otherwise keep what construction produced.
        val result = PlainEvent()
        result.id = id ?: result.id
        result.type = type ?: result.type
        // Only a key that appeared overwrites the default, so {"current_page": null} stores null
        // while a missing current_page leaves the value set at construction.
        if (currentPageSet) {
            result.currentPage = currentPage
        }
        if (deviceIdSet) {
            result.deviceId = deviceId
        }
        if (uidSet) {
            result.uid = uid
        }
        if (userTypeSet) {
            result.userType = userType
        }
        if (groupNameSet) {
            result.groupName = groupName
        }
        // version, timestamp and platform can only be null here when their keys were absent, since
        // a present null already threw.
        result.version = version ?: result.version
        result.timestamp = timestamp ?: result.timestamp
        result.platform = platform ?: result.platform
        if (countryNameSet) {
            result.countryName = countryName
        }
        if (userTagsSet) {
            result.userTags = userTags
        }
        if (channelSet) {
            result.channel = channel
        }
        return result
    }

    override fun toJson(
        writer: JsonWriter,
        value: PlainEvent?
    ) {
        // Message and behaviour match Moshi's convention that a null event is handled by the
        // nullSafe() wrapper, not by this adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All thirteen keys are written every time in options order; whether nullable ones holding
        // null appear as JSON nulls or are dropped depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("current_page")
        nullableStringAdapter.toJson(writer, value.currentPage)
        writer.name("device_id")
        nullableStringAdapter.toJson(writer, value.deviceId)
        writer.name("uid")
        nullableStringAdapter.toJson(writer, value.uid)
        writer.name("user_type")
        userTypeAdapter.toJson(writer, value.userType)
        writer.name("group_name")
        nullableStringAdapter.toJson(writer, value.groupName)
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value.timestamp)
        writer.name("platform")
        stringAdapter.toJson(writer, value.platform)
        writer.name("country_name")
        nullableStringAdapter.toJson(writer, value.countryName)
        writer.name("user_tags")
        userTagsAdapter.toJson(writer, value.userTags)
        writer.name("channel")
        nullableStringAdapter.toJson(writer, value.channel)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 32 is the exact length of the label.
        return buildString(32) { append("GeneratedJsonAdapter(PlainEvent)") }
    }
}
