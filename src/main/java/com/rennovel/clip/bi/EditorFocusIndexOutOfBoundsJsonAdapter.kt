/*
 * Reads and writes EditorFocusIndexOutOfBounds as a JSON object. Decoding maps each name to its
 * entry in the options table, decodes the value with the matching injected adapter and holds it in
 * a local until the object closes. It then requires index, size and inEditMode for the constructor
 * and layers the remaining values over the defaults the new event already has. Encoding writes
 * seventeen names in table order; non-null fields throw on a null value, while nullable fields use
 * Set flags so that an explicit null still overwrites the default.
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

class EditorFocusIndexOutOfBoundsJsonAdapter(moshi: gq7) : s76<EditorFocusIndexOutOfBounds>() {

    /**
     * Positions here are the branch numbers below: "index" is 0, "inEditMode" is 2 and "version"
     * is 16. The three constructor names come first, so each of the fourteen shared names sits one
     * branch later than in the two-value EditorFocusFailed adapter.
     */
    val options: see = see.n(
        "index", "size", "inEditMode", "id", "channel", "country_name", "current_page",
        "device_id", "doc_version", "group_name", "platform", "timestamp",
        "type", "uid", "user_tags", "user_type", "version"
    )

    /**
     * Used for both index and size, neither of which accepts null.
     */
    val indexAdapter: s76<Int> = CodegenOutlines.adapter(moshi, Int::class.javaPrimitiveType, "index", "adapter(...)")

    val inEditModeAdapter: s76<Boolean> = CodegenOutlines.adapter(moshi, Boolean::class.javaPrimitiveType, "inEditMode", "adapter(...)")

    /**
     * Shared by id, platform, timestamp, type and version: Strings whose names may be absent but
     * whose values may never be null.
     */
    val idAdapter: s76<String> = CodegenOutlines.adapter(moshi, String::class.java, "id", "adapter(...)")

    /**
     * Shared by the six nullable String fields, channel through uid, where a null is kept as a
     * real value.
     */
    val channelAdapter: s76<String?> = CodegenOutlines.adapter(moshi, String::class.java, "channel", "adapter(...)")

    val docVersionAdapter: s76<Int?> = CodegenOutlines.adapter(moshi, Int::class.javaObjectType, "docVersion", "adapter(...)")

    val userTagsAdapter: s76<Set<String>?> = AdapterOutlines.adapter(moshi, q01.q(Set::class.java, String::class.java), "userTags", "adapter(...)")

    val userTypeAdapter: s76<UserType?> = CodegenOutlines.adapter(moshi, UserType::class.java, "userType", "adapter(...)")

    override fun a(reader: p86): EditorFocusIndexOutOfBounds {
        reader.b()
        // Locals stay null until their name is read; together with the flags below they
        // distinguish an absent name from one present as null for the nullable fields.
        var index: Int? = null
        var size: Int? = null
        var inEditMode: Boolean? = null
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
        // Names may arrive in any order and repeats overwrite, so the last value given for a name
        // is the one used.
        while (reader.g()) {
            when (reader.S(this.options)) {
                -1 -> {
                    // Unknown name: skip it and its value.
                    reader.c0()
                    reader.d0()
                }
                0 -> {
                    index = this.indexAdapter.a(reader)
                    if (index == null) {
                        throw l7c.l("index", "index", reader)
                    }
                }
                1 -> {
                    size = this.indexAdapter.a(reader)
                    if (size == null) {
                        throw l7c.l("size", "size", reader)
                    }
                }
                2 -> {
                    inEditMode = this.inEditModeAdapter.a(reader)
                    if (inEditMode == null) {
                        throw l7c.l("inEditMode", "inEditMode", reader)
                    }
                }
                // Unlike the constructor values, id may be missing, but once present it may not be
                // null.
                3 -> {
                    id = this.idAdapter.a(reader)
                    if (id == null) {
                        throw l7c.l("id", "id", reader)
                    }
                }
                4 -> {
                    channel = this.channelAdapter.a(reader)
                    channelSet = true
                }
                5 -> {
                    countryName = this.channelAdapter.a(reader)
                    countryNameSet = true
                }
                6 -> {
                    currentPage = this.channelAdapter.a(reader)
                    currentPageSet = true
                }
                7 -> {
                    deviceId = this.channelAdapter.a(reader)
                    deviceIdSet = true
                }
                // docVersion uses a nullable Int adapter separate from indexAdapter, so a null
                // here is accepted and recorded through its flag.
                8 -> {
                    docVersion = this.docVersionAdapter.a(reader)
                    docVersionSet = true
                }
                9 -> {
                    groupName = this.channelAdapter.a(reader)
                    groupNameSet = true
                }
                10 -> {
                    platform = this.idAdapter.a(reader)
                    if (platform == null) {
                        throw l7c.l("platform", "platform", reader)
                    }
                }
                11 -> {
                    timestamp = this.idAdapter.a(reader)
                    if (timestamp == null) {
                        throw l7c.l("timestamp", "timestamp", reader)
                    }
                }
                12 -> {
                    type = this.idAdapter.a(reader)
                    if (type == null) {
                        throw l7c.l("type", "type", reader)
                    }
                }
                13 -> {
                    uid = this.channelAdapter.a(reader)
                    uidSet = true
                }
                14 -> {
                    userTags = this.userTagsAdapter.a(reader)
                    userTagsSet = true
                }
                15 -> {
                    userType = this.userTypeAdapter.a(reader)
                    userTypeSet = true
                }
                16 -> {
                    version = this.idAdapter.a(reader)
                    if (version == null) {
                        throw l7c.l("version", "version", reader)
                    }
                }
            }
        }
        reader.e()
        // Required values are checked in the order index, size, inEditMode, and the first missing
        // one is named: {"size":4,"inEditMode":false} throws for index.
        if (index == null) {
            throw l7c.f("index", "index", reader)
        } else if (size == null) {
            throw l7c.f("size", "size", reader)
        } else if (inEditMode != null) {
            // All three required values are non-null at this point, so the constructor runs
            // without defaults.
            val result = EditorFocusIndexOutOfBounds(index, size, inEditMode)
            // When "id" is absent, id stays type + "-" + deviceId as computed at construction.
            // Because type and device_id from the JSON are applied after construction, that
            // default does not reflect the JSON values.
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
            throw l7c.f("inEditMode", "inEditMode", reader)
        }
    }

    /**
     * Writes the three constructor values first and then the fourteen shared names, matching the
     * options order. Each value goes through the same adapter the reader uses for it.
     */
    override fun g(writer: j96, value_: EditorFocusIndexOutOfBounds?) {
        if (value_ != null) {
            writer.b()
            writer.f("index")
            this.indexAdapter.g(writer, value_.index)
            writer.f("size")
            this.indexAdapter.g(writer, value_.size)
            writer.f("inEditMode")
            this.inEditModeAdapter.g(writer, value_.inEditMode)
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
        // Only a non-null event can be written; callers that need to write null must wrap this
        // adapter.
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    override fun toString(): String {
        // 49 equals the character count of "GeneratedJsonAdapter(EditorFocusIndexOutOfBounds)".
        return CodegenOutlines.stringOf(49, "GeneratedJsonAdapter(EditorFocusIndexOutOfBounds)", "toString(...)")
    }
}
