/*
 * Converts ErrorInfo to and from JSON objects with Moshi, mapping snake_case keys such as
 * user_type and device_id onto the matching properties. fromJson reads every key into a local and
 * notes which keys appeared. It then builds the object through the plain constructor when both
 * message and count were read, and otherwise through a cached reflective constructor that fills in
 * their defaults; in both cases the remaining properties are assigned afterwards. toJson writes
 * all eighteen keys in a fixed order. The per-type adapters are created once from the Moshi
 * instance and shared by every call.
 */
package com.rennovel.foundation.bi

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

class ErrorInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ErrorInfo>() {
    /**
     * selectName returns the position of a key in this list, so this order must match the when
     * branches in fromJson; a key not listed yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("level", "tag", "message", "count",
            "stack", "type", "uid", "user_type", "device_id",
            "group_name", "version", "timestamp", "platform",
            "country_name", "user_tags", "current_page",
            "channel", "id")

    /**
     * One adapter per value type is shared by every property of that type; the name passed is
     * simply the first property that uses it.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
          "level")

    private val stringAdapter: JsonAdapter<String> =
          moshi.adapter(String::class.java, emptySet(), "tag")

    private val nullableStringAdapter: JsonAdapter<String?> =
          moshi.adapter(String::class.java, emptySet(), "message")

    /**
     * javaObjectType selects the boxed Integer, so this adapter can carry a null count, unlike
     * intAdapter, which is for the primitive int.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
          moshi.adapter(Int::class.javaObjectType, emptySet(),
              "count")

    private val userTypeAdapter: JsonAdapter<UserType?> =
          moshi.adapter(UserType::class.java, emptySet(), "userType")

    /**
     * Builds the Set<String> type at runtime so that Moshi supplies its collection adapter for
     * user_tags.
     */
    private val setOfStringAdapter: JsonAdapter<Set<String>?> =
          moshi.adapter(Types.newParameterizedType(Set::class.java, String::class.java), emptySet(),
              "userTags")

    @Volatile
    private var constructorCache: Constructor<ErrorInfo>? = null

    override fun fromJson(reader: JsonReader): ErrorInfo {
        var level: Int? = null
        var tag: String? = null
        var message: String? = null
        var count: Int? = null
        var stack: String? = null
        var type: String? = null
        var uid: String? = null
        var userType: UserType? = null
        var deviceId: String? = null
        var groupName: String? = null
        var version: String? = null
        var timestamp: String? = null
        var platform: String? = null
        var countryName: String? = null
        var userTags: Set<String>? = null
        var currentPage: String? = null
        var channel: String? = null
        var id: String? = null
        // Mask of constructor parameters that should still take their defaults: all bits start
        // set, reading message clears the 4 bit and reading count clears the 16 bit.
        var mask0 = -1

        // These flags tell an absent key from an explicit JSON null. A missing key leaves the
        // property's own initial value, while a null read from the JSON overwrites it.
        var stack_set = false
        var uid_set = false
        var userType_set = false
        var deviceId_set = false
        var groupName_set = false
        var countryName_set = false
        var userTags_set = false
        var currentPage_set = false
        var channel_set = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a non-null property throws at once; a key that never appears is
                // reported as missing only after the loop.
                0 -> {
                    // level.
                    level = intAdapter.fromJson(reader) ?:
                                throw Util.unexpectedNull("level", "level", reader)
                }

                1 -> {
                    // tag.
                    tag = stringAdapter.fromJson(reader) ?:
                                throw Util.unexpectedNull("tag", "tag", reader)
                }

                2 -> {
                    // message
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    // count
                    count = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }

                4 -> {
                    // stack
                    stack = nullableStringAdapter.fromJson(reader)
                    stack_set = true
                }

                // For type, version, timestamp, platform and id a JSON null throws here, so after
                // the loop a null local can only mean the key was absent.
                5 -> {
                    // type
                    type = stringAdapter.fromJson(reader) ?:
                                throw Util.unexpectedNull("type", "type", reader)
                }

                6 -> {
                    // uid
                    uid = nullableStringAdapter.fromJson(reader)
                    uid_set = true
                }

                7 -> {
                    // user_type
                    userType = userTypeAdapter.fromJson(reader)
                    userType_set = true
                }

                8 -> {
                    // device_id
                    deviceId = nullableStringAdapter.fromJson(reader)
                    deviceId_set = true
                }

                9 -> {
                    // group_name
                    groupName = nullableStringAdapter.fromJson(reader)
                    groupName_set = true
                }

                10 -> {
                    // version
                    version = stringAdapter.fromJson(reader) ?:
                                throw Util.unexpectedNull("version", "version", reader)
                }

                11 -> {
                    // timestamp
                    timestamp = stringAdapter.fromJson(reader) ?:
                                throw Util.unexpectedNull("timestamp", "timestamp", reader)
                }

                12 -> {
                    // platform
                    platform = stringAdapter.fromJson(reader) ?:
                                throw Util.unexpectedNull("platform", "platform", reader)
                }

                13 -> {
                    // country_name
                    countryName = nullableStringAdapter.fromJson(reader)
                    countryName_set = true
                }

                14 -> {
                    // user_tags
                    userTags = setOfStringAdapter.fromJson(reader)
                    userTags_set = true
                }

                15 -> {
                    // current_page
                    currentPage = nullableStringAdapter.fromJson(reader)
                    currentPage_set = true
                }

                16 -> {
                    // channel
                    channel = nullableStringAdapter.fromJson(reader)
                    channel_set = true
                }

                17 -> {
                    // id
                    id = stringAdapter.fromJson(reader) ?:
                                throw Util.unexpectedNull("id", "id", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName and skipValue consume the unknown key and its whole value, however
                    // deeply nested, so the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // -21 is -1 with the 4 and 16 bits cleared, which happens only when both message and count
        // were read; any other value means at least one of them needs its default.
        return if (mask0 == -21) {
            // All parameters with defaults are set, invoke the constructor directly
            ErrorInfo(
                    level = level ?: throw Util.missingProperty("level", "level", reader),
                    tag = tag ?: throw Util.missingProperty("tag", "tag", reader),
                    message = message, count = count).apply {
                // Properties outside the constructor are set after creation. Nullable ones are set
                // only when their key appeared; non-null ones are set only when a value was read.
                // Otherwise the instance keeps its own initial value.
                if (stack_set) this.stack = stack
                this.type = type ?: this.type
                if (uid_set) this.uid = uid
                if (userType_set) this.userType = userType
                if (deviceId_set) this.deviceId = deviceId
                if (groupName_set) this.groupName = groupName
                this.version = version ?: this.version
                this.timestamp = timestamp ?: this.timestamp
                this.platform = platform ?: this.platform
                if (countryName_set) this.countryName = countryName
                if (userTags_set) this.userTags = userTags
                if (currentPage_set) this.currentPage = currentPage
                if (channel_set) this.channel = channel
                this.id = id ?: this.id
            }

        } else {
            // Reflectively invoke the synthetic defaults constructor, then copy in all values
            @Suppress("UNCHECKED_CAST")
            // Look up the constructor by hand, because we need the special DefaultConstructorMarker
            // overload.
            val localConstructor = constructorCache ?:
                        ErrorInfo::class.java.getDeclaredConstructor(Int::class.java,
                    String::class.java,
                    String::class.java, Boolean::class.java, Int::class.javaObjectType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
                // Stores the lookup so later calls skip getDeclaredConstructor. The parameter list
                // mirrors the constructor's, followed by an Int mask and the marker type.
                this@ErrorInfoJsonAdapter.constructorCache = this
            }
            // mask0 is passed as the defaults mask. For example, if message is read but count is
            // absent, mask0 is -1 & ~4 = -5, so the 16 bit stays set and count takes its default
            // while the null passed for it is ignored. false fills the Boolean slot, whose 8 bit
            // is never cleared, so that parameter takes its default too.
            localConstructor.newInstance(
                    level ?: throw Util.missingProperty("level", "level", reader),
                    tag ?: throw Util.missingProperty("tag", "tag", reader),
                    message, false, count,
                    mask0,
                    null
            ).also {
                // Same copy as in the direct path, so both paths end with the same values for
                // these properties.
                if (stack_set) it.stack = stack
                it.type = type ?: it.type
                if (uid_set) it.uid = uid
                if (userType_set) it.userType = userType
                if (deviceId_set) it.deviceId = deviceId
                if (groupName_set) it.groupName = groupName
                it.version = version ?: it.version
                it.timestamp = timestamp ?: it.timestamp
                it.platform = platform ?: it.platform
                if (countryName_set) it.countryName = countryName
                if (userTags_set) it.userTags = userTags
                if (currentPage_set) it.currentPage = currentPage
                if (channel_set) it.channel = channel
                it.id = id ?: it.id
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: ErrorInfo?) {
         if (value == null) {
             throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
         }

        // Every key is written, including null-valued ones; whether a null is emitted or dropped
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("level")
        intAdapter.toJson(writer, value.level)

        writer.name("tag")
        stringAdapter.toJson(writer, value.tag)

        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)

        writer.name("count")
        nullableIntAdapter.toJson(writer, value.count)

        writer.name("stack")
        nullableStringAdapter.toJson(writer, value.stack)

        writer.name("type")
        stringAdapter.toJson(writer, value.type)

        writer.name("uid")
        nullableStringAdapter.toJson(writer, value.uid)

        writer.name("user_type")
        userTypeAdapter.toJson(writer, value.userType)

        writer.name("device_id")
        nullableStringAdapter.toJson(writer, value.deviceId)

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
        setOfStringAdapter.toJson(writer, value.userTags)

        writer.name("current_page")
        nullableStringAdapter.toJson(writer, value.currentPage)

        writer.name("channel")
        nullableStringAdapter.toJson(writer, value.channel)

        writer.name("id")
        stringAdapter.toJson(writer, value.id)

        // Closes the object opened above, so each call writes exactly one complete JSON object.
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ErrorInfo)"
}
