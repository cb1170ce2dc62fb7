/*
 * Converts CameraSession objects to and from JSON objects with Moshi, mapping snake_case keys to
 * properties. fromJson reads keys in any order through the options table and hands each value to a
 * per-type adapter taken from the Moshi instance, recording which keys appeared. The six
 * constructor parameters go through the primary constructor when all are present. Otherwise they
 * go through a default-argument constructor, found by reflection and cached, and the remaining
 * properties are then assigned onto the built object. toJson writes every property back under the
 * same keys in a fixed order.
 */
package com.rennovel.capture.bi

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CameraSessionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CameraSession>() {

    /**
     * Key order matters: selectName returns a key's position in this list, and the when branches
     * in fromJson are numbered by it. Inserting or reordering a key means renumbering those
     * branches. Names not in the list yield -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "session_id",
        "duration",
        "script_empty",
        "project_create_source",
        "teleprompter_mode",
        "script_language",
        "channel",
        "country_name",
        "current_page",
        "device_id",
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
    /**
     * Returns null for a JSON null, which fromJson turns into an exception through
     * Util.unexpectedNull for every key read with this adapter.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "sessionId")
    /**
     * Primitive long and boolean classes are requested so Moshi uses its primitive adapters;
     * javaPrimitiveType is non-null for Long and Boolean, so the !! cannot fail.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "duration")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "scriptEmpty")
    /**
     * Same String type as stringAdapter, but its result is kept as nullable, so an explicit JSON
     * null is accepted and stored for the optional keys.
     */
    private val optionalStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "channel")
    /**
     * Built from a parameterized type because Set::class alone carries no element type, so the
     * adapter reads user_tags as a Set<String>.
     */
    private val userTagsAdapter: JsonAdapter<Set<String>?> = moshi.adapter(
        Types.newParameterizedType(Set::class.java, String::class.java),
        emptySet(),
        "userTags"
    )
    private val userTypeAdapter: JsonAdapter<UserType?> =
        moshi.adapter(UserType::class.java, emptySet(), "userType")

    @Volatile
    private var constructorCache: Constructor<CameraSession>? = null

    /**
     * The builder capacity of 35 equals the length of the fixed text appended to it.
     */
    override fun toString(): String =
        StringBuilder(35).append("GeneratedJsonAdapter(CameraSession)").toString()

    override fun fromJson(reader: JsonReader): CameraSession {
        var sessionId: String? = null
        // duration and scriptEmpty start with placeholder primitives rather than null because the
        // reflective call would reject null for a primitive parameter. The default-argument
        // constructor ignores these values while their mask bit is still set.
        var duration: Long? = 0L
        var scriptEmpty: Boolean? = false
        var projectCreateSource: String? = null
        var teleprompterMode: String? = null
        var scriptLanguage: String? = null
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

        // One bit per constructor parameter, cleared when that parameter is read;
        // -64 means all six were present.
        var mask = -1
        // Each flag records that its optional key appeared, even with a null value. An explicit
        // null then overwrites the property, while an absent key leaves the value the constructor
        // gave it.
        var channelSet = 0
        var countryNameSet = 0
        var currentPageSet = 0
        var deviceIdSet = 0
        var groupNameSet = 0
        var uidSet = 0
        var userTagsSet = 0
        var userTypeSet = 0

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // The key is not in options, so its name and its whole value, nested or not,
                    // are skipped and parsing continues with the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    sessionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "sessionId", "session_id", reader
                    )
                    // Clears bit 0 to mark sessionId as supplied. Branches 1 to 5 clear bits 1 to
                    // 5 (values 2, 4, 8, 16, 32) for the other constructor parameters.
                    mask = mask and 1.inv()
                }

                1 -> {
                    duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "duration", "duration", reader
                    )
                    mask = mask and 2.inv()
                }

                2 -> {
                    scriptEmpty = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "scriptEmpty", "script_empty", reader
                    )
                    mask = mask and 4.inv()
                }

                3 -> {
                    projectCreateSource = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "projectCreateSource", "project_create_source", reader
                    )
                    mask = mask and 8.inv()
                }

                4 -> {
                    teleprompterMode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "teleprompterMode", "teleprompter_mode", reader
                    )
                    mask = mask and 16.inv()
                }

                5 -> {
                    scriptLanguage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "scriptLanguage", "script_language", reader
                    )
                    mask = mask and 32.inv()
                }

                6 -> {
                    channel = optionalStringAdapter.fromJson(reader)
                    channelSet = 1
                }

                7 -> {
                    countryName = optionalStringAdapter.fromJson(reader)
                    countryNameSet = 1
                }

                8 -> {
                    currentPage = optionalStringAdapter.fromJson(reader)
                    currentPageSet = 1
                }

                9 -> {
                    deviceId = optionalStringAdapter.fromJson(reader)
                    deviceIdSet = 1
                }

                10 -> {
                    groupName = optionalStringAdapter.fromJson(reader)
                    groupNameSet = 1
                }

                11 -> {
                    // id, platform, timestamp, type and version reject a JSON null but need no
                    // flag. A missing key leaves the local null, and the apply block then keeps
                    // the property's existing value.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }

                12 -> {
                    platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "platform", "platform", reader
                    )
                }

                13 -> {
                    timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "timestamp", "timestamp", reader
                    )
                }

                14 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                }

                15 -> {
                    uid = optionalStringAdapter.fromJson(reader)
                    uidSet = 1
                }

                16 -> {
                    userTags = userTagsAdapter.fromJson(reader)
                    userTagsSet = 1
                }

                17 -> {
                    userType = userTypeAdapter.fromJson(reader)
                    userTypeSet = 1
                }

                18 -> {
                    version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "version", "version", reader
                    )
                }
            }
        }
        reader.endObject()

        // Example: if only script_language is absent, bit 5 (value 32) is never cleared and mask
        // ends as -32, so the else branch runs. In the first branch every required local was
        // assigned, so the !! operators cannot fail.
        val result = if (mask == -64) {
            CameraSession(
                sessionId = sessionId!!,
                duration = duration!!,
                scriptEmpty = scriptEmpty!!,
                projectCreateSource = projectCreateSource!!,
                teleprompterMode = teleprompterMode!!,
                scriptLanguage = scriptLanguage!!,
            )
        } else {
            // Missing parameters fall back to their defaults via the synthetic constructor.
            val ctor = constructorCache ?: CameraSession::class.java.getDeclaredConstructor(
                String::class.java,
                Long::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorCache = it }
            // The mask fills the Int parameter, and each still-set bit makes the constructor use
            // that parameter's default. The trailing null fills the marker parameter.
            ctor.newInstance(
                sessionId,
                duration,
                scriptEmpty,
                projectCreateSource,
                teleprompterMode,
                scriptLanguage,
                mask,
                null,
            )
        }

        // Properties outside the constructor are assigned after construction, so the class must
        // expose them as mutable. Optional keys that were never seen keep the constructor's
        // values.
        return result.apply {
            if (channelSet != 0) this.channel = channel
            if (countryNameSet != 0) this.countryName = countryName
            if (currentPageSet != 0) this.currentPage = currentPage
            if (deviceIdSet != 0) this.deviceId = deviceId
            if (groupNameSet != 0) this.groupName = groupName
            this.id = id ?: this.id
            this.platform = platform ?: this.platform
            this.timestamp = timestamp ?: this.timestamp
            this.type = type ?: this.type
            if (uidSet != 0) this.uid = uid
            if (userTagsSet != 0) this.userTags = userTags
            if (userTypeSet != 0) this.userType = userType
            this.version = version ?: this.version
        }
    }

    /**
     * Rejects a null value; a caller that must write null has to wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: CameraSession?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All 19 keys are written in the same order as options, whichever keys were present when
        // the object was read.
        writer.beginObject()
        writer.name("session_id")
        stringAdapter.toJson(writer, value.sessionId)
        writer.name("duration")
        longAdapter.toJson(writer, value.duration)
        writer.name("script_empty")
        booleanAdapter.toJson(writer, value.scriptEmpty)
        writer.name("project_create_source")
        stringAdapter.toJson(writer, value.projectCreateSource)
        writer.name("teleprompter_mode")
        stringAdapter.toJson(writer, value.teleprompterMode)
        writer.name("script_language")
        stringAdapter.toJson(writer, value.scriptLanguage)
        writer.name("channel")
        optionalStringAdapter.toJson(writer, value.channel)
        writer.name("country_name")
        optionalStringAdapter.toJson(writer, value.countryName)
        writer.name("current_page")
        optionalStringAdapter.toJson(writer, value.currentPage)
        writer.name("device_id")
        optionalStringAdapter.toJson(writer, value.deviceId)
        writer.name("group_name")
        optionalStringAdapter.toJson(writer, value.groupName)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("platform")
        stringAdapter.toJson(writer, value.platform)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value.timestamp)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("uid")
        optionalStringAdapter.toJson(writer, value.uid)
        writer.name("user_tags")
        // Optional properties go to the nullable adapters, which may write null. Whether a null
        // entry shows up in the output depends on the writer's serializeNulls setting.
        userTagsAdapter.toJson(writer, value.userTags)
        writer.name("user_type")
        userTypeAdapter.toJson(writer, value.userType)
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.endObject()
    }
}
