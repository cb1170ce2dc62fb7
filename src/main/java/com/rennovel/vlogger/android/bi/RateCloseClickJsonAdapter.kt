/*
 * Converts RateCloseClick to and from a JSON object with Moshi. fromJson reads each known key into
 * a local chosen by its index in options, skips unknown keys, and then builds the object. Four
 * values go to the constructor, and the rest are assigned afterwards only when their key appeared.
 * Whether "button" was read decides between calling the plain constructor and a reflective
 * default-argument constructor that lets Kotlin fill in buttonId's default, and that constructor
 * is looked up once and cached in cachedConstructor. toJson writes every property back under the
 * same key names in a fixed order.
 */
package com.rennovel.vlogger.android.bi

import com.rennovel.foundation.network.response.UserType
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RateCloseClickJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RateCloseClick>() {
    /**
     * A name's position in this list is the number matched in fromJson's when branches, so
     * reordering or inserting names means renumbering those branches. toJson writes the same
     * seventeen names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("language", "asr_vendor",
        "shot_id", "button", "currentPage", "deviceId", "countryName", "type", "channel",
        "group_name", "id", "platform", "timestamp", "uid", "user_tags", "user_type", "version")

    /**
     * One non-null String adapter serves every required or non-null String property, and fromJson
     * turns a JSON null read through it into an unexpectedNull error. The last argument only
     * labels the property in Moshi's lookup errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "language")

    /**
     * Passes null through unchanged for the optional String properties, so an explicit JSON null
     * overwrites that property with null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "currentPage")

    /**
     * Built for Set<String> through a parameterized MutableSet type; fromJson stores its result,
     * null included, without a check.
     */
    private val userTagsAdapter: JsonAdapter<Set<String>> = moshi.adapter(Types.newParameterizedType(
        MutableSet::class.java, String::class.java), emptySet(), "userTags")

    /**
     * fromJson stores whatever this adapter returns, null included, with no check.
     */
    private val userTypeAdapter: JsonAdapter<UserType> = moshi.adapter(UserType::class.java,
        emptySet(), "userType")

    /**
     * Reflective constructor reused by fromJson's default branch, so getDeclaredConstructor runs
     * only until one has been stored; volatile makes a stored constructor visible to other
     * threads.
     */
    @Volatile
    private var cachedConstructor: Constructor<RateCloseClick>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("RateCloseClick").append(')')
    }

    /**
     * Throws on malformed JSON, on a JSON null for any non-null String key, or when language,
     * asr_vendor or shot_id is missing. Repeated keys are not rejected, and the last occurrence
     * wins.
     */
    override fun fromJson(reader: JsonReader): RateCloseClick {
        var language: String? = null
        var asrVendor: String? = null
        var shotId: String? = null
        var buttonId: String? = null
        var currentPage: String? = null
        var deviceId: String? = null
        var countryName: String? = null
        var type: String? = null
        var channel: String? = null
        var groupName: String? = null
        var id: String? = null
        var platform: String? = null
        var timestamp: String? = null
        var uid: String? = null
        var userTags: Set<String>? = null
        var userType: UserType? = null
        var version: String? = null

        // Bit 3 is cleared once buttonId has been read; otherwise its default is used
        var mask: Int = -1
        // Each ...Set flag records that its key appeared, even with a null value, so a property
        // value the object gets on creation is replaced only when the JSON supplied that key.
        var currentPageSet = false
        var deviceIdSet = false
        var countryNameSet = false
        var typeSet = false
        var channelSet = false
        var groupNameSet = false
        var idSet = false
        var platformSet = false
        var timestampSet = false
        var uidSet = false
        var userTagsSet = false
        var userTypeSet = false
        var versionSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName gave -1 for a name outside options; both the name and its value
                    // must be consumed so the reader is positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                // Keys 0 to 3 are constructor parameters; their presence is judged after the loop
                // by whether the local is still null or by the mask, so they need no Set flag.
                0 -> {
                    language = stringAdapter.fromJson(reader)
                    if (language == null) {
                        throw Util.unexpectedNull("language", "language", reader)
                    }
                }
                1 -> {
                    asrVendor = stringAdapter.fromJson(reader)
                    if (asrVendor == null) {
                        throw Util.unexpectedNull("asrVendor", "asr_vendor", reader)
                    }
                }
                2 -> {
                    shotId = stringAdapter.fromJson(reader)
                    if (shotId == null) {
                        throw Util.unexpectedNull("shotId", "shot_id", reader)
                    }
                }
                3 -> {
                    buttonId = stringAdapter.fromJson(reader)
                    if (buttonId == null) {
                        throw Util.unexpectedNull("buttonId", "button", reader)
                    }
                    // The mask goes from -1 (all bits set) to -9 (0xfffffff7); in the
                    // default-argument constructor a cleared bit means the passed value is used
                    // instead of the default.
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    currentPage = nullableStringAdapter.fromJson(reader)
                    currentPageSet = true
                }
                5 -> {
                    deviceId = nullableStringAdapter.fromJson(reader)
                    deviceIdSet = true
                }
                6 -> {
                    countryName = nullableStringAdapter.fromJson(reader)
                    countryNameSet = true
                }
                // type is optional but non-null: an absent key keeps the object's own value, while
                // an explicit null fails here.
                7 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                    typeSet = true
                }
                8 -> {
                    channel = nullableStringAdapter.fromJson(reader)
                    channelSet = true
                }
                9 -> {
                    groupName = nullableStringAdapter.fromJson(reader)
                    groupNameSet = true
                }
                10 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    idSet = true
                }
                11 -> {
                    platform = stringAdapter.fromJson(reader)
                    if (platform == null) {
                        throw Util.unexpectedNull("platform", "platform", reader)
                    }
                    platformSet = true
                }
                12 -> {
                    timestamp = stringAdapter.fromJson(reader)
                    if (timestamp == null) {
                        throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    }
                    timestampSet = true
                }
                13 -> {
                    uid = nullableStringAdapter.fromJson(reader)
                    uidSet = true
                }
                14 -> {
                    userTags = userTagsAdapter.fromJson(reader)
                    userTagsSet = true
                }
                15 -> {
                    userType = userTypeAdapter.fromJson(reader)
                    userTypeSet = true
                }
                16 -> {
                    version = stringAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                    versionSet = true
                }
            }
        }
        reader.endObject()
        // The mask equals -9 exactly when "button" was read, since no other branch touches it.
        // Every defaulted parameter is then supplied, so the ordinary constructor is called
        // directly; buttonId cannot be null here because its branch throws on null.
        if (mask == 0xfffffff7.toInt()) {
            // Required keys without defaults; a missing one raises missingProperty naming both the
            // Kotlin property and the JSON key.
            if (language == null) {
                throw Util.missingProperty("language", "language", reader)
            }
            if (asrVendor == null) {
                throw Util.missingProperty("asrVendor", "asr_vendor", reader)
            }
            if (shotId == null) {
                throw Util.missingProperty("shotId", "shot_id", reader)
            }
            return RateCloseClick(
                language = language,
                asrVendor = asrVendor,
                shotId = shotId,
                buttonId = buttonId as String
            ).apply {
                // Optional values are assigned after construction, so an absent key leaves the
                // value the object is created with. The !! on type, id, platform, timestamp and
                // version cannot fail, because their read branches already threw on null.
                if (currentPageSet) {
                    this.currentPage = currentPage
                }
                if (deviceIdSet) {
                    this.deviceId = deviceId
                }
                if (countryNameSet) {
                    this.countryName = countryName
                }
                if (typeSet) {
                    this.type = type!!
                }
                if (channelSet) {
                    this.channel = channel
                }
                if (groupNameSet) {
                    this.groupName = groupName
                }
                if (idSet) {
                    this.id = id!!
                }
                if (platformSet) {
                    this.platform = platform!!
                }
                if (timestampSet) {
                    this.timestamp = timestamp!!
                }
                if (uidSet) {
                    this.uid = uid
                }
                if (userTagsSet) {
                    this.userTags = userTags
                }
                if (userTypeSet) {
                    this.userType = userType
                }
                if (versionSet) {
                    this.version = version!!
                }
            }
        } else {
            // Synthetic constructor that fills in the defaults selected by the mask
            val localConstructor: Constructor<RateCloseClick> = this.cachedConstructor ?:
            RateCloseClick::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also {
                    // Cached after the first lookup. The parameter list is four Strings, the int
                    // mask and the default-constructor marker, matching the newInstance arguments
                    // below.
                    this.cachedConstructor = it
                }
            // Example: JSON without "button" leaves the mask at -1 and passes buttonId as null.
            // The set bit 3 makes Kotlin use buttonId's declared default, and the trailing null
            // fills the marker slot. The first three arguments still throw missingProperty if
            // absent.
            val result = localConstructor.newInstance(
                language ?: throw Util.missingProperty("language", "language", reader),
                asrVendor ?: throw Util.missingProperty("asrVendor", "asr_vendor", reader),
                shotId ?: throw Util.missingProperty("shotId", "shot_id", reader),
                buttonId,
                mask,
                null
            )
            // These are the same flag-guarded assignments as in the direct branch, applied to the
            // reflectively built instance.
            if (currentPageSet) {
                result.currentPage = currentPage
            }
            if (deviceIdSet) {
                result.deviceId = deviceId
            }
            if (countryNameSet) {
                result.countryName = countryName
            }
            if (typeSet) {
                result.type = type!!
            }
            if (channelSet) {
                result.channel = channel
            }
            if (groupNameSet) {
                result.groupName = groupName
            }
            if (idSet) {
                result.id = id!!
            }
            if (platformSet) {
                result.platform = platform!!
            }
            if (timestampSet) {
                result.timestamp = timestamp!!
            }
            if (uidSet) {
                result.uid = uid
            }
            if (userTagsSet) {
                result.userTags = userTags
            }
            if (userTypeSet) {
                result.userType = userType
            }
            if (versionSet) {
                result.version = version!!
            }
            return result
        }
    }

    /**
     * Writes all seventeen keys every time, in options order, so fromJson can read the output
     * back. Null values of nullable properties are handed to the writer, which by Moshi's default
     * drops that name-value pair unless serializeNulls is enabled.
     */
    override fun toJson(writer: JsonWriter, value: RateCloseClick?) {
        // A null event is rejected instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("language")
        stringAdapter.toJson(writer, value.language)

        writer.name("asr_vendor")
        stringAdapter.toJson(writer, value.asrVendor)

        writer.name("shot_id")
        stringAdapter.toJson(writer, value.shotId)

        writer.name("button")
        stringAdapter.toJson(writer, value.buttonId)

        // currentPage, deviceId and countryName use camelCase keys here, matching the names this
        // adapter's options read back.
        writer.name("currentPage")
        nullableStringAdapter.toJson(writer, value.currentPage)

        writer.name("deviceId")
        nullableStringAdapter.toJson(writer, value.deviceId)

        writer.name("countryName")
        nullableStringAdapter.toJson(writer, value.countryName)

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
