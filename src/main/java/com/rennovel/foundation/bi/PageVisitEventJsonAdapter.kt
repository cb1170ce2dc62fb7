/*
 * Converts PageVisitEvent to and from a JSON object with Moshi, using snake_case keys such as
 * from_page and user_type. Only fromPage and page are constructor arguments. Every other value
 * read is kept in a local and assigned to the new event afterwards, so absent keys leave the
 * event's own defaults; for example, type stays PageVisit. For nullable properties, a presence
 * flag separates an explicit JSON null, which is assigned, from a missing key, which is not.
 * countryName is read and dropped, and it is always written as null, matching the event's constant
 * null getter.
 */
package com.rennovel.foundation.bi

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PageVisitEventJsonAdapter(moshi: Moshi) : JsonAdapter<PageVisitEvent>() {

    /**
     * These indices are what selectName returns and what the when branches in fromJson match, so
     * the order must stay in step with them.
     */
    private val options = Options.of(
        "from_page",
        "page",
        "countryName",
        "type",
        "uid",
        "user_type",
        "device_id",
        "group_name",
        "version",
        "timestamp",
        "platform",
        "user_tags",
        "current_page",
        "channel",
        "id"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "fromPage")

    /**
     * Used for countryName and the other nullable strings; a JSON null is accepted and kept.
     */
    private val optionalStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "countryName")

    private val userTypeAdapter: JsonAdapter<UserType?> =
        moshi.adapter(UserType::class.java, emptySet(), "userType")

    private val stringSetAdapter: JsonAdapter<Set<String>?> =
        moshi.adapter(
            Types.newParameterizedType(MutableSet::class.java, String::class.java),
            emptySet(), "userTags"
        )

    override fun toString(): String =
        StringBuilder(36).append("GeneratedJsonAdapter(PageVisitEvent)").toString()

    override fun fromJson(reader: JsonReader): PageVisitEvent {
        reader.beginObject()
        // There is no arg2 because the countryName value at index 2 is never kept.
        var arg0: String? = null
        var arg1: String? = null
        var arg3: String? = null
        var arg4: String? = null
        var arg5: UserType? = null
        var arg6: String? = null
        var arg7: String? = null
        var arg8: String? = null
        var arg9: String? = null
        var arg10: String? = null
        var arg11: Set<String>? = null
        var arg12: String? = null
        var arg13: String? = null
        var arg14: String? = null

        // Nullable properties are only assigned when their key was present
        var uidSet = false
        var userTypeSet = false
        var deviceIdSet = false
        var groupNameSet = false
        var userTagsSet = false
        var currentPageSet = false
        var channelSet = false

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Required strings throw as soon as a JSON null is read, naming both the
                    // Kotlin property and the JSON key.
                    arg0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fromPage", "from_page", reader)
                }

                1 -> {
                    arg1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page", reader)
                }

                2 -> {
                    // countryName is consumed but never stored
                    optionalStringAdapter.fromJson(reader)
                }

                3 -> {
                    // type has a non-null default in PageVisitEvent, so a null value is rejected
                    // here but a missing key is fine.
                    arg3 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                }

                4 -> {
                    arg4 = optionalStringAdapter.fromJson(reader)
                    // The flag is set after reading, so a key that is present with a JSON null
                    // still marks uid as supplied and later overwrites the default with null.
                    uidSet = true
                }

                5 -> {
                    arg5 = userTypeAdapter.fromJson(reader)
                    userTypeSet = true
                }

                6 -> {
                    arg6 = optionalStringAdapter.fromJson(reader)
                    deviceIdSet = true
                }

                7 -> {
                    arg7 = optionalStringAdapter.fromJson(reader)
                    groupNameSet = true
                }

                8 -> {
                    arg8 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                }

                9 -> {
                    arg9 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                }

                10 -> {
                    arg10 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform", "platform", reader)
                }

                11 -> {
                    // Whatever the set adapter returns, including null, is stored once the key is
                    // seen.
                    arg11 = stringSetAdapter.fromJson(reader)
                    userTagsSet = true
                }

                12 -> {
                    arg12 = optionalStringAdapter.fromJson(reader)
                    currentPageSet = true
                }

                13 -> {
                    arg13 = optionalStringAdapter.fromJson(reader)
                    channelSet = true
                }

                14 -> {
                    arg14 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A missing from_page or page fails here with missingProperty; these are the only keys
        // whose absence is an error.
        return PageVisitEvent(
            fromPage = arg0 ?: throw Util.missingProperty("fromPage", "from_page", reader),
            page = arg1 ?: throw Util.missingProperty("page", "page", reader)
        ).also { event ->
            event.type = arg3 ?: event.type
            // Each flagged assignment runs only when its key appeared, so a missing uid keeps
            // whatever value the event had after construction.
            if (uidSet) event.uid = arg4
            if (userTypeSet) event.userType = arg5
            if (deviceIdSet) event.deviceId = arg6
            if (groupNameSet) event.groupName = arg7
            // Non-null properties use the elvis instead of a flag, since a value that was read is
            // never null; for example, a payload without version keeps the event's existing
            // version.
            event.version = arg8 ?: event.version
            event.timestamp = arg9 ?: event.timestamp
            event.platform = arg10 ?: event.platform
            if (userTagsSet) event.userTags = arg11
            if (currentPageSet) event.currentPage = arg12
            if (channelSet) event.channel = arg13
            event.id = arg14 ?: event.id
        }
    }

    override fun toJson(writer: JsonWriter, value: PageVisitEvent?) {
        if (value == null) {
            // Null is refused instead of being written as a JSON null, which leaves null handling
            // to a nullSafe wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("from_page")
        stringAdapter.toJson(writer, value.fromPage)
        writer.name("page")
        stringAdapter.toJson(writer, value.page)
        writer.name("countryName")
        // countryName is always written as null, whatever the event holds; with serializeNulls
        // off, the writer drops the key entirely.
        optionalStringAdapter.toJson(writer, null)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("uid")
        optionalStringAdapter.toJson(writer, value.uid)
        writer.name("user_type")
        userTypeAdapter.toJson(writer, value.userType)
        writer.name("device_id")
        optionalStringAdapter.toJson(writer, value.deviceId)
        writer.name("group_name")
        optionalStringAdapter.toJson(writer, value.groupName)
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value.timestamp)
        writer.name("platform")
        stringAdapter.toJson(writer, value.platform)
        writer.name("user_tags")
        stringSetAdapter.toJson(writer, value.userTags)
        writer.name("current_page")
        optionalStringAdapter.toJson(writer, value.currentPage)
        writer.name("channel")
        optionalStringAdapter.toJson(writer, value.channel)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
