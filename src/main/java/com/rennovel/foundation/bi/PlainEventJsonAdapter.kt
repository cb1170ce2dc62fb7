package com.rennovel.foundation.bi

import com.rennovel.foundation.network.response.UserType
import unnamed.cr5
import unnamed.fq5
import unnamed.jld
import unnamed.oid
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

class PlainEventJsonAdapter(
    moshi: z47
) : fq5<PlainEvent>() {
    /**
     * The numbered branches in the read method follow the order of this list, so reordering names
     * here must reorder those branches too.
     */
    private val options: jld = jld.j("id", "type", "current_page",
        "device_id", "uid", "user_type", "group_name", "version", "timestamp", "platform",
        "country_name", "user_tags", "channel")

    private val stringAdapter: fq5<String> = moshi.c(String::class.java,
        emptySet(), "id")

    private val nullableStringAdapter: fq5<String?> =
        moshi.c(String::class.java, emptySet(), "currentPage")

    private val userTypeAdapter: fq5<UserType?> = moshi.c(UserType::class.java,
        emptySet(), "userType")

    private val userTagsAdapter: fq5<Set<String>?> =
        moshi.c(oid.u(MutableSet::class.java, String::class.java),
            emptySet(), "userTags")

    /**
     * Five keys (id, type, version, timestamp, platform) reject an explicit JSON null. The other
     * eight accept null and track with a flag whether their key appeared.
     */
    override fun a(reader: cr5): PlainEvent {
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
        reader.b()
        while (reader.f()) {
            when (reader.s(options)) {
                0 -> {
                    id = stringAdapter.a(reader)
                    if (id == null) {
                        // An explicit null for id fails the whole read rather than falling back to
                        // the default id.
                        throw zeb.l("id", "id", reader)
                    }
                }
                1 -> {
                    type = stringAdapter.a(reader)
                    if (type == null) {
                        throw zeb.l("type", "type", reader)
                    }
                }
                2 -> {
                    currentPage = nullableStringAdapter.a(reader)
                    currentPageSet = true
                }
                3 -> {
                    deviceId = nullableStringAdapter.a(reader)
                    deviceIdSet = true
                }
                4 -> {
                    uid = nullableStringAdapter.a(reader)
                    uidSet = true
                }
                5 -> {
                    userType = userTypeAdapter.a(reader)
                    userTypeSet = true
                }
                6 -> {
                    groupName = nullableStringAdapter.a(reader)
                    groupNameSet = true
                }
                7 -> {
                    version = stringAdapter.a(reader)
                    if (version == null) {
                        throw zeb.l("version", "version", reader)
                    }
                }
                8 -> {
                    timestamp = stringAdapter.a(reader)
                    if (timestamp == null) {
                        throw zeb.l("timestamp", "timestamp", reader)
                    }
                }
                9 -> {
                    platform = stringAdapter.a(reader)
                    if (platform == null) {
                        throw zeb.l("platform", "platform", reader)
                    }
                }
                10 -> {
                    countryName = nullableStringAdapter.a(reader)
                    countryNameSet = true
                }
                11 -> {
                    userTags = userTagsAdapter.a(reader)
                    userTagsSet = true
                }
                12 -> {
                    channel = nullableStringAdapter.a(reader)
                    channelSet = true
                }
                -1 -> {
                    reader.v()
                    reader.w()
                }
                else -> {}
            }
        }
        reader.d()
        // The event is built with no arguments, so eventType and overrideId keep their defaults
        // after a read. The read values are then written over the properties the constructor
        // produced.
        val result = PlainEvent()
        // A missing id keeps the id the no-argument PlainEvent produced.
        result.id = id ?: result.id
        result.type = type ?: result.type
        // Assigned only when the key appeared, so an explicit null clears the default while a
        // missing key keeps it. The same holds for each flag below.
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

    override fun g(
        writer: wr5,
        value: PlainEvent?
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All thirteen keys are written under the same names the reader matches, so written output
        // reads back into the same property values.
        writer.b()
        writer.e("id")
        stringAdapter.g(writer, value.id)
        writer.e("type")
        stringAdapter.g(writer, value.type)
        writer.e("current_page")
        nullableStringAdapter.g(writer, value.currentPage)
        writer.e("device_id")
        nullableStringAdapter.g(writer, value.deviceId)
        writer.e("uid")
        nullableStringAdapter.g(writer, value.uid)
        writer.e("user_type")
        userTypeAdapter.g(writer, value.userType)
        writer.e("group_name")
        nullableStringAdapter.g(writer, value.groupName)
        writer.e("version")
        stringAdapter.g(writer, value.version)
        writer.e("timestamp")
        stringAdapter.g(writer, value.timestamp)
        writer.e("platform")
        stringAdapter.g(writer, value.platform)
        writer.e("country_name")
        nullableStringAdapter.g(writer, value.countryName)
        writer.e("user_tags")
        userTagsAdapter.g(writer, value.userTags)
        writer.e("channel")
        nullableStringAdapter.g(writer, value.channel)
        writer.c()
    }

    override fun toString(): String {
        return buildString(32) { append("GeneratedJsonAdapter(PlainEvent)") }
    }
}
