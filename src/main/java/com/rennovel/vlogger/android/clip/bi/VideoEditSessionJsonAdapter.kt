/*
 * Converts VideoEditSession objects to and from JSON objects with snake_case keys, passing each
 * value to a Moshi adapter obtained once in the constructor. Reading walks the object once. Each
 * key is matched through a prebuilt options table whose positions pick the when branch, and a bit
 * mask records which constructor arguments arrived. After the loop the mask decides between the
 * plain constructor and a cached reflective constructor that applies Kotlin defaults for absent
 * arguments. Properties outside the constructor are then assigned only if their key appeared.
 * Writing emits every key in one fixed order.
 */
package com.rennovel.vlogger.android.clip.bi

import com.rennovel.foundation.network.response.UserType
import com.rennovel.vlogger.android.bi.DenoiseStrength
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

/**
 * Holds one adapter per distinct value type, each reused for every field of that type, plus the
 * key table and a lazily filled constructor handle. The only state kept between calls is that
 * cached handle.
 */
class VideoEditSessionJsonAdapter(moshi: Moshi) : JsonAdapter<VideoEditSession>() {
    /**
     * The position of each name here is the index selectName returns, and the when branches and
     * mask bits in fromJson depend on it. Entries 0 to 22 are constructor arguments, and entries
     * 23 to 35 are properties assigned after construction. Reordering or inserting a name shifts
     * every later branch, so the table, the branches and the mask constants must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("session_id", "duration", "template_id", "is_adjusted", "denoise_strength", "text_edit", "is_flipped", "is_highlighted", "is_sticker_added", "is_video_added", "is_text_added", "is_sound_added", "is_image_added", "sounds", "is_ai_caption_enabled", "is_ai_highlight_enabled", "is_ai_trim_enabled", "is_trimed", "script_source", "trim_length", "is_zoom_enabled", "is_ai_zoom_enabled", "is_ai_zoom_adjusted", "channel", "country_name", "current_page", "device_id", "group_name", "id", "platform", "timestamp", "type", "uid", "user_tags", "user_type", "version")

    /**
     * Serves every required string key: session_id, script_source, id, platform, timestamp, type
     * and version. fromJson throws unexpectedNull when any of them reads as null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "sessionId")

    /**
     * One adapter per primitive type. intAdapter below serves both template_id and trim_length,
     * and booleanAdapter serves text_edit and every is_* key.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "duration")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "templateId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isAdjusted")

    private val denoiseStrengthAdapter: JsonAdapter<DenoiseStrength> = moshi.adapter(DenoiseStrength::class.java, emptySet(), "denoiseStrength")

    private val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "sounds")

    /**
     * Same String lookup as stringAdapter, typed nullable so channel, country_name, current_page,
     * device_id, group_name and uid can carry an explicit null through to the object.
     */
    private val optionalStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "channel")

    /**
     * user_tags is read as a Set, so duplicate tags in the JSON array collapse to one entry.
     */
    private val stringSetAdapter: JsonAdapter<Set<String>> = moshi.adapter(Types.newParameterizedType(Set::class.java, String::class.java), emptySet(), "userTags")

    private val userTypeAdapter: JsonAdapter<UserType> = moshi.adapter(UserType::class.java, emptySet(), "userType")

    @Volatile
    private var constructorCache: Constructor<VideoEditSession>? = null

    /**
     * Reads one JSON object and builds a VideoEditSession. It throws unexpectedNull for an
     * explicit null in a required key and missingProperty when session_id is absent. Unknown keys
     * are skipped.
     */
    override fun fromJson(reader: JsonReader): VideoEditSession {
        // Each local holds one key's value. Primitive-backed locals start at 0, 0L or false rather
        // than null because newInstance must unbox every primitive argument. When a key is absent
        // its mask bit stays set and the constructor replaces the placeholder with the declared
        // default.
        var sessionIdName: String? = null
        var durationName: Long? = 0L
        var templateIdName: Int? = 0
        var isAdjustedName: Boolean? = false
        var denoiseStrengthName: DenoiseStrength? = null
        var isTextEditedName: Boolean? = false
        var isFlippedName: Boolean? = false
        var isHighlightedName: Boolean? = false
        var isStickerAddedName: Boolean? = false
        var isVideoAddedName: Boolean? = false
        var isTextAddedName: Boolean? = false
        var isSoundAddedName: Boolean? = false
        var isImageAddedName: Boolean? = false
        var soundsName: List<String>? = null
        var isAiCaptionEnabledName: Boolean? = false
        var isAiHighlightEnabledName: Boolean? = false
        var isAiTrimEnabledName: Boolean? = false
        var isTrimedName: Boolean? = false
        var scriptSourceName: String? = null
        var trimLengthName: Int? = 0
        var isZoomEnabledName: Boolean? = false
        var isAiZoomEnabledName: Boolean? = false
        var isAiZoomAdjustedName: Boolean? = false
        var channelName: String? = null
        var countryNameName: String? = null
        var currentPageName: String? = null
        var deviceIdName: String? = null
        var groupNameName: String? = null
        var idName: String? = null
        var platformName: String? = null
        var timestampName: String? = null
        var typeName: String? = null
        var uidName: String? = null
        var userTagsName: Set<String>? = null
        var userTypeName: UserType? = null
        var versionName: String? = null
        // Starts with all bits set. Reading constructor argument i (1 to 22) clears bit 1 shl i:
        // duration at index 1 clears 2, and trim_length at index 19 clears 524288. A bit still set
        // tells the default-argument constructor to use that parameter's default. Bit 0
        // (session_id) is never cleared because that argument has no default.
        var mask0 = -1
        // These flags separate an absent key from an explicit null. A null read from JSON still
        // sets its flag and is assigned later, while an absent key leaves the constructed object's
        // value untouched.
        var channelSet = false
        var countryNameSet = false
        var currentPageSet = false
        var deviceIdSet = false
        var groupNameSet = false
        var uidSet = false
        var userTagsSet = false
        var userTypeSet = false

        reader.beginObject()
        // Keys may arrive in any order. A repeated key overwrites the earlier value, and its mask
        // bit is simply cleared again.
        while (reader.hasNext()) {
            // -1 means the key is not in options. The branch below then skips both the name and
            // its whole value, so unknown keys never fail the read.
            val k = reader.selectName(this.options)
            when(k) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> {
                    sessionIdName = this.stringAdapter.fromJson(reader)
                    // An explicit null is reported here as unexpectedNull. An absent session_id is
                    // caught only after the loop, as missingProperty.
                    if (sessionIdName == null) {
                        throw Util.unexpectedNull("sessionId", "session_id", reader)
                    }
                }
                1 -> {
                    durationName = this.longAdapter.fromJson(reader)
                    if (durationName == null) {
                        throw Util.unexpectedNull("duration", "duration", reader)
                    }
                    // Clearing bit 1 makes the constructor keep the parsed duration instead of its
                    // default.
                    mask0 = mask0 and (2).inv()
                }
                2 -> {
                    templateIdName = this.intAdapter.fromJson(reader)
                    if (templateIdName == null) {
                        throw Util.unexpectedNull("templateId", "template_id", reader)
                    }
                    mask0 = mask0 and (4).inv()
                }
                3 -> {
                    isAdjustedName = this.booleanAdapter.fromJson(reader)
                    if (isAdjustedName == null) {
                        throw Util.unexpectedNull("isAdjusted", "is_adjusted", reader)
                    }
                    mask0 = mask0 and (8).inv()
                }
                4 -> {
                    // denoise_strength is the only constructor key accepted as null. An explicit
                    // null still clears bit 16, so null replaces the default rather than falling
                    // back to it.
                    denoiseStrengthName = this.denoiseStrengthAdapter.fromJson(reader)
                    mask0 = mask0 and (16).inv()
                }
                5 -> {
                    isTextEditedName = this.booleanAdapter.fromJson(reader)
                    if (isTextEditedName == null) {
                        throw Util.unexpectedNull("isTextEdited", "text_edit", reader)
                    }
                    mask0 = mask0 and (32).inv()
                }
                6 -> {
                    isFlippedName = this.booleanAdapter.fromJson(reader)
                    if (isFlippedName == null) {
                        throw Util.unexpectedNull("isFlipped", "is_flipped", reader)
                    }
                    mask0 = mask0 and (64).inv()
                }
                7 -> {
                    isHighlightedName = this.booleanAdapter.fromJson(reader)
                    if (isHighlightedName == null) {
                        throw Util.unexpectedNull("isHighlighted", "is_highlighted", reader)
                    }
                    mask0 = mask0 and (128).inv()
                }
                8 -> {
                    isStickerAddedName = this.booleanAdapter.fromJson(reader)
                    if (isStickerAddedName == null) {
                        throw Util.unexpectedNull("isStickerAdded", "is_sticker_added", reader)
                    }
                    mask0 = mask0 and (256).inv()
                }
                9 -> {
                    isVideoAddedName = this.booleanAdapter.fromJson(reader)
                    if (isVideoAddedName == null) {
                        throw Util.unexpectedNull("isVideoAdded", "is_video_added", reader)
                    }
                    mask0 = mask0 and (512).inv()
                }
                10 -> {
                    isTextAddedName = this.booleanAdapter.fromJson(reader)
                    if (isTextAddedName == null) {
                        throw Util.unexpectedNull("isTextAdded", "is_text_added", reader)
                    }
                    mask0 = mask0 and (1024).inv()
                }
                11 -> {
                    isSoundAddedName = this.booleanAdapter.fromJson(reader)
                    if (isSoundAddedName == null) {
                        throw Util.unexpectedNull("isSoundAdded", "is_sound_added", reader)
                    }
                    mask0 = mask0 and (2048).inv()
                }
                12 -> {
                    isImageAddedName = this.booleanAdapter.fromJson(reader)
                    if (isImageAddedName == null) {
                        throw Util.unexpectedNull("isImageAdded", "is_image_added", reader)
                    }
                    mask0 = mask0 and (4096).inv()
                }
                13 -> {
                    soundsName = this.stringListAdapter.fromJson(reader)
                    // sounds must be a non-null array. An empty array is accepted and clears bit
                    // 8192 like any other value.
                    if (soundsName == null) {
                        throw Util.unexpectedNull("sounds", "sounds", reader)
                    }
                    mask0 = mask0 and (8192).inv()
                }
                14 -> {
                    isAiCaptionEnabledName = this.booleanAdapter.fromJson(reader)
                    if (isAiCaptionEnabledName == null) {
                        throw Util.unexpectedNull("isAiCaptionEnabled", "is_ai_caption_enabled", reader)
                    }
                    mask0 = mask0 and (16384).inv()
                }
                15 -> {
                    isAiHighlightEnabledName = this.booleanAdapter.fromJson(reader)
                    if (isAiHighlightEnabledName == null) {
                        throw Util.unexpectedNull("isAiHighlightEnabled", "is_ai_highlight_enabled", reader)
                    }
                    mask0 = mask0 and (32768).inv()
                }
                16 -> {
                    isAiTrimEnabledName = this.booleanAdapter.fromJson(reader)
                    if (isAiTrimEnabledName == null) {
                        throw Util.unexpectedNull("isAiTrimEnabled", "is_ai_trim_enabled", reader)
                    }
                    mask0 = mask0 and (65536).inv()
                }
                17 -> {
                    isTrimedName = this.booleanAdapter.fromJson(reader)
                    if (isTrimedName == null) {
                        // The JSON key is spelled is_trimed while the error names isTrimmed, the
                        // property it fills; renaming either side changes the wire format or the
                        // message.
                        throw Util.unexpectedNull("isTrimmed", "is_trimed", reader)
                    }
                    mask0 = mask0 and (131072).inv()
                }
                18 -> {
                    scriptSourceName = this.stringAdapter.fromJson(reader)
                    if (scriptSourceName == null) {
                        throw Util.unexpectedNull("scriptSource", "script_source", reader)
                    }
                    mask0 = mask0 and (262144).inv()
                }
                19 -> {
                    trimLengthName = this.intAdapter.fromJson(reader)
                    if (trimLengthName == null) {
                        // The key trim_length feeds the parameter named trimmedDuration, which is
                        // why the two names in the error differ.
                        throw Util.unexpectedNull("trimmedDuration", "trim_length", reader)
                    }
                    mask0 = mask0 and (524288).inv()
                }
                20 -> {
                    isZoomEnabledName = this.booleanAdapter.fromJson(reader)
                    if (isZoomEnabledName == null) {
                        throw Util.unexpectedNull("isZoomEnabled", "is_zoom_enabled", reader)
                    }
                    mask0 = mask0 and (1048576).inv()
                }
                21 -> {
                    isAiZoomEnabledName = this.booleanAdapter.fromJson(reader)
                    if (isAiZoomEnabledName == null) {
                        throw Util.unexpectedNull("isAIZoomEnabled", "is_ai_zoom_enabled", reader)
                    }
                    mask0 = mask0 and (2097152).inv()
                }
                22 -> {
                    isAiZoomAdjustedName = this.booleanAdapter.fromJson(reader)
                    if (isAiZoomAdjustedName == null) {
                        throw Util.unexpectedNull("isAIZoomAdjusted", "is_ai_zoom_adjusted", reader)
                    }
                    mask0 = mask0 and (4194304).inv()
                }
                // Optional properties accept null. Only the flag records that the key was present.
                23 -> { channelName = this.optionalStringAdapter.fromJson(reader); channelSet = true }
                24 -> { countryNameName = this.optionalStringAdapter.fromJson(reader); countryNameSet = true }
                25 -> { currentPageName = this.optionalStringAdapter.fromJson(reader); currentPageSet = true }
                26 -> { deviceIdName = this.optionalStringAdapter.fromJson(reader); deviceIdSet = true }
                27 -> { groupNameName = this.optionalStringAdapter.fromJson(reader); groupNameSet = true }
                // Required when present: a null throws here. An absent key leaves the local null,
                // so the value the constructor set survives the elvis assignment below.
                28 -> { idName = this.stringAdapter.fromJson(reader); if (idName == null) throw Util.unexpectedNull("id", "id", reader) }
                29 -> { platformName = this.stringAdapter.fromJson(reader); if (platformName == null) throw Util.unexpectedNull("platform", "platform", reader) }
                30 -> { timestampName = this.stringAdapter.fromJson(reader); if (timestampName == null) throw Util.unexpectedNull("timestamp", "timestamp", reader) }
                31 -> { typeName = this.stringAdapter.fromJson(reader); if (typeName == null) throw Util.unexpectedNull("type", "type", reader) }
                32 -> { uidName = this.optionalStringAdapter.fromJson(reader); uidSet = true }
                33 -> { userTagsName = this.stringSetAdapter.fromJson(reader); userTagsSet = true }
                34 -> { userTypeName = this.userTypeAdapter.fromJson(reader); userTypeSet = true }
                35 -> { versionName = this.stringAdapter.fromJson(reader); if (versionName == null) throw Util.unexpectedNull("version", "version", reader) }
            }
        }
        // Consumes the closing brace. Absent keys are only detected after this point, from the
        // locals and the mask.
        reader.endObject()

        val result: VideoEditSession
        // Every defaulted parameter was read, so the primary constructor can be called directly.
        if (mask0 == -8388607) {
            // Checked in both branches because session_id has no default to fall back on.
            if (sessionIdName == null) throw Util.missingProperty("sessionId", "session_id", reader)
            // The !! and casts cannot fail here. Every primitive local starts non-null, and
            // soundsName and scriptSourceName were assigned through null checks once their mask
            // bits are cleared.
            result = VideoEditSession(sessionIdName, durationName!!, templateIdName!!, isAdjustedName!!, denoiseStrengthName, isTextEditedName!!, isFlippedName!!, isHighlightedName!!, isStickerAddedName!!, isVideoAddedName!!, isTextAddedName!!, isSoundAddedName!!, isImageAddedName!!, soundsName as List<String>, isAiCaptionEnabledName!!, isAiHighlightEnabledName!!, isAiTrimEnabledName!!, isTrimedName!!, scriptSourceName as String, trimLengthName!!, isZoomEnabledName!!, isAiZoomEnabledName!!, isAiZoomAdjustedName!!)
        } else {
            // Missing values fall back to their defaults through the synthetic constructor and the mask.
            var constructorLocal = this.constructorCache
            // Looked up only once. Later reads reuse the stored handle and skip the reflection
            // cost.
            if (constructorLocal == null) {
                // The parameter types mirror the 23 constructor parameters in order, followed by
                // the Int mask and the marker type that select Kotlin's default-argument
                // constructor. Any change to VideoEditSession's parameter list must be matched
                // here and in the newInstance call below.
                constructorLocal = VideoEditSession::class.java.getDeclaredConstructor(String::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, DenoiseStrength::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, List::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorCache = constructorLocal
            }
            if (sessionIdName == null) throw Util.missingProperty("sessionId", "session_id", reader)
            // Passes mask0 so each bit still set selects that parameter's default, plus null for
            // the marker slot. soundsName or scriptSourceName is null here only when its bit is
            // set, so the constructor ignores it.
            result = constructorLocal.newInstance(sessionIdName, durationName, templateIdName, isAdjustedName, denoiseStrengthName, isTextEditedName, isFlippedName, isHighlightedName, isStickerAddedName, isVideoAddedName, isTextAddedName, isSoundAddedName, isImageAddedName, soundsName, isAiCaptionEnabledName, isAiHighlightEnabledName, isAiTrimEnabledName, isTrimedName, scriptSourceName, trimLengthName, isZoomEnabledName, isAiZoomEnabledName, isAiZoomAdjustedName, mask0, null)
        }

        // Properties outside the constructor are assigned after it. Flagged ones take the read
        // value even when it is null, so an explicit JSON null overrides whatever the object
        // initialised.
        if (channelSet) result.channel = channelName
        if (countryNameSet) result.countryName = countryNameName
        if (currentPageSet) result.currentPage = currentPageName
        if (deviceIdSet) result.deviceId = deviceIdName
        if (groupNameSet) result.groupName = groupNameName
        // The elvis keeps the constructed value when the key was absent. A JSON null cannot reach
        // this line because the read branch already threw.
        result.id = idName ?: result.id
        result.platform = platformName ?: result.platform
        result.timestamp = timestampName ?: result.timestamp
        result.type = typeName ?: result.type
        if (uidSet) result.uid = uidName
        if (userTagsSet) result.userTags = userTagsName
        if (userTypeSet) result.userType = userTypeName
        result.version = versionName ?: result.version

        return result
    }

    /**
     * Writes all 36 keys in options order, so fromJson finds every constructor key again. The
     * exception is a null denoise_strength: null values go to their adapters, and whether the key
     * then appears depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: VideoEditSession?) {
        // A null value is rejected outright. Wrapping this adapter with nullSafe() makes it write
        // a JSON null instead.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("session_id")
        this.stringAdapter.toJson(writer, value.sessionId)
        writer.name("duration")
        this.longAdapter.toJson(writer, value.duration)
        writer.name("template_id")
        this.intAdapter.toJson(writer, value.templateId)
        writer.name("is_adjusted")
        this.booleanAdapter.toJson(writer, value.isAdjusted)
        writer.name("denoise_strength")
        // denoiseStrength may be null here, the one constructor field written that way.
        this.denoiseStrengthAdapter.toJson(writer, value.denoiseStrength)
        writer.name("text_edit")
        this.booleanAdapter.toJson(writer, value.isTextEdited)
        writer.name("is_flipped")
        this.booleanAdapter.toJson(writer, value.isFlipped)
        writer.name("is_highlighted")
        this.booleanAdapter.toJson(writer, value.isHighlighted)
        writer.name("is_sticker_added")
        this.booleanAdapter.toJson(writer, value.isStickerAdded)
        writer.name("is_video_added")
        this.booleanAdapter.toJson(writer, value.isVideoAdded)
        writer.name("is_text_added")
        this.booleanAdapter.toJson(writer, value.isTextAdded)
        writer.name("is_sound_added")
        this.booleanAdapter.toJson(writer, value.isSoundAdded)
        writer.name("is_image_added")
        this.booleanAdapter.toJson(writer, value.isImageAdded)
        writer.name("sounds")
        this.stringListAdapter.toJson(writer, value.sounds)
        writer.name("is_ai_caption_enabled")
        this.booleanAdapter.toJson(writer, value.isAiCaptionEnabled)
        writer.name("is_ai_highlight_enabled")
        this.booleanAdapter.toJson(writer, value.isAiHighlightEnabled)
        writer.name("is_ai_trim_enabled")
        this.booleanAdapter.toJson(writer, value.isAiTrimEnabled)
        writer.name("is_trimed")
        this.booleanAdapter.toJson(writer, value.isTrimmed)
        writer.name("script_source")
        this.stringAdapter.toJson(writer, value.scriptSource)
        writer.name("trim_length")
        this.intAdapter.toJson(writer, value.trimmedDuration)
        writer.name("is_zoom_enabled")
        this.booleanAdapter.toJson(writer, value.isZoomEnabled)
        writer.name("is_ai_zoom_enabled")
        this.booleanAdapter.toJson(writer, value.isAIZoomEnabled)
        writer.name("is_ai_zoom_adjusted")
        this.booleanAdapter.toJson(writer, value.isAIZoomAdjusted)
        writer.name("channel")
        // These optional properties may hold null and are written through the nullable adapter.
        this.optionalStringAdapter.toJson(writer, value.channel)
        writer.name("country_name")
        this.optionalStringAdapter.toJson(writer, value.countryName)
        writer.name("current_page")
        this.optionalStringAdapter.toJson(writer, value.currentPage)
        writer.name("device_id")
        this.optionalStringAdapter.toJson(writer, value.deviceId)
        writer.name("group_name")
        this.optionalStringAdapter.toJson(writer, value.groupName)
        writer.name("id")
        this.stringAdapter.toJson(writer, value.id)
        writer.name("platform")
        this.stringAdapter.toJson(writer, value.platform)
        writer.name("timestamp")
        this.stringAdapter.toJson(writer, value.timestamp)
        writer.name("type")
        this.stringAdapter.toJson(writer, value.type)
        writer.name("uid")
        this.optionalStringAdapter.toJson(writer, value.uid)
        writer.name("user_tags")
        this.stringSetAdapter.toJson(writer, value.userTags)
        writer.name("user_type")
        this.userTypeAdapter.toJson(writer, value.userType)
        writer.name("version")
        this.stringAdapter.toJson(writer, value.version)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 38 matches the label's length exactly, so the builder never grows.
        return StringBuilder(38).append("GeneratedJsonAdapter(VideoEditSession)").toString()
    }
}
