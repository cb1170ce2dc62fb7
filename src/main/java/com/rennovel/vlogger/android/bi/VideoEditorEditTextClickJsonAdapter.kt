package com.rennovel.vlogger.android.bi

import com.rennovel.foundation.network.response.UserType
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader as cr5
import com.squareup.moshi.JsonAdapter as fq5
import com.squareup.moshi.JsonReader.Options as jld
import com.squareup.moshi.Types as oid
import com.squareup.moshi.JsonWriter as wr5
import com.squareup.moshi.Moshi as z47
import com.squareup.moshi.internal.Util as zeb

class VideoEditorEditTextClickJsonAdapter(
    moshi: z47
) : fq5<VideoEditorEditTextClick>() {
    /**
     * The branch indices in a() follow the order of these names, so adding or moving a name means
     * renumbering those branches.
     */
    private val options: jld = jld.j(
        "language", "asr_vendor", "shot_id", "button", "currentPage", "deviceId", "countryName",
        "type", "channel", "group_name", "id", "platform", "timestamp", "uid", "user_tags",
        "user_type", "version"
    )

    private val stringAdapter: fq5<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "language"
    )

    private val nullableStringAdapter: fq5<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "currentPage"
    )

    private val userTagsAdapter: fq5<Set<String>?> = moshi.adapter(
        oid.u(Set::class.java, String::class.java),
        emptySet(),
        "userTags"
    )

    private val userTypeAdapter: fq5<UserType?> = moshi.adapter(
        UserType::class.java,
        emptySet(),
        "userType"
    )

    /**
     * Filled on the first read that lacks a button; concurrent first reads may each look it up and
     * store an equal constructor.
     */
    @Volatile
    private var cachedConstructor: Constructor<VideoEditorEditTextClick>? = null

    /**
     * 46 is the length of the text passed with it.
     */
    override fun toString(): String = StringBuilder(46).append("GeneratedJsonAdapter(VideoEditorEditTextClick)").toString()

    override fun a(reader: cr5): VideoEditorEditTextClick {
        var language: String? = null
        var asrVendor: String? = null
        var shotId: String? = null
        var button: String? = null
        var currentPageSet = 0
        var deviceIdSet = 0
        var countryNameSet = 0
        // Starts with every bit set. Reading button clears bit 3 (value 8), so -1 and 8.inv()
        // gives -9. No other bit is ever cleared.
        var mask = -1
        var type: String? = null
        var channelSet = 0
        var channel: String? = null
        var groupNameSet = 0
        var groupName: String? = null
        var id: String? = null
        var platform: String? = null
        var timestamp: String? = null
        var uidSet = 0
        var uid: String? = null
        var userTagsSet = 0
        var userTags: Set<String>? = null
        var userTypeSet = 0
        var userType: UserType? = null
        var version: String? = null
        reader.b()
        while (reader.f()) {
            when (reader.s(options)) {
                0 -> {
                    // An explicit null throws at once, while an absent key throws only after the
                    // object ends.
                    language = stringAdapter.a(reader) ?: throw zeb.l("language", "language", reader)
                }
                1 -> {
                    asrVendor = stringAdapter.a(reader) ?: throw zeb.l("asrVendor", "asr_vendor", reader)
                }
                2 -> {
                    shotId = stringAdapter.a(reader) ?: throw zeb.l("shotId", "shot_id", reader)
                }
                3 -> {
                    button = stringAdapter.a(reader) ?: throw zeb.l("buttonId", "button", reader)
                    mask = mask and 8.inv()
                }
                // currentPage, deviceId and countryName are read but not kept
                4 -> {
                    nullableStringAdapter.a(reader)
                    currentPageSet = 1
                }
                5 -> {
                    nullableStringAdapter.a(reader)
                    deviceIdSet = 1
                }
                6 -> {
                    nullableStringAdapter.a(reader)
                    countryNameSet = 1
                }
                7 -> {
                    type = stringAdapter.a(reader) ?: throw zeb.l("type", "type", reader)
                }
                8 -> {
                    // The paired flag lets an explicit null overwrite the constructed value, while
                    // an absent key leaves that value untouched.
                    channel = nullableStringAdapter.a(reader)
                    channelSet = 1
                }
                9 -> {
                    groupName = nullableStringAdapter.a(reader)
                    groupNameSet = 1
                }
                10 -> {
                    id = stringAdapter.a(reader) ?: throw zeb.l("id", "id", reader)
                }
                11 -> {
                    platform = stringAdapter.a(reader) ?: throw zeb.l("platform", "platform", reader)
                }
                12 -> {
                    timestamp = stringAdapter.a(reader) ?: throw zeb.l("timestamp", "timestamp", reader)
                }
                13 -> {
                    uid = nullableStringAdapter.a(reader)
                    uidSet = 1
                }
                14 -> {
                    userTags = userTagsAdapter.a(reader)
                    userTagsSet = 1
                }
                15 -> {
                    userType = userTypeAdapter.a(reader)
                    userTypeSet = 1
                }
                16 -> {
                    version = stringAdapter.a(reader) ?: throw zeb.l("version", "version", reader)
                }
                -1 -> {
                    reader.v()
                    reader.w()
                }
            }
        }
        reader.d()
        val instance: VideoEditorEditTextClick
        // Only the button has a default; when it was read, the primary constructor is enough
        if (mask == -9) {
            if (language == null) throw zeb.f("language", "language", reader)
            if (asrVendor == null) throw zeb.f("asrVendor", "asr_vendor", reader)
            if (shotId == null) throw zeb.f("shotId", "shot_id", reader)
            // A mask of -9 means button was assigned from a non-null read, so this cast cannot
            // fail.
            button as String
            instance = VideoEditorEditTextClick(language, asrVendor, shotId, button)
        } else {
            // Reached only when button was absent. Kotlin's default-argument constructor takes the
            // mask, where set bits ask for defaults, so button passes as null.
            var constructor = cachedConstructor
            if (constructor == null) {
                val clazz = VideoEditorEditTextClick::class.java
                constructor = clazz.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    zeb.c
                )
                cachedConstructor = constructor
            }
            val args = arrayOfNulls<Any>(6)
            args[0] = language ?: throw zeb.f("language", "language", reader)
            args[1] = asrVendor ?: throw zeb.f("asrVendor", "asr_vendor", reader)
            args[2] = shotId ?: throw zeb.f("shotId", "shot_id", reader)
            args[3] = button
            args[4] = mask
            // The trailing argument is always null.
            args[5] = null
            instance = constructor!!.newInstance(*args)
        }
        if (currentPageSet != 0) instance.javaClass
        if (deviceIdSet != 0) instance.javaClass
        if (countryNameSet != 0) instance.javaClass
        // Non-null fields missing from the JSON keep whatever the constructor set instead of
        // failing the read.
        instance.type = type ?: instance.type
        if (channelSet != 0) instance.channel = channel
        if (groupNameSet != 0) instance.groupName = groupName
        instance.id = id ?: instance.id
        instance.platform = platform ?: instance.platform
        instance.timestamp = timestamp ?: instance.timestamp
        if (uidSet != 0) instance.uid = uid
        if (userTagsSet != 0) instance.userTags = userTags
        if (userTypeSet != 0) instance.userType = userType
        instance.version = version ?: instance.version
        return instance
    }

    override fun g(writer: wr5, value: VideoEditorEditTextClick?) {
        // Only non-null values are written. A null value throws instead of writing a JSON null.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.b()
        writer.e("language")
        stringAdapter.g(writer, value.language)
        writer.e("asr_vendor")
        stringAdapter.g(writer, value.asrVendor)
        writer.e("shot_id")
        stringAdapter.g(writer, value.shotId)
        writer.e("button")
        // The buttonId property goes out under the key button, the same key the read side maps to
        // buttonId.
        stringAdapter.g(writer, value.buttonId)
        writer.e("currentPage")
        // These three keys are always written as null, so values read into them never round-trip.
        nullableStringAdapter.g(writer, null)
        writer.e("deviceId")
        nullableStringAdapter.g(writer, null)
        writer.e("countryName")
        nullableStringAdapter.g(writer, null)
        writer.e("type")
        stringAdapter.g(writer, value.type)
        writer.e("channel")
        nullableStringAdapter.g(writer, value.channel)
        writer.e("group_name")
        nullableStringAdapter.g(writer, value.groupName)
        writer.e("id")
        stringAdapter.g(writer, value.id)
        writer.e("platform")
        stringAdapter.g(writer, value.platform)
        writer.e("timestamp")
        stringAdapter.g(writer, value.timestamp)
        writer.e("uid")
        nullableStringAdapter.g(writer, value.uid)
        writer.e("user_tags")
        userTagsAdapter.g(writer, value.userTags)
        writer.e("user_type")
        userTypeAdapter.g(writer, value.userType)
        writer.e("version")
        stringAdapter.g(writer, value.version)
        writer.c()
    }
}
