/*
 * Converts VideoEditorEditTextClick events to and from JSON objects with Moshi. fromJson matches
 * each key against a fixed name table and holds the values it reads in locals. It records which
 * optional keys were present, builds the object through a constructor, and then assigns the
 * remaining properties. A bit mask records whether "button" was read. That mask chooses between
 * the plain constructor and the default-argument constructor, which is found by reflection and
 * cached. toJson writes the same 17 keys back in table order.
 */
package com.rennovel.vlogger.android.bi

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VideoEditorEditTextClickJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VideoEditorEditTextClick>() {
    /**
     * Each name's position in this list is the index selectName returns, so the when branches in
     * fromJson depend on this order and must be renumbered if it changes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "language", "asr_vendor", "shot_id", "button", "currentPage", "deviceId", "countryName",
        "type", "channel", "group_name", "id", "platform", "timestamp", "uid", "user_tags",
        "user_type", "version"
    )

    /**
     * Shared by every field that must not be null, not only language; callers turn a JSON null
     * read through it into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "language"
    )

    /**
     * Used for fields where null is a valid value, so null passes through reads and writes
     * unchanged.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "currentPage"
    )

    private val userTagsAdapter: JsonAdapter<Set<String>?> = moshi.adapter(
        Types.newParameterizedType(Set::class.java, String::class.java),
        emptySet(),
        "userTags"
    )

    private val userTypeAdapter: JsonAdapter<UserType?> = moshi.adapter(
        UserType::class.java,
        emptySet(),
        "userType"
    )

    /**
     * Filled on the first use of the default-argument path and reused afterwards; volatile so that
     * a constructor stored by one thread is seen by other threads.
     */
    @Volatile
    private var cachedConstructor: Constructor<VideoEditorEditTextClick>? = null

    /**
     * The capacity 46 is exactly the length of the appended text.
     */
    override fun toString(): String = StringBuilder(46).append("GeneratedJsonAdapter(VideoEditorEditTextClick)").toString()

    override fun fromJson(reader: JsonReader): VideoEditorEditTextClick {
        var language: String? = null
        var asrVendor: String? = null
        var shotId: String? = null
        var button: String? = null
        // These flags separate an absent key from an explicit JSON null, because both leave the
        // matching local null.
        var currentPageSet = 0
        var deviceIdSet = 0
        var countryNameSet = 0
        // Starts with every bit set (-1). Each bit stands for one constructor parameter that
        // should take its default, and clearing bit 3 marks the fourth parameter, button, as
        // supplied.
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
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the option index of the next key, or -1 for a name not in the table.
            when (reader.selectName(options)) {
                0 -> {
                    language = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("language", "language", reader)
                }
                1 -> {
                    asrVendor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("asrVendor", "asr_vendor", reader)
                }
                2 -> {
                    shotId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shotId", "shot_id", reader)
                }
                3 -> {
                    button = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buttonId", "button", reader)
                    // -1 with bit 3 (value 8) cleared gives 0xFFFFFFF7, which is -9, the value
                    // tested after the loop.
                    mask = mask and 8.inv()
                }
                // currentPage, deviceId and countryName are read but not kept
                4 -> {
                    nullableStringAdapter.fromJson(reader)
                    currentPageSet = 1
                }
                5 -> {
                    nullableStringAdapter.fromJson(reader)
                    deviceIdSet = 1
                }
                6 -> {
                    nullableStringAdapter.fromJson(reader)
                    countryNameSet = 1
                }
                7 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                }
                8 -> {
                    channel = nullableStringAdapter.fromJson(reader)
                    channelSet = 1
                }
                9 -> {
                    groupName = nullableStringAdapter.fromJson(reader)
                    groupNameSet = 1
                }
                10 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                11 -> {
                    platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform", "platform", reader)
                }
                12 -> {
                    timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                }
                13 -> {
                    uid = nullableStringAdapter.fromJson(reader)
                    uidSet = 1
                }
                14 -> {
                    userTags = userTagsAdapter.fromJson(reader)
                    userTagsSet = 1
                }
                15 -> {
                    userType = userTypeAdapter.fromJson(reader)
                    userTypeSet = 1
                }
                16 -> {
                    version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                }
                -1 -> {
                    // An unknown key is dropped together with its whole value, nested or not, so
                    // extra fields never fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val instance: VideoEditorEditTextClick
        // Only the button has a default; when it was read, the primary constructor is enough
        if (mask == -9) {
            if (language == null) throw Util.missingProperty("language", "language", reader)
            if (asrVendor == null) throw Util.missingProperty("asrVendor", "asr_vendor", reader)
            if (shotId == null) throw Util.missingProperty("shotId", "shot_id", reader)
            // This cast cannot fail, because mask is -9 only after branch 3 stored a non-null
            // button.
            button as String
            instance = VideoEditorEditTextClick(language, asrVendor, shotId, button)
        } else {
            var constructor = cachedConstructor
            if (constructor == null) {
                val clazz = VideoEditorEditTextClick::class.java
                // Kotlin's default-argument constructor takes the four parameters plus the mask
                // and a marker. A set bit makes it compute that parameter's default instead of
                // using the value passed.
                constructor = clazz.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                cachedConstructor = constructor
            }
            val args = arrayOfNulls<Any>(6)
            args[0] = language ?: throw Util.missingProperty("language", "language", reader)
            args[1] = asrVendor ?: throw Util.missingProperty("asrVendor", "asr_vendor", reader)
            args[2] = shotId ?: throw Util.missingProperty("shotId", "shot_id", reader)
            // This is null when "button" was absent; bit 3 is then still set, so the constructor
            // ignores this slot.
            args[3] = button
            args[4] = mask
            // The marker slot is always passed as null.
            args[5] = null
            instance = constructor!!.newInstance(*args)
        }
        if (currentPageSet != 0) instance.javaClass
        if (deviceIdSet != 0) instance.javaClass
        if (countryNameSet != 0) instance.javaClass
        // A non-null field keeps the constructor's value when its key was absent; a present key
        // with a null value has already thrown inside the loop.
        instance.type = type ?: instance.type
        // Nullable fields are assigned only when their key appeared, so {"channel": null} clears
        // channel while a missing key keeps the default.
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

    override fun toJson(writer: JsonWriter, value: VideoEditorEditTextClick?) {
        // Callers that need to write null must wrap this adapter with nullSafe(), which handles
        // null before reaching here.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("language")
        stringAdapter.toJson(writer, value.language)
        writer.name("asr_vendor")
        stringAdapter.toJson(writer, value.asrVendor)
        writer.name("shot_id")
        stringAdapter.toJson(writer, value.shotId)
        writer.name("button")
        // The property is buttonId but the key is button, matching branch 3 of fromJson.
        stringAdapter.toJson(writer, value.buttonId)
        writer.name("currentPage")
        // These three keys are always written with a null value, mirroring fromJson, which reads
        // and discards them.
        nullableStringAdapter.toJson(writer, null)
        writer.name("deviceId")
        nullableStringAdapter.toJson(writer, null)
        writer.name("countryName")
        nullableStringAdapter.toJson(writer, null)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("channel")
        nullableStringAdapter.toJson(writer, value.channel)
        writer.name("group_name")
        nullableStringAdapter.toJson(writer, value.groupName)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("platform")
        stringAdapter.toJson(writer, value.platform)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value.timestamp)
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
