package com.rennovel.clip.bi

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import unnamed.AdapterOutlineHelpers
import unnamed.OutlineHelpers
import unnamed.WriterOutlineHelpers

/**
 * JSON adapter between VideoExportSettings and its snake_case object. Constructor parameters are
 * collected in locals and passed to a constructor, and the remaining properties are assigned on
 * the result afterwards.
 */
class VideoExportSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<VideoExportSettings>() {

    /**
     * Cached reflective handle to the defaults constructor, looked up on first use. Two threads
     * may both look it up, but each stores an equivalent constructor, so the race only repeats the
     * lookup.
     */
    @Volatile
    @JvmField
    var constructorRef: Constructor<VideoExportSettings>? = null

    /**
     * Order matters because the when branches in a() treat 0..39 as positions in this list.
     * Inserting a name shifts every later branch. The spellings ("is_trimed", "text_edit",
     * "maturity") are the wire names and must stay as they are.
     */
    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of(
        "denoise_strength",
        "video_duration",
        "script_source",
        "is_flipped",
        "text_edit",
        "is_highlighted",
        "is_sticker_added",
        "is_video_added",
        "is_text_added",
        "is_sound_added",
        "is_image_added",
        "is_trimed",
        "sounds",
        "is_bg_blurred",
        "is_aititle_enabled",
        "is_lan_same",
        "maturity",
        "is_zoom_enabled",
        "is_ai_zoom_enabled",
        "is_ai_zoom_adjusted",
        "trim_length",
        "is_ai_trim_enabled",
        "asr_mode",
        "is_bg_volume_adjusted",
        "caption_transform_count",
        "caption_position_count",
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

    @JvmField
    val denoiseStrengthAdapter: JsonAdapter<Any?> =
        OutlineHelpers.adapterOf(moshi, DenoiseStrength::class.java, "denoiseStrength")

    @JvmField
    val longAdapter: JsonAdapter<Any?> =
        OutlineHelpers.adapterOf(moshi, Long::class.java, "videoDuration")

    @JvmField
    val stringAdapter: JsonAdapter<Any?> =
        OutlineHelpers.adapterOf(moshi, String::class.java, "scriptSource")

    @JvmField
    val booleanAdapter: JsonAdapter<Any?> =
        OutlineHelpers.adapterOf(moshi, Boolean::class.java, "isFlipped")

    @JvmField
    val listOfStringAdapter: JsonAdapter<Any?> = AdapterOutlineHelpers.parameterizedAdapterOf(
        moshi,
        Types.newParameterizedType(List::class.java, String::class.java),
        "sounds",
        "adapter(...)"
    )

    /**
     * Boxed Boolean, so a JSON null for is_lan_same or is_bg_volume_adjusted is stored as null
     * instead of throwing.
     */
    @JvmField
    val nullableBooleanAdapter: JsonAdapter<Any?> =
        OutlineHelpers.adapterOf(moshi, Boolean::class.javaObjectType, "isLanSame")

    /**
     * Shared by maturity, trim_length and both caption counts. The label passed here does not
     * limit it to userGreyscaleX.
     */
    @JvmField
    val intAdapter: JsonAdapter<Any?> =
        OutlineHelpers.adapterOf(moshi, Int::class.java, "userGreyscaleX")

    @JvmField
    val nullableStringAdapter: JsonAdapter<Any?> =
        OutlineHelpers.adapterOf(moshi, String::class.java, "channel")

    @JvmField
    val nullableIntAdapter: JsonAdapter<Any?> =
        OutlineHelpers.adapterOf(moshi, Int::class.javaObjectType, "docVersion")

    @JvmField
    val setOfStringAdapter: JsonAdapter<Any?> = AdapterOutlineHelpers.parameterizedAdapterOf(
        moshi,
        Types.newParameterizedType(Set::class.java, String::class.java),
        "userTags",
        "adapter(...)"
    )

    @JvmField
    val nullableUserTypeAdapter: JsonAdapter<Any?> =
        OutlineHelpers.adapterOf(moshi, UserType::class.java, "userType")

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): VideoExportSettings {
        // This is only a placeholder. When "maturity" is absent, bit 16 of mask stays set and the
        // constructor's default replaces this 0.
        var userGreyscaleX = 0
        reader.beginObject()
        // Bit i stands for constructor parameter i, and all bits start set. Only bits 15
        // (isLanSame) and 16 (userGreyscaleX) are ever cleared, and only when their keys appear.
        var mask = -1
        // These flags tell an absent key apart from one present with null, for the properties
        // assigned after construction.
        var channelSet = false
        var countryNameSet = false
        var currentPageSet = false
        var deviceIdSet = false
        var docVersionSet = false
        var groupNameSet = false
        var uidSet = false
        var userTagsSet = false
        var userTypeSet = false
        // Required values stay null until read. An absent key is reported by the checks after the
        // loop.
        var videoDuration: Long? = null
        var denoiseStrength: DenoiseStrength? = null
        var isFlipped: Boolean? = null
        var isTextEdited: Boolean? = null
        var scriptSource: String? = null
        var isHighlighted: Boolean? = null
        var isStickerAdded: Boolean? = null
        var isVideoAdded: Boolean? = null
        var isTextAdded: Boolean? = null
        var isSoundAdded: Boolean? = null
        var isImageAdded: Boolean? = null
        var isTrimmed: Boolean? = null
        var isBgBlurred: Boolean? = null
        var isAiTitleEnabled: Boolean? = null
        var sounds: List<String>? = null
        var isZoomEnabled: Boolean? = null
        var isAIZoomEnabled: Boolean? = null
        var isLanSame: Boolean? = null
        var isAIZoomAdjusted: Boolean? = null
        var trimLength: Int? = null
        var isAiTrimEnabled: Boolean? = null
        var captionTransformCount: Int? = null
        var captionPositionCount: Int? = null
        var asrMode: String? = null
        var isBgVolumeAdjusted: Boolean? = null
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
        // A repeated key is read again, and the last value wins.
        while (reader.hasNext()) {
            // A -1 result means the key is not in options. No field is assigned for it.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null for a required key throws while reading, before later keys are
                // seen.
                0 -> denoiseStrength = denoiseStrengthAdapter.fromJson(reader) as DenoiseStrength?
                    ?: throw Util.unexpectedNull("denoiseStrength", "denoise_strength", reader)
                1 -> videoDuration = longAdapter.fromJson(reader) as Long?
                    ?: throw Util.unexpectedNull("videoDuration", "video_duration", reader)
                2 -> scriptSource = stringAdapter.fromJson(reader) as String?
                    ?: throw Util.unexpectedNull("scriptSource", "script_source", reader)
                3 -> isFlipped = booleanAdapter.fromJson(reader) as Boolean?
                    ?: throw Util.unexpectedNull("isFlipped", "is_flipped", reader)
                4 -> isTextEdited = booleanAdapter.fromJson(reader) as Boolean?
                    ?: throw Util.unexpectedNull("isTextEdited", "text_edit", reader)
                5 -> isHighlighted = booleanAdapter.fromJson(reader) as Boolean?
                    ?: throw Util.unexpectedNull("isHighlighted", "is_highlighted", reader)
                6 -> isStickerAdded = booleanAdapter.fromJson(reader) as Boolean?
                    ?: throw Util.unexpectedNull("isStickerAdded", "is_sticker_added", reader)
                7 -> isVideoAdded = booleanAdapter.fromJson(reader) as Boolean?
                    ?: throw Util.unexpectedNull("isVideoAdded", "is_video_added", reader)
                8 -> isTextAdded = booleanAdapter.fromJson(reader) as Boolean?
                    ?: throw Util.unexpectedNull("isTextAdded", "is_text_added", reader)
                9 -> isSoundAdded = booleanAdapter.fromJson(reader) as Boolean?
                    ?: throw Util.unexpectedNull("isSoundAdded", "is_sound_added", reader)
                10 -> isImageAdded = booleanAdapter.fromJson(reader) as Boolean?
                    ?: throw Util.unexpectedNull("isImageAdded", "is_image_added", reader)
                11 -> isTrimmed = booleanAdapter.fromJson(reader) as Boolean?
                    ?: throw Util.unexpectedNull("isTrimmed", "is_trimed", reader)
                12 -> sounds = listOfStringAdapter.fromJson(reader) as List<String>?
                    ?: throw Util.unexpectedNull("sounds", "sounds", reader)
                13 -> isBgBlurred = booleanAdapter.fromJson(reader) as Boolean?
                    ?: throw Util.unexpectedNull("isBgBlurred", "is_bg_blurred", reader)
                14 -> isAiTitleEnabled = booleanAdapter.fromJson(reader) as Boolean?
                    ?: throw Util.unexpectedNull("isAiTitleEnabled", "is_aititle_enabled", reader)
                // This parameter is nullable and has a default. Clearing bit 15 (0x8000) makes the
                // constructor use the value read, even when it is null.
                15 -> {
                    isLanSame = nullableBooleanAdapter.fromJson(reader) as Boolean?
                    mask = mask and 0x8000.inv()
                }
                // "maturity" is stored in userGreyscaleX. A null throws; otherwise bit 16
                // (0x10000) is cleared.
                16 -> {
                    userGreyscaleX = intAdapter.fromJson(reader) as Int?
                        ?: throw Util.unexpectedNull("userGreyscaleX", "maturity", reader)
                    mask = mask and 0x10000.inv()
                }
                17 -> isZoomEnabled = booleanAdapter.fromJson(reader) as Boolean?
                    ?: throw Util.unexpectedNull("isZoomEnabled", "is_zoom_enabled", reader)
                18 -> isAIZoomEnabled = booleanAdapter.fromJson(reader) as Boolean?
                    ?: throw Util.unexpectedNull("isAIZoomEnabled", "is_ai_zoom_enabled", reader)
                19 -> isAIZoomAdjusted = booleanAdapter.fromJson(reader) as Boolean?
                    ?: throw Util.unexpectedNull("isAIZoomAdjusted", "is_ai_zoom_adjusted", reader)
                20 -> trimLength = intAdapter.fromJson(reader) as Int?
                    ?: throw Util.unexpectedNull("trimLength", "trim_length", reader)
                21 -> isAiTrimEnabled = booleanAdapter.fromJson(reader) as Boolean?
                    ?: throw Util.unexpectedNull("isAiTrimEnabled", "is_ai_trim_enabled", reader)
                22 -> asrMode = stringAdapter.fromJson(reader) as String?
                    ?: throw Util.unexpectedNull("asrMode", "asr_mode", reader)
                // This one is nullable but has no mask bit. An absent key passes null to the
                // constructor, the same as an explicit null.
                23 -> isBgVolumeAdjusted = nullableBooleanAdapter.fromJson(reader) as Boolean?
                24 -> captionTransformCount = intAdapter.fromJson(reader) as Int?
                    ?: throw Util.unexpectedNull("captionTransformCount", "caption_transform_count", reader)
                25 -> captionPositionCount = intAdapter.fromJson(reader) as Int?
                    ?: throw Util.unexpectedNull("captionPositionCount", "caption_position_count", reader)
                // For channel through groupName, uid, userTags and userType, a null is stored and
                // the key is marked as seen. That way a JSON null overwrites the property's
                // initial value.
                26 -> {
                    channel = nullableStringAdapter.fromJson(reader) as String?
                    channelSet = true
                }
                27 -> {
                    countryName = nullableStringAdapter.fromJson(reader) as String?
                    countryNameSet = true
                }
                28 -> {
                    currentPage = nullableStringAdapter.fromJson(reader) as String?
                    currentPageSet = true
                }
                29 -> {
                    deviceId = nullableStringAdapter.fromJson(reader) as String?
                    deviceIdSet = true
                }
                30 -> {
                    docVersion = nullableIntAdapter.fromJson(reader) as Int?
                    docVersionSet = true
                }
                31 -> {
                    groupName = nullableStringAdapter.fromJson(reader) as String?
                    groupNameSet = true
                }
                // id, platform, timestamp, type and version reject null while reading. When
                // absent, they keep the property's initial value below.
                32 -> id = stringAdapter.fromJson(reader) as String?
                    ?: throw Util.unexpectedNull("id", "id", reader)
                33 -> platform = stringAdapter.fromJson(reader) as String?
                    ?: throw Util.unexpectedNull("platform", "platform", reader)
                34 -> timestamp = stringAdapter.fromJson(reader) as String?
                    ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                35 -> type = stringAdapter.fromJson(reader) as String?
                    ?: throw Util.unexpectedNull("type", "type", reader)
                36 -> {
                    uid = nullableStringAdapter.fromJson(reader) as String?
                    uidSet = true
                }
                37 -> {
                    userTags = setOfStringAdapter.fromJson(reader) as Set<String>?
                    userTagsSet = true
                }
                38 -> {
                    userType = nullableUserTypeAdapter.fromJson(reader) as UserType?
                    userTypeSet = true
                }
                39 -> version = stringAdapter.fromJson(reader) as String?
                    ?: throw Util.unexpectedNull("version", "version", reader)
            }
        }
        reader.endObject()
        // -98305 is -1 with bits 15 and 16 cleared: -1 - 32768 - 65536. Any other mask means at
        // least one of those two keys was absent.
        val result: VideoExportSettings
        // Both defaulted parameters were present, so the primary constructor can be used directly.
        if (mask == -98305) {
            result = VideoExportSettings(
                denoiseStrength ?: throw Util.missingProperty("denoiseStrength", "denoise_strength", reader),
                videoDuration ?: throw Util.missingProperty("videoDuration", "video_duration", reader),
                scriptSource ?: throw Util.missingProperty("scriptSource", "script_source", reader),
                isFlipped ?: throw Util.missingProperty("isFlipped", "is_flipped", reader),
                isTextEdited ?: throw Util.missingProperty("isTextEdited", "text_edit", reader),
                isHighlighted ?: throw Util.missingProperty("isHighlighted", "is_highlighted", reader),
                isStickerAdded ?: throw Util.missingProperty("isStickerAdded", "is_sticker_added", reader),
                isVideoAdded ?: throw Util.missingProperty("isVideoAdded", "is_video_added", reader),
                isTextAdded ?: throw Util.missingProperty("isTextAdded", "is_text_added", reader),
                isSoundAdded ?: throw Util.missingProperty("isSoundAdded", "is_sound_added", reader),
                isImageAdded ?: throw Util.missingProperty("isImageAdded", "is_image_added", reader),
                isTrimmed ?: throw Util.missingProperty("isTrimmed", "is_trimed", reader),
                sounds ?: throw Util.missingProperty("sounds", "sounds", reader),
                isBgBlurred ?: throw Util.missingProperty("isBgBlurred", "is_bg_blurred", reader),
                isAiTitleEnabled ?: throw Util.missingProperty("isAiTitleEnabled", "is_aititle_enabled", reader),
                isLanSame,
                userGreyscaleX,
                isZoomEnabled ?: throw Util.missingProperty("isZoomEnabled", "is_zoom_enabled", reader),
                isAIZoomEnabled ?: throw Util.missingProperty("isAIZoomEnabled", "is_ai_zoom_enabled", reader),
                isAIZoomAdjusted ?: throw Util.missingProperty("isAIZoomAdjusted", "is_ai_zoom_adjusted", reader),
                trimLength ?: throw Util.missingProperty("trimLength", "trim_length", reader),
                isAiTrimEnabled ?: throw Util.missingProperty("isAiTrimEnabled", "is_ai_trim_enabled", reader),
                asrMode ?: throw Util.missingProperty("asrMode", "asr_mode", reader),
                isBgVolumeAdjusted,
                captionTransformCount ?: throw Util.missingProperty("captionTransformCount", "caption_transform_count", reader),
                captionPositionCount ?: throw Util.missingProperty("captionPositionCount", "caption_position_count", reader),
            )
        } else {
            // Otherwise go through the synthetic defaults constructor, passing the mask of missing parameters.
            val constructor = this.constructorRef ?: VideoExportSettings::class.java.getDeclaredConstructor(
                DenoiseStrength::class.java,
                Long::class.java,
                String::class.java,
                Boolean::class.java,
                Boolean::class.java,
                Boolean::class.java,
                Boolean::class.java,
                Boolean::class.java,
                Boolean::class.java,
                Boolean::class.java,
                Boolean::class.java,
                Boolean::class.java,
                List::class.java,
                Boolean::class.java,
                Boolean::class.java,
                Boolean::class.javaObjectType,
                Int::class.java,
                Boolean::class.java,
                Boolean::class.java,
                Boolean::class.java,
                Int::class.java,
                Boolean::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                Int::class.java,
                Int::class.java,
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // Arguments follow the parameter types listed above, ending with mask and null for the
            // last parameter. A missing required value throws before the call.
            result = constructor.newInstance(
                denoiseStrength ?: throw Util.missingProperty("denoiseStrength", "denoise_strength", reader),
                videoDuration ?: throw Util.missingProperty("videoDuration", "video_duration", reader),
                scriptSource ?: throw Util.missingProperty("scriptSource", "script_source", reader),
                isFlipped ?: throw Util.missingProperty("isFlipped", "is_flipped", reader),
                isTextEdited ?: throw Util.missingProperty("isTextEdited", "text_edit", reader),
                isHighlighted ?: throw Util.missingProperty("isHighlighted", "is_highlighted", reader),
                isStickerAdded ?: throw Util.missingProperty("isStickerAdded", "is_sticker_added", reader),
                isVideoAdded ?: throw Util.missingProperty("isVideoAdded", "is_video_added", reader),
                isTextAdded ?: throw Util.missingProperty("isTextAdded", "is_text_added", reader),
                isSoundAdded ?: throw Util.missingProperty("isSoundAdded", "is_sound_added", reader),
                isImageAdded ?: throw Util.missingProperty("isImageAdded", "is_image_added", reader),
                isTrimmed ?: throw Util.missingProperty("isTrimmed", "is_trimed", reader),
                sounds ?: throw Util.missingProperty("sounds", "sounds", reader),
                isBgBlurred ?: throw Util.missingProperty("isBgBlurred", "is_bg_blurred", reader),
                isAiTitleEnabled ?: throw Util.missingProperty("isAiTitleEnabled", "is_aititle_enabled", reader),
                isLanSame,
                userGreyscaleX,
                isZoomEnabled ?: throw Util.missingProperty("isZoomEnabled", "is_zoom_enabled", reader),
                isAIZoomEnabled ?: throw Util.missingProperty("isAIZoomEnabled", "is_ai_zoom_enabled", reader),
                isAIZoomAdjusted ?: throw Util.missingProperty("isAIZoomAdjusted", "is_ai_zoom_adjusted", reader),
                trimLength ?: throw Util.missingProperty("trimLength", "trim_length", reader),
                isAiTrimEnabled ?: throw Util.missingProperty("isAiTrimEnabled", "is_ai_trim_enabled", reader),
                asrMode ?: throw Util.missingProperty("asrMode", "asr_mode", reader),
                isBgVolumeAdjusted,
                captionTransformCount ?: throw Util.missingProperty("captionTransformCount", "caption_transform_count", reader),
                captionPositionCount ?: throw Util.missingProperty("captionPositionCount", "caption_position_count", reader),
                mask,
                null
            )
        }
        // Properties outside the constructor are set after it, so each one overrides whatever
        // initial value the class gives it.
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
        // `?:` keeps the initial value when the key was absent. A null never reaches here, because
        // reading one threw.
        result.id = id ?: result.id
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
    }

    /**
     * Writes all 40 keys in the same order as options, whatever their values.
     */
    override fun toJson(writer: JsonWriter, value: VideoExportSettings?) {
        // A null value is rejected rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("denoise_strength")
        denoiseStrengthAdapter.toJson(writer, value.denoiseStrength)
        writer.name("video_duration")
        longAdapter.toJson(writer, value.videoDuration)
        writer.name("script_source")
        stringAdapter.toJson(writer, value.scriptSource)
        writer.name("is_flipped")
        booleanAdapter.toJson(writer, value.isFlipped)
        writer.name("text_edit")
        // Each helper call writes this value and then the name of the next key. Its last argument
        // therefore names the following field, not this one.
        WriterOutlineHelpers.writeBooleanAndName(value.isTextEdited, booleanAdapter, writer, "is_highlighted")
        WriterOutlineHelpers.writeBooleanAndName(value.isHighlighted, booleanAdapter, writer, "is_sticker_added")
        WriterOutlineHelpers.writeBooleanAndName(value.isStickerAdded, booleanAdapter, writer, "is_video_added")
        WriterOutlineHelpers.writeBooleanAndName(value.isVideoAdded, booleanAdapter, writer, "is_text_added")
        WriterOutlineHelpers.writeBooleanAndName(value.isTextAdded, booleanAdapter, writer, "is_sound_added")
        WriterOutlineHelpers.writeBooleanAndName(value.isSoundAdded, booleanAdapter, writer, "is_image_added")
        WriterOutlineHelpers.writeBooleanAndName(value.isImageAdded, booleanAdapter, writer, "is_trimed")
        // The helper writes the "sounds" name, and the list value follows directly.
        WriterOutlineHelpers.writeBooleanAndName(value.isTrimmed, booleanAdapter, writer, "sounds")
        listOfStringAdapter.toJson(writer, value.sounds)
        writer.name("is_bg_blurred")
        WriterOutlineHelpers.writeBooleanAndName(value.isBgBlurred, booleanAdapter, writer, "is_aititle_enabled")
        WriterOutlineHelpers.writeBooleanAndName(value.isAiTitleEnabled, booleanAdapter, writer, "is_lan_same")
        nullableBooleanAdapter.toJson(writer, value.isLanSame)
        writer.name("maturity")
        intAdapter.toJson(writer, value.userGreyscaleX)
        writer.name("is_zoom_enabled")
        WriterOutlineHelpers.writeBooleanAndName(value.isZoomEnabled, booleanAdapter, writer, "is_ai_zoom_enabled")
        WriterOutlineHelpers.writeBooleanAndName(value.isAIZoomEnabled, booleanAdapter, writer, "is_ai_zoom_adjusted")
        // The name for is_ai_zoom_adjusted was already written by the previous helper call.
        booleanAdapter.toJson(writer, value.isAIZoomAdjusted)
        writer.name("trim_length")
        // The same pattern for ints: it writes trimLength, then the "is_ai_trim_enabled" name for
        // the next value.
        AdapterOutlineHelpers.writeIntAndName(value.trimLength, intAdapter, writer, "is_ai_trim_enabled")
        WriterOutlineHelpers.writeBooleanAndName(value.isAiTrimEnabled, booleanAdapter, writer, "asr_mode")
        stringAdapter.toJson(writer, value.asrMode)
        writer.name("is_bg_volume_adjusted")
        nullableBooleanAdapter.toJson(writer, value.isBgVolumeAdjusted)
        writer.name("caption_transform_count")
        // This writes captionTransformCount, then the "caption_position_count" name that the next
        // line's value belongs to.
        AdapterOutlineHelpers.writeIntAndName(value.captionTransformCount, intAdapter, writer, "caption_position_count")
        intAdapter.toJson(writer, value.captionPositionCount)
        writer.name("channel")
        nullableStringAdapter.toJson(writer, value.channel)
        writer.name("country_name")
        nullableStringAdapter.toJson(writer, value.countryName)
        writer.name("current_page")
        nullableStringAdapter.toJson(writer, value.currentPage)
        writer.name("device_id")
        nullableStringAdapter.toJson(writer, value.deviceId)
        writer.name("doc_version")
        nullableIntAdapter.toJson(writer, value.docVersion)
        writer.name("group_name")
        nullableStringAdapter.toJson(writer, value.groupName)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("platform")
        stringAdapter.toJson(writer, value.platform)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value.timestamp)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("uid")
        nullableStringAdapter.toJson(writer, value.uid)
        writer.name("user_tags")
        setOfStringAdapter.toJson(writer, value.userTags)
        writer.name("user_type")
        nullableUserTypeAdapter.toJson(writer, value.userType)
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.endObject()
    }

    /**
     * 41 is the length of the fixed text: 21 for "GeneratedJsonAdapter(", 19 for the class name
     * and 1 for ")".
     */
    override fun toString(): String =
        OutlineHelpers.stringWithCapacity(41, "GeneratedJsonAdapter(VideoExportSettings)", "toString(...)")
}
