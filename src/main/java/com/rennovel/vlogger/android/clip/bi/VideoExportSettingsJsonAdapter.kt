/*
 * Converts VideoExportSettings to and from a JSON object with snake_case keys, handing each value
 * to a per-type Moshi adapter that is resolved once when this adapter is built. fromJson reads
 * keys in any order into locals, then builds the object. If both defaulted constructor parameters
 * (is_lan_same and maturity) were present, it calls the primary constructor directly. Otherwise it
 * calls a defaults constructor found by reflection and cached across calls. Properties outside the
 * constructor are assigned afterwards, and only when their key appeared, so absent keys keep the
 * values the class sets itself. toJson writes every property in a fixed order under the same keys
 * that fromJson accepts.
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
 * All delegate adapters come from the given Moshi instance at construction time, so one instance
 * of this adapter can be reused for every read and write.
 */
class VideoExportSettingsJsonAdapter(moshi: Moshi) :
    JsonAdapter<VideoExportSettings>() {

    /**
     * selectName returns a key's position in this list, and fromJson branches on that number.
     * Position n here must therefore match branch n there; inserting a key in the middle shifts
     * every later index.
     */
    private val options = JsonReader.Options.of(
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
     * The last argument to moshi.adapter names the property in lookup errors only; it does not
     * change how values are read or written.
     */
    private val denoiseStrengthAdapter: JsonAdapter<DenoiseStrength> =
        moshi.adapter(DenoiseStrength::class.java, emptySet(), "denoiseStrength")

    /**
     * Long::class.java is the primitive long class, and the value is required on read.
     */
    private val videoDurationAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "videoDuration")

    /**
     * Shared by script_source, id, platform, timestamp, type and version. fromJson turns a null it
     * returns into an unexpectedNull error, so none of these keys may carry a JSON null.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "scriptSource")

    /**
     * Shared by every required flag on both read and write.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isFlipped")

    /**
     * The parameterized List<String> type lets Moshi pick a collection adapter that reads each
     * element as a String.
     */
    private val soundsAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "sounds")

    /**
     * javaObjectType asks for the boxed Boolean, whose adapter lets a JSON null through. This is
     * what the nullable is_lan_same property needs, unlike booleanAdapter above.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isLanSame")

    /**
     * Shared by maturity (userGreyscaleX) and trim_length.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "userGreyscaleX")

    /**
     * Unlike stringAdapter, results from this adapter are stored as they are, so a JSON null
     * becomes a null property value.
     */
    private val optionalStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "channel")

    /**
     * Nullable set type; a JSON null for user_tags is stored as null rather than rejected.
     */
    private val userTagsAdapter: JsonAdapter<Set<String>?> = moshi.adapter(
        Types.newParameterizedType(Set::class.java, String::class.java),
        emptySet(),
        "userTags")

    /**
     * Nullable, so a JSON null for user_type is stored as null.
     */
    private val userTypeAdapter: JsonAdapter<UserType?> =
        moshi.adapter(UserType::class.java, emptySet(), "userType")

    @Volatile
    private var cachedConstructor: Constructor<VideoExportSettings>? = null

    /**
     * The capacity 41 equals the length of the fixed label, so the builder never grows.
     */
    override fun toString(): String = buildString(41) { append("GeneratedJsonAdapter(VideoExportSettings)") }

    /**
     * Reads one JSON object. Required keys that are missing throw missingProperty, and a JSON null
     * on a non-null key throws unexpectedNull. Unknown keys are skipped, and a repeated key keeps
     * its last value.
     */
    override fun fromJson(reader: JsonReader): VideoExportSettings? {
        // Bits are cleared for constructor parameters with defaults that were present in the JSON
        var mask = -1
        // These flags record presence for properties assigned after construction. They are needed
        // because a JSON null is a valid value for most of these properties, so the value alone
        // cannot tell "absent" from "explicit null".
        var channelSet = 0
        var countryNameSet = 0
        var currentPageSet = 0
        var deviceIdSet = 0
        var groupNameSet = 0
        var uidSet = 0
        var userTagsSet = 0
        var userTypeSet = 0
        reader.beginObject()
        // For required values, null here means "not seen yet"; the check happens after the loop,
        // so key order in the JSON does not matter.
        var denoiseStrength: DenoiseStrength? = null
        var videoDuration: Long? = null
        var scriptSource: String? = null
        var isFlipped: Boolean? = null
        var isTextEdited: Boolean? = null
        var isHighlighted: Boolean? = null
        var isStickerAdded: Boolean? = null
        var isVideoAdded: Boolean? = null
        var isTextAdded: Boolean? = null
        var isSoundAdded: Boolean? = null
        var isImageAdded: Boolean? = null
        var isTrimmed: Boolean? = null
        var sounds: List<String>? = null
        var isBgBlurred: Boolean? = null
        var isAiTitleEnabled: Boolean? = null
        var isLanSame: Boolean? = null
        // Starts at 0 rather than null so that args[16] holds an Int even when maturity is absent.
        // Reflection cannot pass null to an int parameter, and with bit 16 still set the defaults
        // constructor takes the class's own default instead.
        var userGreyscaleX: Int? = 0
        var isZoomEnabled: Boolean? = null
        var isAIZoomEnabled: Boolean? = null
        var isAIZoomAdjusted: Boolean? = null
        var trimLength: Int? = null
        var isAiTrimEnabled: Boolean? = null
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
        // Each pass consumes exactly one name and its value, either through a matched branch or
        // through skipName and skipValue.
        while (reader.hasNext()) {
            // selectName gives the index of the next name in options, or -1 if the name is not
            // listed there.
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unmatched name unread, so it must be skipped before its
                    // value. This lets unknown keys pass without error.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null on a required key fails here at once, whereas a key that never
                    // appears is only caught after the loop by missingProperty.
                    denoiseStrength = denoiseStrengthAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "denoiseStrength",
                            "denoise_strength",
                            reader,
                        )
                }
                1 -> {
                    videoDuration = videoDurationAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "videoDuration",
                            "video_duration",
                            reader,
                        )
                }
                2 -> {
                    scriptSource = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "scriptSource",
                            "script_source",
                            reader,
                        )
                }
                3 -> {
                    isFlipped = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isFlipped",
                            "is_flipped",
                            reader,
                        )
                }
                4 -> {
                    isTextEdited = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isTextEdited",
                            "text_edit",
                            reader,
                        )
                }
                5 -> {
                    isHighlighted = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isHighlighted",
                            "is_highlighted",
                            reader,
                        )
                }
                6 -> {
                    isStickerAdded = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isStickerAdded",
                            "is_sticker_added",
                            reader,
                        )
                }
                7 -> {
                    isVideoAdded = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isVideoAdded",
                            "is_video_added",
                            reader,
                        )
                }
                8 -> {
                    isTextAdded = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isTextAdded",
                            "is_text_added",
                            reader,
                        )
                }
                9 -> {
                    isSoundAdded = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isSoundAdded",
                            "is_sound_added",
                            reader,
                        )
                }
                10 -> {
                    isImageAdded = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isImageAdded",
                            "is_image_added",
                            reader,
                        )
                }
                11 -> {
                    isTrimmed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isTrimmed",
                            "is_trimed",
                            reader,
                        )
                }
                12 -> {
                    sounds = soundsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "sounds",
                            "sounds",
                            reader,
                        )
                }
                13 -> {
                    isBgBlurred = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isBgBlurred",
                            "is_bg_blurred",
                            reader,
                        )
                }
                14 -> {
                    isAiTitleEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isAiTitleEnabled",
                            "is_aititle_enabled",
                            reader,
                        )
                }
                15 -> {
                    // A JSON null is accepted here, and the mask bit below is cleared anyway, so
                    // an explicit null overrides the class default instead of falling back to it.
                    isLanSame = nullableBooleanAdapter.fromJson(reader)
                    // -32769 is -1 with only bit 15 cleared; bit 15 is isLanSame's position among
                    // the constructor parameters.
                    mask = mask and -32769
                }
                16 -> {
                    // The JSON key maturity fills userGreyscaleX.
                    userGreyscaleX = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "userGreyscaleX",
                            "maturity",
                            reader,
                        )
                    // -65537 is -1 with only bit 16 cleared, matching userGreyscaleX's constructor
                    // position.
                    mask = mask and -65537
                }
                17 -> {
                    isZoomEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isZoomEnabled",
                            "is_zoom_enabled",
                            reader,
                        )
                }
                18 -> {
                    isAIZoomEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isAIZoomEnabled",
                            "is_ai_zoom_enabled",
                            reader,
                        )
                }
                19 -> {
                    isAIZoomAdjusted = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isAIZoomAdjusted",
                            "is_ai_zoom_adjusted",
                            reader,
                        )
                }
                20 -> {
                    // trim_length has no default, so it clears no mask bit and is checked by
                    // missingProperty after the loop.
                    trimLength = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "trimLength",
                            "trim_length",
                            reader,
                        )
                }
                21 -> {
                    isAiTrimEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isAiTrimEnabled",
                            "is_ai_trim_enabled",
                            reader,
                        )
                }
                22 -> {
                    // An explicit null still sets the flag, so it will overwrite the property's
                    // initial value with null.
                    channel = optionalStringAdapter.fromJson(reader)
                    channelSet = 1
                    // Returns to the loop test; no statements follow the when, so this behaves the
                    // same as falling through.
                    continue
                }
                23 -> {
                    countryName = optionalStringAdapter.fromJson(reader)
                    countryNameSet = 1
                    continue
                }
                24 -> {
                    currentPage = optionalStringAdapter.fromJson(reader)
                    currentPageSet = 1
                    continue
                }
                25 -> {
                    deviceId = optionalStringAdapter.fromJson(reader)
                    deviceIdSet = 1
                    continue
                }
                26 -> {
                    groupName = optionalStringAdapter.fromJson(reader)
                    groupNameSet = 1
                    continue
                }
                27 -> {
                    // Unlike the flagged properties, id has no presence flag. Its value is simply
                    // kept null when absent, and after construction that null means "leave
                    // result.id as it is".
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "id",
                            "id",
                            reader,
                        )
                }
                28 -> {
                    platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "platform",
                            "platform",
                            reader,
                        )
                }
                29 -> {
                    timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "timestamp",
                            "timestamp",
                            reader,
                        )
                }
                30 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "type",
                            "type",
                            reader,
                        )
                }
                31 -> {
                    // Same pattern as channel: presence is flagged, and a null value is kept.
                    uid = optionalStringAdapter.fromJson(reader)
                    uidSet = 1
                    continue
                }
                32 -> {
                    // userTags can arrive as null, and the flag makes that null overwrite the
                    // initial value.
                    userTags = userTagsAdapter.fromJson(reader)
                    userTagsSet = 1
                    continue
                }
                33 -> {
                    // A null user_type is stored as null once the flag is set.
                    userType = userTypeAdapter.fromJson(reader)
                    userTypeSet = 1
                    continue
                }
                34 -> {
                    version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "version",
                            "version",
                            reader,
                        )
                }
                else -> {
                }
            }
        }
        // Consumes the closing brace so the reader is positioned after this object for the caller.
        reader.endObject()
        val result: VideoExportSettings
        // Both defaulted parameters were present, so the primary constructor can be used directly
        if (mask == -98305) {
            // -98305 is -1 minus 32768 minus 65536, meaning bits 15 and 16 are both cleared. For
            // example, if only maturity arrives, mask is -32769, this test fails, and the defaults
            // path gives isLanSame its class default. Arguments are evaluated left to right, so
            // the first missing required key in parameter order is the one reported.
            result =
                    VideoExportSettings((denoiseStrength ?: throw Util.missingProperty(
                            "denoiseStrength",
                            "denoise_strength",
                            reader,
                        )), (videoDuration ?: throw Util.missingProperty(
                            "videoDuration",
                            "video_duration",
                            reader,
                        )), (scriptSource ?: throw Util.missingProperty(
                            "scriptSource",
                            "script_source",
                            reader,
                        )), (isFlipped ?: throw Util.missingProperty(
                            "isFlipped",
                            "is_flipped",
                            reader,
                        )), (isTextEdited ?: throw Util.missingProperty(
                            "isTextEdited",
                            "text_edit",
                            reader,
                        )), (isHighlighted ?: throw Util.missingProperty(
                            "isHighlighted",
                            "is_highlighted",
                            reader,
                        )), (isStickerAdded ?: throw Util.missingProperty(
                            "isStickerAdded",
                            "is_sticker_added",
                            reader,
                        )), (isVideoAdded ?: throw Util.missingProperty(
                            "isVideoAdded",
                            "is_video_added",
                            reader,
                        )), (isTextAdded ?: throw Util.missingProperty(
                            "isTextAdded",
                            "is_text_added",
                            reader,
                        )), (isSoundAdded ?: throw Util.missingProperty(
                            "isSoundAdded",
                            "is_sound_added",
                            reader,
                        )), (isImageAdded ?: throw Util.missingProperty(
                            "isImageAdded",
                            "is_image_added",
                            reader,
                        )), (isTrimmed ?: throw Util.missingProperty(
                            "isTrimmed",
                            "is_trimed",
                            reader,
                        )), (sounds ?: throw Util.missingProperty(
                            "sounds",
                            "sounds",
                            reader,
                        )), (isBgBlurred ?: throw Util.missingProperty(
                            "isBgBlurred",
                            "is_bg_blurred",
                            reader,
                        )), (isAiTitleEnabled ?: throw Util.missingProperty(
                            "isAiTitleEnabled",
                            "is_aititle_enabled",
                            reader,
                        )), isLanSame, userGreyscaleX!!, (isZoomEnabled ?: throw Util.missingProperty(
                            "isZoomEnabled",
                            "is_zoom_enabled",
                            reader,
                        )), (isAIZoomEnabled ?: throw Util.missingProperty(
                            "isAIZoomEnabled",
                            "is_ai_zoom_enabled",
                            reader,
                        )), (isAIZoomAdjusted ?: throw Util.missingProperty(
                            "isAIZoomAdjusted",
                            "is_ai_zoom_adjusted",
                            reader,
                        )), (trimLength ?: throw Util.missingProperty(
                            "trimLength",
                            "trim_length",
                            reader,
                        )), (isAiTrimEnabled ?: throw Util.missingProperty(
                            "isAiTrimEnabled",
                            "is_ai_trim_enabled",
                            reader,
                        )))
        } else {
            // The synthetic defaults constructor takes the mask and a marker as its last two parameters
            var localConstructor = cachedConstructor
            // The reflective lookup runs only while nothing is cached; after that, the stored
            // constructor is reused.
            localConstructor = if (localConstructor == null) {
                // The type list must match the defaults constructor exactly. Non-null numbers and
                // flags use javaPrimitiveType, the nullable isLanSame uses the boxed Boolean, and
                // the list ends with the int mask and the marker. If the class's constructor
                // signature changes without a matching change here, getDeclaredConstructor throws
                // NoSuchMethodException.
                localConstructor = VideoExportSettings::class.java.getDeclaredConstructor(
                        DenoiseStrength::class.java,
                        Long::class.javaPrimitiveType,
                        String::class.java,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        List::class.java,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Integer::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    )
                // Stored through the volatile field so later calls, on any thread, skip the
                // lookup.
                cachedConstructor = localConstructor
                localConstructor
            } else {
                localConstructor
            }
            // 24 slots: the 22 constructor values, then the mask, then the marker.
            val args: Array<Any?> =
                    arrayOfNulls<Any>(24)
            // The same missing-key checks as the direct path, so both paths reject the same
            // inputs.
            args[0] = denoiseStrength ?: throw Util.missingProperty("denoiseStrength", "denoise_strength", reader)
            args[1] = videoDuration ?: throw Util.missingProperty("videoDuration", "video_duration", reader)
            args[2] = scriptSource ?: throw Util.missingProperty("scriptSource", "script_source", reader)
            args[3] = isFlipped ?: throw Util.missingProperty("isFlipped", "is_flipped", reader)
            args[4] = isTextEdited ?: throw Util.missingProperty("isTextEdited", "text_edit", reader)
            args[5] = isHighlighted ?: throw Util.missingProperty("isHighlighted", "is_highlighted", reader)
            args[6] = isStickerAdded ?: throw Util.missingProperty("isStickerAdded", "is_sticker_added", reader)
            args[7] = isVideoAdded ?: throw Util.missingProperty("isVideoAdded", "is_video_added", reader)
            args[8] = isTextAdded ?: throw Util.missingProperty("isTextAdded", "is_text_added", reader)
            args[9] = isSoundAdded ?: throw Util.missingProperty("isSoundAdded", "is_sound_added", reader)
            args[10] = isImageAdded ?: throw Util.missingProperty("isImageAdded", "is_image_added", reader)
            args[11] = isTrimmed ?: throw Util.missingProperty("isTrimmed", "is_trimed", reader)
            args[12] = sounds ?: throw Util.missingProperty("sounds", "sounds", reader)
            args[13] = isBgBlurred ?: throw Util.missingProperty("isBgBlurred", "is_bg_blurred", reader)
            args[14] = isAiTitleEnabled ?: throw Util.missingProperty("isAiTitleEnabled", "is_aititle_enabled", reader)
            // May be null either because the key was absent or because it held a JSON null; bit 15
            // of mask tells the constructor which of the two it was.
            args[15] = isLanSame
            // Either the value read from maturity, or 0 when the key was absent; in the second
            // case bit 16 is still set and the 0 is not used.
            args[16] = userGreyscaleX
            args[17] = isZoomEnabled ?: throw Util.missingProperty("isZoomEnabled", "is_zoom_enabled", reader)
            args[18] = isAIZoomEnabled ?: throw Util.missingProperty("isAIZoomEnabled", "is_ai_zoom_enabled", reader)
            args[19] = isAIZoomAdjusted ?: throw Util.missingProperty("isAIZoomAdjusted", "is_ai_zoom_adjusted", reader)
            args[20] = trimLength ?: throw Util.missingProperty("trimLength", "trim_length", reader)
            args[21] = isAiTrimEnabled ?: throw Util.missingProperty("isAiTrimEnabled", "is_ai_trim_enabled", reader)
            // Bits still set tell the constructor to apply its own defaults for those parameters.
            args[22] = mask
            // The marker slot is passed as null.
            args[23] = null
            // Reflection wraps any exception thrown inside the constructor in an
            // InvocationTargetException.
            result = localConstructor.newInstance(*args)
        }
        // Properties whose key never appeared are left at whatever the constructed object already
        // holds.
        if (channelSet != 0) {
            result.channel = channel
        }
        if (countryNameSet != 0) {
            result.countryName = countryName
        }
        if (currentPageSet != 0) {
            result.currentPage = currentPage
        }
        if (deviceIdSet != 0) {
            result.deviceId = deviceId
        }
        if (groupNameSet != 0) {
            result.groupName = groupName
        }
        // Absent keys leave the value set by VideoExportSettings itself. A present key cannot be
        // null here, because the read branch throws on a JSON null.
        result.id = id ?: result.id
        result.platform = platform ?: result.platform
        result.timestamp = timestamp ?: result.timestamp
        result.type = type ?: result.type
        // Assigned even when null, as long as the uid key was present.
        if (uidSet != 0) {
            result.uid = uid
        }
        if (userTagsSet != 0) {
            result.userTags = userTags
        }
        if (userTypeSet != 0) {
            result.userType = userType
        }
        // Like id, an absent version keeps the constructed value.
        result.version = version ?: result.version
        return result
    }

    /**
     * Writes every property on each call, in the same order as options, so output from this method
     * can be read back by fromJson.
     */
    override fun toJson(writer: JsonWriter, value: VideoExportSettings?) {
        // A null value is rejected outright; callers wanting to write null must use the nullSafe
        // wrapper named in the message.
        val settings = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("denoise_strength")
        // Required properties are written through the same non-null adapters that fromJson uses to
        // read them.
        denoiseStrengthAdapter.toJson(writer, settings.denoiseStrength)
        writer.name("video_duration")
        videoDurationAdapter.toJson(writer, settings.videoDuration)
        writer.name("script_source")
        stringAdapter.toJson(writer, settings.scriptSource)
        writer.name("is_flipped")
        booleanAdapter.toJson(writer, settings.isFlipped)
        writer.name("text_edit")
        booleanAdapter.toJson(writer, settings.isTextEdited)
        writer.name("is_highlighted")
        booleanAdapter.toJson(writer, settings.isHighlighted)
        writer.name("is_sticker_added")
        booleanAdapter.toJson(writer, settings.isStickerAdded)
        writer.name("is_video_added")
        booleanAdapter.toJson(writer, settings.isVideoAdded)
        writer.name("is_text_added")
        booleanAdapter.toJson(writer, settings.isTextAdded)
        writer.name("is_sound_added")
        booleanAdapter.toJson(writer, settings.isSoundAdded)
        writer.name("is_image_added")
        booleanAdapter.toJson(writer, settings.isImageAdded)
        writer.name("is_trimed")
        booleanAdapter.toJson(writer, settings.isTrimmed)
        writer.name("sounds")
        soundsAdapter.toJson(writer, settings.sounds)
        writer.name("is_bg_blurred")
        booleanAdapter.toJson(writer, settings.isBgBlurred)
        writer.name("is_aititle_enabled")
        booleanAdapter.toJson(writer, settings.isAiTitleEnabled)
        writer.name("is_lan_same")
        // A null here is handed to the nullable adapter; whether the key then appears as null or
        // is dropped depends on the writer's serializeNulls setting.
        nullableBooleanAdapter.toJson(writer, settings.isLanSame)
        writer.name("maturity")
        // Written under maturity, matching option 16 in fromJson, so the value survives a round
        // trip.
        intAdapter.toJson(writer, settings.userGreyscaleX)
        writer.name("is_zoom_enabled")
        booleanAdapter.toJson(writer, settings.isZoomEnabled)
        writer.name("is_ai_zoom_enabled")
        booleanAdapter.toJson(writer, settings.isAIZoomEnabled)
        writer.name("is_ai_zoom_adjusted")
        booleanAdapter.toJson(writer, settings.isAIZoomAdjusted)
        writer.name("trim_length")
        intAdapter.toJson(writer, settings.trimLength)
        writer.name("is_ai_trim_enabled")
        booleanAdapter.toJson(writer, settings.isAiTrimEnabled)
        writer.name("channel")
        // The five nullable strings that follow go through optionalStringAdapter, so null values
        // are allowed on write.
        optionalStringAdapter.toJson(writer, settings.channel)
        writer.name("country_name")
        optionalStringAdapter.toJson(writer, settings.countryName)
        writer.name("current_page")
        optionalStringAdapter.toJson(writer, settings.currentPage)
        writer.name("device_id")
        optionalStringAdapter.toJson(writer, settings.deviceId)
        writer.name("group_name")
        optionalStringAdapter.toJson(writer, settings.groupName)
        writer.name("id")
        // id through timestamp and type are written with the non-null stringAdapter, matching how
        // fromJson reads them.
        stringAdapter.toJson(writer, settings.id)
        writer.name("platform")
        stringAdapter.toJson(writer, settings.platform)
        writer.name("timestamp")
        stringAdapter.toJson(writer, settings.timestamp)
        writer.name("type")
        stringAdapter.toJson(writer, settings.type)
        writer.name("uid")
        optionalStringAdapter.toJson(writer, settings.uid)
        writer.name("user_tags")
        // A null set is passed to the adapter as it is.
        userTagsAdapter.toJson(writer, settings.userTags)
        writer.name("user_type")
        userTypeAdapter.toJson(writer, settings.userType)
        writer.name("version")
        stringAdapter.toJson(writer, settings.version)
        // Closes the object opened by beginObject, after the last of the 35 keys.
        writer.endObject()
    }
}
