/*
 * Converts CaptionsExportSuccess to and from JSON objects keyed by snake_case names, using
 * sub-adapters taken from moshi at construction. Reading collects each key into a local, requires
 * format once the object ends, builds the event with it, then applies the optional and inherited
 * properties. Writing emits all fifteen keys in the order of the options list, so that list, the
 * read branches and the write sequence must change together.
 */
package com.rennovel.clip.bi

import com.rennovel.foundation.network.response.UserType
import unnamed.GeneratedAdapterSupport
import unnamed.TypedAdapterSupport
import unnamed.gq7
import unnamed.j96
import unnamed.l7c
import unnamed.p86
import unnamed.q01
import unnamed.s76
import unnamed.see

class CaptionsExportSuccessJsonAdapter(moshi: gq7) : s76<CaptionsExportSuccess>() {

    /**
     * Indices in a are positions in this list (0 is format, 14 is version), so the list and the
     * when branches must change together.
     */
    private val options: see
    /**
     * Non-null string adapter, reused for id, platform, timestamp, type and version.
     */
    private val formatAdapter: s76<String>
    /**
     * Nullable-string adapter shared by channel, countryName, currentPage, deviceId, groupName and
     * uid.
     */
    private val channelAdapter: s76<String?>
    /**
     * Boxed Integer class, so docVersion can carry null.
     */
    private val docVersionAdapter: s76<Int?>
    private val userTagsAdapter: s76<Set<String>?>
    private val userTypeAdapter: s76<UserType?>

    init {
        val options = see.n(
            "format",
            "channel",
            "country_name",
            "current_page",
            "device_id",
            "doc_version",
            "group_name",
            "id",
            "platform",
            "timestamp",
            "type",
            "uid",
            "user_tags",
            "user_type",
            "version",
        )
        this.options = options
        formatAdapter = GeneratedAdapterSupport.classAdapter(
            moshi,
            String::class.java,
            "format",
            "adapter(...)",
        )
        channelAdapter = GeneratedAdapterSupport.classAdapter(
            moshi,
            String::class.java,
            "channel",
            "adapter(...)",
        )
        docVersionAdapter = GeneratedAdapterSupport.classAdapter(
            moshi,
            java.lang.Integer::class.java,
            "docVersion",
            "adapter(...)",
        )
        userTagsAdapter = TypedAdapterSupport.typeAdapter(
            moshi,
            q01.q(
                java.util.Set::class.java,
                String::class.java,
            ),
            "userTags",
            "adapter(...)",
        )
        userTypeAdapter = GeneratedAdapterSupport.classAdapter(
            moshi,
            UserType::class.java,
            "userType",
            "adapter(...)",
        )
    }

    /**
     * Reads the whole object before constructing, because format is a constructor argument while
     * every other key maps to a property set afterwards.
     */
    override fun a(reader: p86): CaptionsExportSuccess {
        reader.b()
        var format: String? = null
        var channel: String? = null
        var countryName: String? = null
        var currentPage: String? = null
        var deviceId: String? = null
        var docVersion: Int? = null
        var groupName: String? = null
        var id: String? = null
        var platform: String? = null
        var timestamp: String? = null
        var type: String? = null
        var uid: String? = null
        var userTags: Set<String>? = null
        var userType: UserType? = null
        var version: String? = null
        // Flags let a present null overwrite the object's value: "uid": null sets uid to null,
        // while an absent uid leaves it as constructed.
        var channelSet = false
        var countryNameSet = false
        var currentPageSet = false
        var deviceIdSet = false
        var docVersionSet = false
        var groupNameSet = false
        var uidSet = false
        var userTagsSet = false
        var userTypeSet = false
        while (reader.g()) {
            // For -1 nothing is stored and only c0 and d0 are called. A repeated key overwrites
            // its local, so the last value wins.
            when (reader.S(options)) {
                -1 -> {
                    reader.c0()
                    reader.d0()
                }

                0 -> {
                    // An explicit null for format throws immediately with both names. A format key
                    // that never appears throws after the loop instead.
                    format = formatAdapter.a(reader) as String? ?: throw l7c.l(
                        "format",
                        "format",
                        reader,
                    )
                }

                1 -> {
                    channel = channelAdapter.a(reader) as String?
                    channelSet = true
                }

                2 -> {
                    countryName = channelAdapter.a(reader) as String?
                    countryNameSet = true
                }

                3 -> {
                    currentPage = channelAdapter.a(reader) as String?
                    currentPageSet = true
                }

                4 -> {
                    deviceId = channelAdapter.a(reader) as String?
                    deviceIdSet = true
                }

                5 -> {
                    docVersion = docVersionAdapter.a(reader) as Int?
                    docVersionSet = true
                }

                6 -> {
                    groupName = channelAdapter.a(reader) as String?
                    groupNameSet = true
                }

                7 -> {
                    // id, platform, timestamp, type and version also refuse an explicit null, but
                    // may be left out entirely.
                    id = formatAdapter.a(reader) as String? ?: throw l7c.l(
                        "id",
                        "id",
                        reader,
                    )
                }

                8 -> {
                    platform = formatAdapter.a(reader) as String? ?: throw l7c.l(
                        "platform",
                        "platform",
                        reader,
                    )
                }

                9 -> {
                    timestamp = formatAdapter.a(reader) as String? ?: throw l7c.l(
                        "timestamp",
                        "timestamp",
                        reader,
                    )
                }

                10 -> {
                    type = formatAdapter.a(reader) as String? ?: throw l7c.l(
                        "type",
                        "type",
                        reader,
                    )
                }

                11 -> {
                    uid = channelAdapter.a(reader) as String?
                    uidSet = true
                }

                12 -> {
                    userTags = userTagsAdapter.a(reader) as Set<String>?
                    userTagsSet = true
                }

                13 -> {
                    userType = userTypeAdapter.a(reader) as UserType?
                    userTypeSet = true
                }

                14 -> {
                    version = formatAdapter.a(reader) as String? ?: throw l7c.l(
                        "version",
                        "version",
                        reader,
                    )
                }
            }
        }
        reader.e()
        // For an empty object {}, this is the only check that fails, since every other key is
        // optional.
        val format_ = format ?: throw l7c.f("format", "format", reader)
        val s = CaptionsExportSuccess(format_)
        if (channelSet) {
            s.channel = channel
        }
        if (countryNameSet) {
            s.countryName = countryName
        }
        if (currentPageSet) {
            s.currentPage = currentPage
        }
        if (deviceIdSet) {
            s.deviceId = deviceId
        }
        if (docVersionSet) {
            s.docVersion = docVersion
        }
        if (groupNameSet) {
            s.groupName = groupName
        }
        // Null here can only mean the key was absent, because an explicit null threw during the
        // loop, so the object's own value is kept.
        s.id = id ?: s.id
        s.platform = platform ?: s.platform
        s.timestamp = timestamp ?: s.timestamp
        s.type = type ?: s.type
        if (uidSet) {
            s.uid = uid
        }
        if (userTagsSet) {
            s.userTags = userTags
        }
        if (userTypeSet) {
            s.userType = userType
        }
        s.version = version ?: s.version
        return s
    }

    /**
     * Writes format first and then the fourteen remaining keys in options order. A null event
     * throws NullPointerException rather than writing anything.
     */
    override fun g(writer: j96, value_: CaptionsExportSuccess?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        val value: CaptionsExportSuccess = value_
        writer.b()
        writer.f("format")
        formatAdapter.g(writer, value.format)
        writer.f("channel")
        // Nullable values go to their adapters unfiltered, so every key is written on each call.
        channelAdapter.g(writer, value.channel)
        writer.f("country_name")
        channelAdapter.g(writer, value.countryName)
        writer.f("current_page")
        channelAdapter.g(writer, value.currentPage)
        writer.f("device_id")
        channelAdapter.g(writer, value.deviceId)
        writer.f("doc_version")
        docVersionAdapter.g(writer, value.docVersion)
        writer.f("group_name")
        channelAdapter.g(writer, value.groupName)
        writer.f("id")
        formatAdapter.g(writer, value.id)
        writer.f("platform")
        formatAdapter.g(writer, value.platform)
        writer.f("timestamp")
        formatAdapter.g(writer, value.timestamp)
        writer.f("type")
        formatAdapter.g(writer, value.type)
        writer.f("uid")
        channelAdapter.g(writer, value.uid)
        writer.f("user_tags")
        userTagsAdapter.g(writer, value.userTags)
        writer.f("user_type")
        userTypeAdapter.g(writer, value.userType)
        writer.f("version")
        formatAdapter.g(writer, value.version)
        writer.c()
    }

    override fun toString(): String {
        // 43 equals the character count of the text passed with it.
        return GeneratedAdapterSupport.buildText(
            43,
            "GeneratedJsonAdapter(CaptionsExportSuccess)",
            "toString(...)",
        )
    }
}
