/*
 * Converts EditorFocusFailed events to and from JSON objects through injected per-type adapters.
 * Reading works through the object's names and matches each to an entry in the options table. It
 * decodes the value with the adapter for that type and keeps it in a local. Only after the object
 * ends is the event built from initIndex and captionsLength, and the other fields are then applied
 * over the constructor's defaults. Writing emits all sixteen names in the table's order; required
 * values fail fast on null, while nullable ones carry a flag that separates an explicit null from
 * an absent name.
 */
package com.rennovel.clip.bi

import com.rennovel.foundation.network.response.UserType

import unnamed.AdapterOutlines
import unnamed.CodegenOutlines
import unnamed.gq7
import unnamed.j96
import unnamed.l7c
import unnamed.p86
import unnamed.q01
import unnamed.s76
import unnamed.see

class EditorFocusFailedJsonAdapter(moshi: gq7) : s76<EditorFocusFailed>() {

    /**
     * Each entry's position is the branch number it gets in the when below: "initIndex" is 0 and
     * "version" is 15. Adding or reordering a name therefore means renumbering every later branch,
     * and the entries are the JSON spellings, such as "country_name" for countryName.
     */
    val options: see = see.n(
        "initIndex", "captionsLength", "id", "channel", "country_name", "current_page", "device_id",
        "doc_version", "group_name", "platform", "timestamp", "type", "uid", "user_tags", "user_type", "version"
    )

    /**
     * Shared by initIndex and captionsLength, the two non-null Int values; a null decoded through
     * it is rejected inside the reading branches.
     */
    val initIndexAdapter: s76<Int> = CodegenOutlines.adapter(moshi, Int::class.javaPrimitiveType, "initIndex", "adapter(...)")

    /**
     * Non-null String adapter reused for id, platform, timestamp, type and version, each of which
     * throws if the JSON holds null for it.
     */
    val idAdapter: s76<String> = CodegenOutlines.adapter(moshi, String::class.java, "id", "adapter(...)")

    /**
     * Nullable String adapter shared by channel, country_name, current_page, device_id, group_name
     * and uid, where null is a legal value.
     */
    val channelAdapter: s76<String?> = CodegenOutlines.adapter(moshi, String::class.java, "channel", "adapter(...)")

    val docVersionAdapter: s76<Int?> = CodegenOutlines.adapter(moshi, Int::class.javaObjectType, "docVersion", "adapter(...)")

    val userTagsAdapter: s76<Set<String>?> = AdapterOutlines.adapter(moshi, q01.q(Set::class.java, String::class.java), "userTags", "adapter(...)")

    val userTypeAdapter: s76<UserType?> = CodegenOutlines.adapter(moshi, UserType::class.java, "userType", "adapter(...)")

    override fun a(reader: p86): EditorFocusFailed {
        reader.b()
        // Every local starts null, so after the loop null means the name never appeared or, for
        // nullable fields, appeared as null; the flags below separate those two cases.
        var initIndex: Int? = null
        var captionsLength: Int? = null
        var id: String? = null
        var channel: String? = null
        var countryName: String? = null
        var currentPage: String? = null
        var deviceId: String? = null
        var docVersion: Int? = null
        var groupName: String? = null
        var platform: String? = null
        var timestamp: String? = null
        var type: String? = null
        var uid: String? = null
        var userTags: Set<String>? = null
        var userType: UserType? = null
        var version: String? = null
        // Nullable properties are only applied when they appeared in the JSON.
        var channelSet = false
        var countryNameSet = false
        var currentPageSet = false
        var deviceIdSet = false
        var docVersionSet = false
        var groupNameSet = false
        var uidSet = false
        var userTagsSet = false
        var userTypeSet = false
        // Each pass handles one name and its value; a repeated name overwrites the earlier local,
        // so the last occurrence wins.
        while (reader.g()) {
            when (reader.S(this.options)) {
                -1 -> {
                    // Unknown name: skip it and its value.
                    reader.c0()
                    reader.d0()
                }
                // A JSON null for a required Int throws at once, before the missing-value check
                // that follows the loop.
                0 -> {
                    initIndex = this.initIndexAdapter.a(reader)
                    if (initIndex == null) {
                        throw l7c.l("initIndex", "initIndex", reader)
                    }
                }
                1 -> {
                    captionsLength = this.initIndexAdapter.a(reader)
                    if (captionsLength == null) {
                        throw l7c.l("captionsLength", "captionsLength", reader)
                    }
                }
                2 -> {
                    id = this.idAdapter.a(reader)
                    if (id == null) {
                        throw l7c.l("id", "id", reader)
                    }
                }
                // The flag is set even when the value read is null, so {"channel":null} clears the
                // event's channel, while an absent channel leaves the default in place.
                3 -> {
                    channel = this.channelAdapter.a(reader)
                    channelSet = true
                }
                4 -> {
                    countryName = this.channelAdapter.a(reader)
                    countryNameSet = true
                }
                5 -> {
                    currentPage = this.channelAdapter.a(reader)
                    currentPageSet = true
                }
                6 -> {
                    deviceId = this.channelAdapter.a(reader)
                    deviceIdSet = true
                }
                7 -> {
                    docVersion = this.docVersionAdapter.a(reader)
                    docVersionSet = true
                }
                8 -> {
                    groupName = this.channelAdapter.a(reader)
                    groupNameSet = true
                }
                // platform may not be null but may be absent: absence keeps the event's own
                // default, and only an explicit null throws.
                9 -> {
                    platform = this.idAdapter.a(reader)
                    if (platform == null) {
                        throw l7c.l("platform", "platform", reader)
                    }
                }
                10 -> {
                    timestamp = this.idAdapter.a(reader)
                    if (timestamp == null) {
                        throw l7c.l("timestamp", "timestamp", reader)
                    }
                }
                11 -> {
                    type = this.idAdapter.a(reader)
                    if (type == null) {
                        throw l7c.l("type", "type", reader)
                    }
                }
                12 -> {
                    uid = this.channelAdapter.a(reader)
                    uidSet = true
                }
                13 -> {
                    userTags = this.userTagsAdapter.a(reader)
                    userTagsSet = true
                }
                14 -> {
                    userType = this.userTypeAdapter.a(reader)
                    userTypeSet = true
                }
                15 -> {
                    version = this.idAdapter.a(reader)
                    if (version == null) {
                        throw l7c.l("version", "version", reader)
                    }
                }
            }
        }
        reader.e()
        // Missing required values are checked initIndex first, so JSON lacking both reports
        // initIndex; {"initIndex":3} passes this test and then throws naming captionsLength.
        if (initIndex == null) {
            throw l7c.f("initIndex", "initIndex", reader)
        } else if (captionsLength != null) {
            val result = EditorFocusFailed(initIndex, captionsLength)
            // The Elvis keeps the constructor's value when "id" was absent; a present id always
            // replaces it, because a null would already have thrown in the loop.
            result.id = id ?: result.id
            if (channelSet) {
                result.channel = channel
            }
            if (countryNameSet) {
                result.countryName = countryName
            }
            if (currentPageSet) {
                result.currentPage = currentPage
            }
            if (deviceIdSet) {
                result.deviceId = deviceId
            }
            if (docVersionSet) {
                result.docVersion = docVersion
            }
            if (groupNameSet) {
                result.groupName = groupName
            }
            result.platform = platform ?: result.platform
            result.timestamp = timestamp ?: result.timestamp
            result.type = type ?: result.type
            if (uidSet) {
                result.uid = uid
            }
            if (userTagsSet) {
                result.userTags = userTags
            }
            if (userTypeSet) {
                result.userType = userType
            }
            result.version = version ?: result.version
            return result
        } else {
            throw l7c.f("captionsLength", "captionsLength", reader)
        }
    }

    /**
     * Calls the name writer for all sixteen fields in options order, nullable ones included, and
     * passes each value through the same adapter the reader uses for it.
     */
    override fun g(writer: j96, value_: EditorFocusFailed?) {
        if (value_ != null) {
            writer.b()
            writer.f("initIndex")
            this.initIndexAdapter.g(writer, value_.initIndex)
            writer.f("captionsLength")
            this.initIndexAdapter.g(writer, value_.captionsLength)
            writer.f("id")
            this.idAdapter.g(writer, value_.id)
            writer.f("channel")
            this.channelAdapter.g(writer, value_.channel)
            writer.f("country_name")
            this.channelAdapter.g(writer, value_.countryName)
            writer.f("current_page")
            this.channelAdapter.g(writer, value_.currentPage)
            writer.f("device_id")
            this.channelAdapter.g(writer, value_.deviceId)
            writer.f("doc_version")
            this.docVersionAdapter.g(writer, value_.docVersion)
            writer.f("group_name")
            this.channelAdapter.g(writer, value_.groupName)
            writer.f("platform")
            this.idAdapter.g(writer, value_.platform)
            writer.f("timestamp")
            this.idAdapter.g(writer, value_.timestamp)
            writer.f("type")
            this.idAdapter.g(writer, value_.type)
            writer.f("uid")
            this.channelAdapter.g(writer, value_.uid)
            writer.f("user_tags")
            this.userTagsAdapter.g(writer, value_.userTags)
            writer.f("user_type")
            this.userTypeAdapter.g(writer, value_.userType)
            writer.f("version")
            this.idAdapter.g(writer, value_.version)
            writer.c()
            return
        }
        // A null event is rejected here, so writing nulls requires wrapping this adapter as the
        // message says.
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    override fun toString(): String {
        // 39 equals the character count of "GeneratedJsonAdapter(EditorFocusFailed)".
        return CodegenOutlines.stringOf(39, "GeneratedJsonAdapter(EditorFocusFailed)", "toString(...)")
    }
}
