/*
 * Reads a VideoExportSettings from a keyed object and writes one back, using the snake_case key
 * names in options. The constructor builds one value adapter per value kind from the moshi
 * argument, and both a and g send every field through these shared adapters. Reading first gathers
 * each key into a nullable local. It then builds the object through the primary constructor, or
 * through a reflected defaults constructor cached in constructorRef when isLanSame or maturity was
 * absent. After that it assigns the mutable properties. Writing emits all forty keys in options
 * order and skips none for null values.
 */
package com.rennovel.clip.bi

import com.rennovel.foundation.network.response.UserType
import java.lang.reflect.Constructor
import unnamed.AdapterOutlineHelpers
import unnamed.OutlineHelpers
import unnamed.WriterOutlineHelpers
import unnamed.gq7
import unnamed.j96
import unnamed.l7c
import unnamed.p86
import unnamed.q01
import unnamed.s76
import unnamed.see

/**
 * Every field except constructorRef is a val assigned once here, so one adapter instance can serve
 * repeated a and g calls.
 */
class VideoExportSettingsJsonAdapter(moshi: gq7) : s76<VideoExportSettings>() {

    /**
     * Holds the reflected defaults constructor after the first read that needs it. If two threads
     * miss it at once, each looks it up and the last write stays, which gives the same constructor
     * either way.
     */
    @Volatile
    @JvmField
    var constructorRef: Constructor<VideoExportSettings>? = null

    /**
     * The position of each name here is the branch number in the when of a: denoise_strength is 0
     * and version is 39. Inserting, removing or reordering a name shifts every later branch, so
     * the list and the branches must change together.
     */
    @JvmField
    val options: see = see.n(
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

    /**
     * Reads and writes only denoise_strength. The third argument of each adapterOf call is the
     * property name passed along with it.
     */
    @JvmField
    val denoiseStrengthAdapter: s76<Any?> =
        OutlineHelpers.adapterOf(moshi, DenoiseStrength::class.java, "denoiseStrength", "adapter(...)")

    /**
     * Used only for video_duration.
     */
    @JvmField
    val longAdapter: s76<Any?> =
        OutlineHelpers.adapterOf(moshi, Long::class.java, "videoDuration", "adapter(...)")

    /**
     * Serves script_source, asr_mode, id, platform, timestamp, type and version. In a, every read
     * through it is followed by a check that throws when the result is null.
     */
    @JvmField
    val stringAdapter: s76<Any?> =
        OutlineHelpers.adapterOf(moshi, String::class.java, "scriptSource", "adapter(...)")

    /**
     * Built from the primitive Boolean class and shared by every required flag. Each read through
     * it throws on a null result.
     */
    @JvmField
    val booleanAdapter: s76<Any?> =
        OutlineHelpers.adapterOf(moshi, Boolean::class.java, "isFlipped", "adapter(...)")

    /**
     * Built from the parameterized type List<String>, so sounds is handled as a list of strings
     * rather than a raw List.
     */
    @JvmField
    val listOfStringAdapter: s76<Any?> = AdapterOutlineHelpers.parameterizedAdapterOf(
        moshi,
        q01.q(List::class.java, String::class.java),
        "sounds",
        "adapter(...)"
    )

    /**
     * Built from the boxed Boolean class. It serves is_lan_same and is_bg_volume_adjusted, whose
     * null results are stored rather than rejected.
     */
    @JvmField
    val nullableBooleanAdapter: s76<Any?> =
        OutlineHelpers.adapterOf(moshi, Boolean::class.javaObjectType, "isLanSame", "adapter(...)")

    /**
     * Serves maturity, trim_length and both caption count keys, although its label names only
     * userGreyscaleX. In a, every read through it throws on null.
     */
    @JvmField
    val intAdapter: s76<Any?> =
        OutlineHelpers.adapterOf(moshi, Int::class.java, "userGreyscaleX", "adapter(...)")

    /**
     * Serves channel, country_name, current_page, device_id, group_name and uid. Its results are
     * stored as-is, null included.
     */
    @JvmField
    val nullableStringAdapter: s76<Any?> =
        OutlineHelpers.adapterOf(moshi, String::class.java, "channel", "adapter(...)")

    /**
     * Built from the boxed Int class so doc_version can hold null.
     */
    @JvmField
    val nullableIntAdapter: s76<Any?> =
        OutlineHelpers.adapterOf(moshi, Int::class.javaObjectType, "docVersion", "adapter(...)")

    /**
     * Serves user_tags. Unlike sounds, its result is not null-checked, so an explicit null is
     * kept.
     */
    @JvmField
    val setOfStringAdapter: s76<Any?> = AdapterOutlineHelpers.parameterizedAdapterOf(
        moshi,
        q01.q(Set::class.java, String::class.java),
        "userTags",
        "adapter(...)"
    )

    /**
     * Serves user_type. A null result is kept and still marks the key as seen.
     */
    @JvmField
    val nullableUserTypeAdapter: s76<Any?> =
        OutlineHelpers.adapterOf(moshi, UserType::class.java, "userType", "adapter(...)")

    /**
     * Builds a VideoExportSettings in three stages. The loop fills nullable locals by key.
     * Construction checks the required values and chooses a constructor by mask. Then property
     * assignments apply the keys that are not constructor parameters.
     */
    @Suppress("UNCHECKED_CAST")
    override fun a(reader: p86): VideoExportSettings {
        // Holds 0 until maturity arrives. If maturity never appears, bit 16 of mask stays set, so
        // the defaults constructor ignores this 0 and uses the class default.
        var userGreyscaleX = 0
        reader.b()
        // Starts with every bit set. Bit 15 is cleared when is_lan_same is read and bit 16 when
        // maturity is read, matching those parameters' positions in the constructor. Only these
        // two reads ever change mask.
        var mask = -1
        // These flags record that a key was present even when its value was null. This lets an
        // explicit null overwrite a property default, while an absent key leaves the default
        // untouched.
        var channelSet = false
        var countryNameSet = false
        var currentPageSet = false
        var deviceIdSet = false
        var docVersionSet = false
        var groupNameSet = false
        var uidSet = false
        var userTagsSet = false
        var userTypeSet = false
        // Nullable locals separate "not seen" from a real value. A required key that was never
        // seen is caught at construction time, not in the loop.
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
        // When a key appears twice, its branch runs twice and the later value overwrites the
        // earlier one.
        while (reader.g()) {
            when (reader.S(options)) {
                -1 -> {
                    // Names not found in options give -1. This branch assigns no local, so such
                    // keys have no effect on the result.
                    reader.c0()
                    reader.d0()
                }
                // A required key that is present but null throws here with both the property name
                // and the key name. A required key that is absent throws later, at construction.
                0 -> denoiseStrength = denoiseStrengthAdapter.a(reader) as DenoiseStrength?
                    ?: throw l7c.l("denoiseStrength", "denoise_strength", reader)
                1 -> videoDuration = longAdapter.a(reader) as Long?
                    ?: throw l7c.l("videoDuration", "video_duration", reader)
                2 -> scriptSource = stringAdapter.a(reader) as String?
                    ?: throw l7c.l("scriptSource", "script_source", reader)
                3 -> isFlipped = booleanAdapter.a(reader) as Boolean?
                    ?: throw l7c.l("isFlipped", "is_flipped", reader)
                4 -> isTextEdited = booleanAdapter.a(reader) as Boolean?
                    ?: throw l7c.l("isTextEdited", "text_edit", reader)
                5 -> isHighlighted = booleanAdapter.a(reader) as Boolean?
                    ?: throw l7c.l("isHighlighted", "is_highlighted", reader)
                6 -> isStickerAdded = booleanAdapter.a(reader) as Boolean?
                    ?: throw l7c.l("isStickerAdded", "is_sticker_added", reader)
                7 -> isVideoAdded = booleanAdapter.a(reader) as Boolean?
                    ?: throw l7c.l("isVideoAdded", "is_video_added", reader)
                8 -> isTextAdded = booleanAdapter.a(reader) as Boolean?
                    ?: throw l7c.l("isTextAdded", "is_text_added", reader)
                9 -> isSoundAdded = booleanAdapter.a(reader) as Boolean?
                    ?: throw l7c.l("isSoundAdded", "is_sound_added", reader)
                10 -> isImageAdded = booleanAdapter.a(reader) as Boolean?
                    ?: throw l7c.l("isImageAdded", "is_image_added", reader)
                11 -> isTrimmed = booleanAdapter.a(reader) as Boolean?
                    ?: throw l7c.l("isTrimmed", "is_trimed", reader)
                12 -> sounds = listOfStringAdapter.a(reader) as List<String>?
                    ?: throw l7c.l("sounds", "sounds", reader)
                13 -> isBgBlurred = booleanAdapter.a(reader) as Boolean?
                    ?: throw l7c.l("isBgBlurred", "is_bg_blurred", reader)
                14 -> isAiTitleEnabled = booleanAdapter.a(reader) as Boolean?
                    ?: throw l7c.l("isAiTitleEnabled", "is_aititle_enabled", reader)
                // An explicit null is accepted for is_lan_same. Presence alone clears bit 15
                // (0x8000), so even a null value is passed through instead of the class default.
                15 -> {
                    isLanSame = nullableBooleanAdapter.a(reader) as Boolean?
                    mask = mask and 0x8000.inv()
                }
                // Clearing bit 16 (0x10000) tells the defaults constructor to use userGreyscaleX
                // as read, not its default.
                16 -> {
                    userGreyscaleX = intAdapter.a(reader) as Int?
                        ?: throw l7c.l("userGreyscaleX", "maturity", reader)
                    mask = mask and 0x10000.inv()
                }
                17 -> isZoomEnabled = booleanAdapter.a(reader) as Boolean?
                    ?: throw l7c.l("isZoomEnabled", "is_zoom_enabled", reader)
                18 -> isAIZoomEnabled = booleanAdapter.a(reader) as Boolean?
                    ?: throw l7c.l("isAIZoomEnabled", "is_ai_zoom_enabled", reader)
                19 -> isAIZoomAdjusted = booleanAdapter.a(reader) as Boolean?
                    ?: throw l7c.l("isAIZoomAdjusted", "is_ai_zoom_adjusted", reader)
                20 -> trimLength = intAdapter.a(reader) as Int?
                    ?: throw l7c.l("trimLength", "trim_length", reader)
                21 -> isAiTrimEnabled = booleanAdapter.a(reader) as Boolean?
                    ?: throw l7c.l("isAiTrimEnabled", "is_ai_trim_enabled", reader)
                22 -> asrMode = stringAdapter.a(reader) as String?
                    ?: throw l7c.l("asrMode", "asr_mode", reader)
                // Here an explicit null and an absent key both end up as null. This key clears no
                // mask bit, so neither case is told apart from the other.
                23 -> isBgVolumeAdjusted = nullableBooleanAdapter.a(reader) as Boolean?
                24 -> captionTransformCount = intAdapter.a(reader) as Int?
                    ?: throw l7c.l("captionTransformCount", "caption_transform_count", reader)
                25 -> captionPositionCount = intAdapter.a(reader) as Int?
                    ?: throw l7c.l("captionPositionCount", "caption_position_count", reader)
                // The value may be null. Only the flag decides whether the property is assigned
                // after construction.
                26 -> {
                    channel = nullableStringAdapter.a(reader) as String?
                    channelSet = true
                }
                27 -> {
                    countryName = nullableStringAdapter.a(reader) as String?
                    countryNameSet = true
                }
                28 -> {
                    currentPage = nullableStringAdapter.a(reader) as String?
                    currentPageSet = true
                }
                29 -> {
                    deviceId = nullableStringAdapter.a(reader) as String?
                    deviceIdSet = true
                }
                30 -> {
                    docVersion = nullableIntAdapter.a(reader) as Int?
                    docVersionSet = true
                }
                31 -> {
                    groupName = nullableStringAdapter.a(reader) as String?
                    groupNameSet = true
                }
                // An explicit null id throws here. So after the loop, id is null only when the key
                // was absent, and the fallback that follows then keeps the constructed value.
                32 -> id = stringAdapter.a(reader) as String?
                    ?: throw l7c.l("id", "id", reader)
                33 -> platform = stringAdapter.a(reader) as String?
                    ?: throw l7c.l("platform", "platform", reader)
                34 -> timestamp = stringAdapter.a(reader) as String?
                    ?: throw l7c.l("timestamp", "timestamp", reader)
                35 -> type = stringAdapter.a(reader) as String?
                    ?: throw l7c.l("type", "type", reader)
                36 -> {
                    uid = nullableStringAdapter.a(reader) as String?
                    uidSet = true
                }
                37 -> {
                    userTags = setOfStringAdapter.a(reader) as Set<String>?
                    userTagsSet = true
                }
                38 -> {
                    userType = nullableUserTypeAdapter.a(reader) as UserType?
                    userTypeSet = true
                }
                39 -> version = stringAdapter.a(reader) as String?
                    ?: throw l7c.l("version", "version", reader)
            }
        }
        reader.e()
        val result: VideoExportSettings
        // Both defaulted parameters were present, so the primary constructor can be used directly.
        if (mask == -98305) {
            // Each required parameter with no value throws, naming both the property and the key.
            // The first missing one in parameter order is the one reported.
            result = VideoExportSettings(
                denoiseStrength ?: throw l7c.f("denoiseStrength", "denoise_strength", reader),
                videoDuration ?: throw l7c.f("videoDuration", "video_duration", reader),
                scriptSource ?: throw l7c.f("scriptSource", "script_source", reader),
                isFlipped ?: throw l7c.f("isFlipped", "is_flipped", reader),
                isTextEdited ?: throw l7c.f("isTextEdited", "text_edit", reader),
                isHighlighted ?: throw l7c.f("isHighlighted", "is_highlighted", reader),
                isStickerAdded ?: throw l7c.f("isStickerAdded", "is_sticker_added", reader),
                isVideoAdded ?: throw l7c.f("isVideoAdded", "is_video_added", reader),
                isTextAdded ?: throw l7c.f("isTextAdded", "is_text_added", reader),
                isSoundAdded ?: throw l7c.f("isSoundAdded", "is_sound_added", reader),
                isImageAdded ?: throw l7c.f("isImageAdded", "is_image_added", reader),
                isTrimmed ?: throw l7c.f("isTrimmed", "is_trimed", reader),
                sounds ?: throw l7c.f("sounds", "sounds", reader),
                isBgBlurred ?: throw l7c.f("isBgBlurred", "is_bg_blurred", reader),
                isAiTitleEnabled ?: throw l7c.f("isAiTitleEnabled", "is_aititle_enabled", reader),
                isLanSame,
                userGreyscaleX,
                isZoomEnabled ?: throw l7c.f("isZoomEnabled", "is_zoom_enabled", reader),
                isAIZoomEnabled ?: throw l7c.f("isAIZoomEnabled", "is_ai_zoom_enabled", reader),
                isAIZoomAdjusted ?: throw l7c.f("isAIZoomAdjusted", "is_ai_zoom_adjusted", reader),
                trimLength ?: throw l7c.f("trimLength", "trim_length", reader),
                isAiTrimEnabled ?: throw l7c.f("isAiTrimEnabled", "is_ai_trim_enabled", reader),
                asrMode ?: throw l7c.f("asrMode", "asr_mode", reader),
                isBgVolumeAdjusted,
                captionTransformCount ?: throw l7c.f("captionTransformCount", "caption_transform_count", reader),
                captionPositionCount ?: throw l7c.f("captionPositionCount", "caption_position_count", reader),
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
                l7c.c
            ).also { this.constructorRef = it }
            // Arguments follow the same order as the reflected parameter types. The mask marks
            // which defaulted parameters to replace, and the trailing null fills the final marker
            // parameter. For example, if only maturity is absent, mask is -32769: bit 16 is set,
            // so the 0 in userGreyscaleX is ignored.
            result = constructor.newInstance(
                denoiseStrength ?: throw l7c.f("denoiseStrength", "denoise_strength", reader),
                videoDuration ?: throw l7c.f("videoDuration", "video_duration", reader),
                scriptSource ?: throw l7c.f("scriptSource", "script_source", reader),
                isFlipped ?: throw l7c.f("isFlipped", "is_flipped", reader),
                isTextEdited ?: throw l7c.f("isTextEdited", "text_edit", reader),
                isHighlighted ?: throw l7c.f("isHighlighted", "is_highlighted", reader),
                isStickerAdded ?: throw l7c.f("isStickerAdded", "is_sticker_added", reader),
                isVideoAdded ?: throw l7c.f("isVideoAdded", "is_video_added", reader),
                isTextAdded ?: throw l7c.f("isTextAdded", "is_text_added", reader),
                isSoundAdded ?: throw l7c.f("isSoundAdded", "is_sound_added", reader),
                isImageAdded ?: throw l7c.f("isImageAdded", "is_image_added", reader),
                isTrimmed ?: throw l7c.f("isTrimmed", "is_trimed", reader),
                sounds ?: throw l7c.f("sounds", "sounds", reader),
                isBgBlurred ?: throw l7c.f("isBgBlurred", "is_bg_blurred", reader),
                isAiTitleEnabled ?: throw l7c.f("isAiTitleEnabled", "is_aititle_enabled", reader),
                isLanSame,
                userGreyscaleX,
                isZoomEnabled ?: throw l7c.f("isZoomEnabled", "is_zoom_enabled", reader),
                isAIZoomEnabled ?: throw l7c.f("isAIZoomEnabled", "is_ai_zoom_enabled", reader),
                isAIZoomAdjusted ?: throw l7c.f("isAIZoomAdjusted", "is_ai_zoom_adjusted", reader),
                trimLength ?: throw l7c.f("trimLength", "trim_length", reader),
                isAiTrimEnabled ?: throw l7c.f("isAiTrimEnabled", "is_ai_trim_enabled", reader),
                asrMode ?: throw l7c.f("asrMode", "asr_mode", reader),
                isBgVolumeAdjusted,
                captionTransformCount ?: throw l7c.f("captionTransformCount", "caption_transform_count", reader),
                captionPositionCount ?: throw l7c.f("captionPositionCount", "caption_position_count", reader),
                mask,
                null
            )
        }
        // These assignments run after construction because the properties are not constructor
        // parameters. The order matters only in that each one overwrites what construction set.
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
        // The right side of each fallback is used only when the key was absent, because an
        // explicit null already threw in the loop. The property then keeps whatever value
        // construction gave it.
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
        // Follows the same fallback as id: an absent version keeps the constructed value.
        result.version = version ?: result.version
        return result
    }

    /**
     * Writes the keys in options order, so the output can be read back by a with no unknown names.
     * Nullable properties are written through the nullable adapters, not omitted.
     */
    override fun g(writer: j96, value: VideoExportSettings?) {
        // A null value is rejected at once, before any output is started.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.f("denoise_strength")
        denoiseStrengthAdapter.g(writer, value.denoiseStrength)
        writer.f("video_duration")
        longAdapter.g(writer, value.videoDuration)
        writer.f("script_source")
        stringAdapter.g(writer, value.scriptSource)
        writer.f("is_flipped")
        booleanAdapter.g(writer, value.isFlipped)
        writer.f("text_edit")
        // Each helper call takes one property's value together with the key of the next property,
        // so the key sequence still matches options. Here isTextEdited goes out under text_edit,
        // and is_highlighted is passed along as the following key.
        WriterOutlineHelpers.writeBooleanAndName(value.isTextEdited, booleanAdapter, writer, "is_highlighted")
        WriterOutlineHelpers.writeBooleanAndName(value.isHighlighted, booleanAdapter, writer, "is_sticker_added")
        WriterOutlineHelpers.writeBooleanAndName(value.isStickerAdded, booleanAdapter, writer, "is_video_added")
        WriterOutlineHelpers.writeBooleanAndName(value.isVideoAdded, booleanAdapter, writer, "is_text_added")
        WriterOutlineHelpers.writeBooleanAndName(value.isTextAdded, booleanAdapter, writer, "is_sound_added")
        WriterOutlineHelpers.writeBooleanAndName(value.isSoundAdded, booleanAdapter, writer, "is_image_added")
        WriterOutlineHelpers.writeBooleanAndName(value.isImageAdded, booleanAdapter, writer, "is_trimed")
        // The key passed with isTrimmed is sounds. That is why the list is written next without a
        // separate key call.
        WriterOutlineHelpers.writeBooleanAndName(value.isTrimmed, booleanAdapter, writer, "sounds")
        listOfStringAdapter.g(writer, value.sounds)
        writer.f("is_bg_blurred")
        WriterOutlineHelpers.writeBooleanAndName(value.isBgBlurred, booleanAdapter, writer, "is_aititle_enabled")
        WriterOutlineHelpers.writeBooleanAndName(value.isAiTitleEnabled, booleanAdapter, writer, "is_lan_same")
        // isLanSame is written even when null, since its adapter is the boxed nullable one.
        nullableBooleanAdapter.g(writer, value.isLanSame)
        writer.f("maturity")
        intAdapter.g(writer, value.userGreyscaleX)
        writer.f("is_zoom_enabled")
        WriterOutlineHelpers.writeBooleanAndName(value.isZoomEnabled, booleanAdapter, writer, "is_ai_zoom_enabled")
        WriterOutlineHelpers.writeBooleanAndName(value.isAIZoomEnabled, booleanAdapter, writer, "is_ai_zoom_adjusted")
        booleanAdapter.g(writer, value.isAIZoomAdjusted)
        writer.f("trim_length")
        // Has the same shape as the Boolean helper: trimLength goes with trim_length, and
        // is_ai_trim_enabled is passed as the next key.
        AdapterOutlineHelpers.writeIntAndName(value.trimLength, intAdapter, writer, "is_ai_trim_enabled")
        WriterOutlineHelpers.writeBooleanAndName(value.isAiTrimEnabled, booleanAdapter, writer, "asr_mode")
        stringAdapter.g(writer, value.asrMode)
        writer.f("is_bg_volume_adjusted")
        nullableBooleanAdapter.g(writer, value.isBgVolumeAdjusted)
        writer.f("caption_transform_count")
        AdapterOutlineHelpers.writeIntAndName(value.captionTransformCount, intAdapter, writer, "caption_position_count")
        intAdapter.g(writer, value.captionPositionCount)
        // The keys from here on are the ones a applies after construction. The non-null String
        // ones (id, platform, timestamp, type, version) go through stringAdapter.
        writer.f("channel")
        nullableStringAdapter.g(writer, value.channel)
        writer.f("country_name")
        nullableStringAdapter.g(writer, value.countryName)
        writer.f("current_page")
        nullableStringAdapter.g(writer, value.currentPage)
        writer.f("device_id")
        nullableStringAdapter.g(writer, value.deviceId)
        writer.f("doc_version")
        nullableIntAdapter.g(writer, value.docVersion)
        writer.f("group_name")
        nullableStringAdapter.g(writer, value.groupName)
        writer.f("id")
        stringAdapter.g(writer, value.id)
        writer.f("platform")
        stringAdapter.g(writer, value.platform)
        writer.f("timestamp")
        stringAdapter.g(writer, value.timestamp)
        writer.f("type")
        stringAdapter.g(writer, value.type)
        writer.f("uid")
        nullableStringAdapter.g(writer, value.uid)
        writer.f("user_tags")
        setOfStringAdapter.g(writer, value.userTags)
        writer.f("user_type")
        nullableUserTypeAdapter.g(writer, value.userType)
        writer.f("version")
        stringAdapter.g(writer, value.version)
        writer.c()
    }

    /**
     * 41 is exactly the length of the literal: 21 characters for "GeneratedJsonAdapter(", 19 for
     * the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        OutlineHelpers.stringWithCapacity(41, "GeneratedJsonAdapter(VideoExportSettings)", "toString(...)")
}
