package com.rennovel.vlogger.android.clip.bi

import com.rennovel.foundation.network.response.UserType
import unnamed.AdapterHelpers
import unnamed.Helpers
import unnamed.cr5
import unnamed.fq5
import unnamed.jld
import unnamed.oid
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

@Suppress("unused")
class ZoomResultJsonAdapter(moshi: z47) : fq5<ZoomResult>() {

    /**
     * Order matters: each key's position is its branch number in a(), and for optional keys also
     * its bit in idsEnabled ("uid" is at 11, so 1 shl 11 = 0x800). Reordering breaks both.
     */
    val options: jld = jld.j(
        "script_language", "result", "channel", "country_name",
        "current_page", "device_id", "group_name", "id",
        "platform", "timestamp", "type", "uid",
        "user_tags", "user_type", "version",
    )

    val stringAdapter: fq5<String> =
        Helpers.classAdapter(moshi, String::class.java, "scriptLanguage", "adapter(...)")

    val nullableStringAdapter: fq5<String?> =
        Helpers.classAdapter(moshi, String::class.java, "channel", "adapter(...)")

    val nullableSetOfStringAdapter: fq5<Set<String>?> = AdapterHelpers.typeAdapter(moshi, oid.u(Set::class.java, String::class.java), "userTags", "adapter(...)")

    val nullableUserTypeAdapter: fq5<UserType?> =
        Helpers.classAdapter(moshi, UserType::class.java, "userType", "adapter(...)")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ZoomResult").append(')')
    }

    override fun a(reader: cr5): ZoomResult {
        var scriptLanguage: String? = null
        var result: String? = null
        var channel: String? = null
        var countryName: String? = null
        var currentPage: String? = null
        var deviceId: String? = null
        var groupName: String? = null
        var id: String? = null
        var platform: String? = null
        var timestamp: String? = null
        var type: String? = null
        var uid: String? = null
        var userTags: Set<String>? = null
        var userType: UserType? = null
        var version: String? = null

        // One bit per optional property that was present in the JSON
        var idsEnabled = 0

        reader.b()
        while (reader.f()) {
            when (reader.s(options)) {
                -1 -> {
                    reader.v()
                    reader.w()
                }

                // Required non-null key: an explicit JSON null throws here, while a missing key is
                // caught after the loop.
                0 -> scriptLanguage = stringAdapter.a(reader)
                    ?: throw zeb.l("scriptLanguage", "script_language", reader)

                1 -> result = stringAdapter.a(reader)
                    ?: throw zeb.l("result", "result", reader)

                // The bit is set even when the value read is null. An explicit null therefore
                // overwrites the object's default, while an absent key leaves the default
                // untouched.
                2 -> {
                    channel = nullableStringAdapter.a(reader)
                    idsEnabled = idsEnabled or 0x4
                }

                3 -> {
                    countryName = nullableStringAdapter.a(reader)
                    idsEnabled = idsEnabled or 0x8
                }

                4 -> {
                    currentPage = nullableStringAdapter.a(reader)
                    idsEnabled = idsEnabled or 0x10
                }

                5 -> {
                    deviceId = nullableStringAdapter.a(reader)
                    idsEnabled = idsEnabled or 0x20
                }

                6 -> {
                    groupName = nullableStringAdapter.a(reader)
                    idsEnabled = idsEnabled or 0x40
                }

                // id, platform, timestamp, type and version reject null but may be absent. Absence
                // keeps whatever value the new object already has.
                7 -> id = stringAdapter.a(reader)
                    ?: throw zeb.l("id", "id", reader)

                8 -> platform = stringAdapter.a(reader)
                    ?: throw zeb.l("platform", "platform", reader)

                9 -> timestamp = stringAdapter.a(reader)
                    ?: throw zeb.l("timestamp", "timestamp", reader)

                10 -> type = stringAdapter.a(reader)
                    ?: throw zeb.l("type", "type", reader)

                11 -> {
                    uid = nullableStringAdapter.a(reader)
                    idsEnabled = idsEnabled or 0x800
                }

                12 -> {
                    userTags = nullableSetOfStringAdapter.a(reader)
                    idsEnabled = idsEnabled or 0x1000
                }

                13 -> {
                    userType = nullableUserTypeAdapter.a(reader)
                    idsEnabled = idsEnabled or 0x2000
                }

                14 -> version = stringAdapter.a(reader)
                    ?: throw zeb.l("version", "version", reader)
            }
        }
        reader.d()
        // Only scriptLanguage and result go to the constructor, and missing either throws. The
        // remaining properties are copied onto the built object afterwards.
        return ZoomResult(
            scriptLanguage = scriptLanguage ?: throw zeb.f("scriptLanguage", "script_language", reader),
            result = result ?: throw zeb.f("result", "result", reader),
        ).also { builder ->
            if ((idsEnabled and 0x4) != 0) {
                builder.channel = channel
            }
            if ((idsEnabled and 0x8) != 0) {
                builder.countryName = countryName
            }
            if ((idsEnabled and 0x10) != 0) {
                builder.currentPage = currentPage
            }
            if ((idsEnabled and 0x20) != 0) {
                builder.deviceId = deviceId
            }
            if ((idsEnabled and 0x40) != 0) {
                builder.groupName = groupName
            }

            // A null here can only mean the key was absent, since a read null already threw. The
            // elvis keeps the existing value.
            builder.id = id ?: builder.id

            builder.platform = platform ?: builder.platform

            builder.timestamp = timestamp ?: builder.timestamp

            builder.type = type ?: builder.type
            if ((idsEnabled and 0x800) != 0) {
                builder.uid = uid
            }
            if ((idsEnabled and 0x1000) != 0) {
                builder.userTags = userTags
            }
            if ((idsEnabled and 0x2000) != 0) {
                builder.userType = userType
            }

            builder.version = version ?: builder.version
        }
    }

    /**
     * A null value throws rather than writing JSON null. All fifteen keys are written in the same
     * order as options, nullable ones through the nullable adapters.
     */
    override fun g(writer: wr5, value: ZoomResult?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.b()
        writer.e("script_language")
        stringAdapter.g(writer, value.scriptLanguage)
        writer.e("result")
        stringAdapter.g(writer, value.result)
        writer.e("channel")
        nullableStringAdapter.g(writer, value.channel)
        writer.e("country_name")
        nullableStringAdapter.g(writer, value.countryName)
        writer.e("current_page")
        nullableStringAdapter.g(writer, value.currentPage)
        writer.e("device_id")
        nullableStringAdapter.g(writer, value.deviceId)
        writer.e("group_name")
        nullableStringAdapter.g(writer, value.groupName)
        writer.e("id")
        stringAdapter.g(writer, value.id)
        writer.e("platform")
        stringAdapter.g(writer, value.platform)
        writer.e("timestamp")
        stringAdapter.g(writer, value.timestamp)
        writer.e("type")
        stringAdapter.g(writer, value.type)
        writer.e("uid")
        nullableStringAdapter.g(writer, value.uid)
        writer.e("user_tags")
        nullableSetOfStringAdapter.g(writer, value.userTags)
        writer.e("user_type")
        nullableUserTypeAdapter.g(writer, value.userType)
        writer.e("version")
        stringAdapter.g(writer, value.version)
        writer.c()
    }
}
