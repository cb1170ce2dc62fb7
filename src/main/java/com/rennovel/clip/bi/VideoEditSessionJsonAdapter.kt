/*
 * Converts VideoEditSession objects to and from JSON objects with 39 snake_case keys. fromJson
 * matches each key against a fixed option table and hands its value to a per-type adapter built
 * from the supplied Moshi. It records in a bit mask which of the 24 defaultable constructor fields
 * appeared. When all of them appeared it calls the constructor directly. Otherwise it looks up,
 * caches and calls a reflective constructor that receives the mask, so absent fields keep their
 * defaults. The remaining fields are then assigned as properties on the built object, and toJson
 * writes every key back in table order.
 */
package com.rennovel.clip.bi

import com.rennovel.foundation.network.response.UserType
import java.lang.reflect.Constructor
import unnamed.JsonAdapter
import unnamed.JsonAdapterUtil
import unnamed.JsonAdapterUtil.missingProperty
import unnamed.JsonAdapterUtil.unexpectedNull
import unnamed.JsonReader
import unnamed.JsonReaderOptions
import unnamed.JsonWriter
import unnamed.Moshi
import unnamed.Types

/**
 * Builds all of its delegate adapters once, from the given moshi, and reuses them for every read
 * and write this instance performs.
 */
class VideoEditSessionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VideoEditSession>() {

    /**
     * The position of each key here is the index selectName returns, so the when branches in
     * fromJson depend on this exact order. Inserting or reordering a key would shift every later
     * branch, and for keys 1 to 24 also the mask bit each one clears. Keys 0 to 24 feed the
     * constructor; keys 25 to 38 are set as properties after construction.
     */
    private val options: JsonReaderOptions = JsonReaderOptions.of(
        "session_id",
        "duration",
        "template_id",
        "is_adjusted",
        "denoise_strength",
        "text_edit",
        "is_flipped",
        "is_highlighted",
        "is_sticker_added",
        "is_video_added",
        "is_text_added",
        "is_sound_added",
        "is_image_added",
        "sounds",
        "is_ai_caption_enabled",
        "is_ai_highlight_enabled",
        "is_ai_trim_enabled",
        "is_trimed",
        "script_source",
        "trim_length",
        "is_zoom_enabled",
        "is_ai_zoom_enabled",
        "is_ai_zoom_adjusted",
        "asr_mode",
        "is_bg_volume_adjusted",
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
     * One adapter for the String type, shared by every non-null String field (session_id,
     * script_source, asr_mode, id, platform, timestamp, type, version), not only by the property
     * named in the third argument.
     */
    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "sessionId",
    )

    /**
     * Requested with the primitive class, so the field it fills holds a plain long. intAdapter and
     * booleanAdapter below are shared the same way by every int and boolean constructor field.
     */
    private val longAdapter = moshi.adapter<Long>(
        Long::class.javaPrimitiveType!!,
        emptySet(),
        "duration",
    )

    private val intAdapter = moshi.adapter<Int>(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "templateId",
    )

    private val booleanAdapter = moshi.adapter<Boolean>(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "isAdjusted",
    )

    /**
     * denoise_strength is the only constructor field read through this adapter, and its callers
     * never null-check the result.
     */
    private val denoiseStrengthAdapter = moshi.adapter<DenoiseStrength>(
        DenoiseStrength::class.java,
        emptySet(),
        "denoiseStrength",
    )

    private val listStringAdapter = moshi.adapter<List<String>>(
        Types.newParameterizedType(
            List::class.java,
            String::class.java,
        ),
        emptySet(),
        "sounds",
    )

    /**
     * Boxed Boolean variant, used only for is_bg_volume_adjusted. Because of it, a JSON null there
     * is stored rather than rejected, unlike the other boolean keys.
     */
    private val booleanObjectAdapter = moshi.adapter<Boolean?>(
        Boolean::class.javaObjectType,
        emptySet(),
        "isBgVolumeAdjusted",
    )

    /**
     * Used for channel, country_name, current_page, device_id, group_name and uid. Unlike the
     * stringAdapter call sites, the values it returns are stored as-is, including null.
     */
    private val stringObjectAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "channel",
    )

    /**
     * Boxed Int variant for doc_version. A JSON null is kept, whereas template_id and trim_length
     * reject null.
     */
    private val intObjectAdapter = moshi.adapter<Int?>(
        Int::class.javaObjectType,
        emptySet(),
        "docVersion",
    )

    /**
     * Reads user_tags as a Set of strings. The result is stored without a null check and is only
     * applied after construction.
     */
    private val setStringAdapter = moshi.adapter<Set<String>>(
        Types.newParameterizedType(
            Set::class.java,
            String::class.java,
        ),
        emptySet(),
        "userTags",
    )

    /**
     * Nullable UserType adapter for user_type. Like the other post-construction fields, its result
     * is applied only when the key is present.
     */
    private val userTypeAdapter = moshi.adapter<UserType?>(
        UserType::class.java,
        emptySet(),
        "userType",
    )

    /**
     * Reads one JSON object into a VideoEditSession. Unknown keys are skipped. A JSON null for a
     * non-null field throws unexpectedNull with the property and key names. A missing session_id
     * throws missingProperty. No object is built until the closing brace has been read, so a
     * failure on any later key aborts the read without partial results.
     */
    override fun fromJson(reader: JsonReader): VideoEditSession {
        // Placeholder starting values (null, 0, false) for each field. For an absent defaultable
        // field, the mask makes the reflective constructor ignore the placeholder, so these values
        // never reach the object in that case.
        var sessionId: String? = null
        var duration = 0L
        var templateId = 0
        var isAdjusted = false
        var denoiseStrength: DenoiseStrength? = null
        var isTextEdited = false
        var isFlipped = false
        var isHighlighted = false
        var isStickerAdded = false
        var isVideoAdded = false
        var isTextAdded = false
        var isSoundAdded = false
        var isImageAdded = false
        var sounds: List<String>? = null
        var isAiCaptionEnabled = false
        var isAiHighlightEnabled = false
        var isAiTrimEnabled = false
        var isTrimed = false
        var scriptSource: String? = null
        var trimLength = 0
        var isZoomEnabled = false
        var isAiZoomEnabled = false
        var isAiZoomAdjusted = false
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

        // These flags distinguish a key that is absent from a key present with null. An explicit
        // JSON null therefore overwrites the object's value, while an absent key leaves the
        // constructor's value alone.
        var channelSet = false
        var countryNameSet = false
        var currentPageSet = false
        var deviceIdSet = false
        var docVersionSet = false
        var groupNameSet = false
        var uidSet = false
        var userTagsSet = false
        var userTypeSet = false

        reader.beginObject()
        // Starts with all 32 bits set. Each branch for constructor parameter i (1 to 24) clears
        // bit i when its key is read. Bit 0 (session_id) and bits 25 to 31 are never cleared. The
        // mask therefore ends as 0xFE000001, which is -33554431, only when every key from duration
        // through is_bg_volume_adjusted appeared.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // session_id clears no bit. Its presence is checked later through missingProperty
                // in both construction paths.
                0 -> sessionId = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("sessionId", "session_id", reader)
                1 -> {
                    duration = longAdapter.fromJson(reader)
                        ?: throw unexpectedNull("duration", "duration", reader)
                    // Clears bit 1, since 0xFFFFFFFD is all ones except value 2. For example, a
                    // JSON object with only session_id and duration ends with mask 0xFFFFFFFD.
                    // That is not -33554431, so the reflective path runs with bits 2 to 24 still
                    // set.
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    templateId = intAdapter.fromJson(reader)
                        ?: throw unexpectedNull("templateId", "template_id", reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    isAdjusted = booleanAdapter.fromJson(reader)
                        ?: throw unexpectedNull("isAdjusted", "is_adjusted", reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                // denoise_strength accepts JSON null. The read value is stored and bit 4 is
                // cleared even when it is null, so an explicit null is passed through instead of
                // any default.
                4 -> {
                    denoiseStrength = denoiseStrengthAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    isTextEdited = booleanAdapter.fromJson(reader)
                        ?: throw unexpectedNull("isTextEdited", "text_edit", reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    isFlipped = booleanAdapter.fromJson(reader)
                        ?: throw unexpectedNull("isFlipped", "is_flipped", reader)
                    mask = mask and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    isHighlighted = booleanAdapter.fromJson(reader)
                        ?: throw unexpectedNull("isHighlighted", "is_highlighted", reader)
                    mask = mask and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    isStickerAdded = booleanAdapter.fromJson(reader)
                        ?: throw unexpectedNull("isStickerAdded", "is_sticker_added", reader)
                    mask = mask and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    isVideoAdded = booleanAdapter.fromJson(reader)
                        ?: throw unexpectedNull("isVideoAdded", "is_video_added", reader)
                    mask = mask and 0xFFFFFDFF.toInt()
                }
                10 -> {
                    isTextAdded = booleanAdapter.fromJson(reader)
                        ?: throw unexpectedNull("isTextAdded", "is_text_added", reader)
                    mask = mask and 0xFFFFFBFF.toInt()
                }
                11 -> {
                    isSoundAdded = booleanAdapter.fromJson(reader)
                        ?: throw unexpectedNull("isSoundAdded", "is_sound_added", reader)
                    mask = mask and 0xFFFFF7FF.toInt()
                }
                12 -> {
                    isImageAdded = booleanAdapter.fromJson(reader)
                        ?: throw unexpectedNull("isImageAdded", "is_image_added", reader)
                    mask = mask and 0xFFFFEFFF.toInt()
                }
                13 -> {
                    sounds = listStringAdapter.fromJson(reader)
                        ?: throw unexpectedNull("sounds", "sounds", reader)
                    mask = mask and 0xFFFFDFFF.toInt()
                }
                14 -> {
                    isAiCaptionEnabled = booleanAdapter.fromJson(reader)
                        ?: throw unexpectedNull("isAiCaptionEnabled", "is_ai_caption_enabled", reader)
                    mask = mask and 0xFFFFBFFF.toInt()
                }
                15 -> {
                    isAiHighlightEnabled = booleanAdapter.fromJson(reader)
                        ?: throw unexpectedNull("isAiHighlightEnabled", "is_ai_highlight_enabled", reader)
                    mask = mask and 0xFFFF7FFF.toInt()
                }
                16 -> {
                    isAiTrimEnabled = booleanAdapter.fromJson(reader)
                        ?: throw unexpectedNull("isAiTrimEnabled", "is_ai_trim_enabled", reader)
                    mask = mask and 0xFFFEFFFF.toInt()
                }
                17 -> {
                    // The JSON key is_trimed fills the isTrimmed parameter. The error names the
                    // Kotlin property first and the JSON key second.
                    isTrimed = booleanAdapter.fromJson(reader)
                        ?: throw unexpectedNull("isTrimmed", "is_trimed", reader)
                    mask = mask and 0xFFFDFFFF.toInt()
                }
                18 -> {
                    scriptSource = stringAdapter.fromJson(reader)
                        ?: throw unexpectedNull("scriptSource", "script_source", reader)
                    mask = mask and 0xFFFBFFFF.toInt()
                }
                19 -> {
                    // trim_length fills the trimmedDuration parameter, so the property name in
                    // this error differs from the local and from the key.
                    trimLength = intAdapter.fromJson(reader)
                        ?: throw unexpectedNull("trimmedDuration", "trim_length", reader)
                    mask = mask and 0xFFF7FFFF.toInt()
                }
                20 -> {
                    isZoomEnabled = booleanAdapter.fromJson(reader)
                        ?: throw unexpectedNull("isZoomEnabled", "is_zoom_enabled", reader)
                    mask = mask and 0xFFEFFFFF.toInt()
                }
                21 -> {
                    isAiZoomEnabled = booleanAdapter.fromJson(reader)
                        ?: throw unexpectedNull("isAIZoomEnabled", "is_ai_zoom_enabled", reader)
                    mask = mask and 0xFFDFFFFF.toInt()
                }
                22 -> {
                    isAiZoomAdjusted = booleanAdapter.fromJson(reader)
                        ?: throw unexpectedNull("isAIZoomAdjusted", "is_ai_zoom_adjusted", reader)
                    mask = mask and 0xFFBFFFFF.toInt()
                }
                23 -> {
                    asrMode = stringAdapter.fromJson(reader)
                        ?: throw unexpectedNull("asrMode", "asr_mode", reader)
                    mask = mask and 0xFF7FFFFF.toInt()
                }
                24 -> {
                    // As with denoise_strength, a JSON null here is stored and still clears bit
                    // 24, the highest bit the mask tracks.
                    isBgVolumeAdjusted = booleanObjectAdapter.fromJson(reader)
                    mask = mask and 0xFEFFFFFF.toInt()
                }
                25 -> {
                    // Keys 25 to 38 leave the mask untouched, because these values are not
                    // constructor arguments and are assigned to the built object afterward.
                    channel = stringObjectAdapter.fromJson(reader)
                    channelSet = true
                }
                26 -> {
                    countryName = stringObjectAdapter.fromJson(reader)
                    countryNameSet = true
                }
                27 -> {
                    currentPage = stringObjectAdapter.fromJson(reader)
                    currentPageSet = true
                }
                28 -> {
                    deviceId = stringObjectAdapter.fromJson(reader)
                    deviceIdSet = true
                }
                29 -> {
                    docVersion = intObjectAdapter.fromJson(reader)
                    docVersionSet = true
                }
                30 -> {
                    groupName = stringObjectAdapter.fromJson(reader)
                    groupNameSet = true
                }
                // id, platform, timestamp, type and version reject JSON null but have no set flag.
                // A null local after the loop therefore means the key was absent.
                31 -> id = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("id", "id", reader)
                32 -> platform = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("platform", "platform", reader)
                33 -> timestamp = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("timestamp", "timestamp", reader)
                34 -> type = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("type", "type", reader)
                35 -> {
                    uid = stringObjectAdapter.fromJson(reader)
                    uidSet = true
                }
                36 -> {
                    userTags = setStringAdapter.fromJson(reader)
                    userTagsSet = true
                }
                37 -> {
                    userType = userTypeAdapter.fromJson(reader)
                    userTypeSet = true
                }
                38 -> version = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("version", "version", reader)
                -1 -> {
                    // selectName returned -1 for a key not in options. Both the name and its
                    // entire value, including any nested object or array, are consumed so the loop
                    // stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All defaultable properties (bits 1..24) were present in the JSON.
        val result = if (mask == -33554431) {
            // Fast path: every defaultable parameter has a read value, so the primary constructor
            // is called without reflection. The casts on sounds, scriptSource and asrMode cannot
            // fail here. Their bits being clear means their branches ran, and those branches throw
            // rather than store null.
            VideoEditSession(
                sessionId = sessionId ?: throw missingProperty("sessionId", "session_id", reader),
                duration = duration,
                templateId = templateId,
                isAdjusted = isAdjusted,
                denoiseStrength = denoiseStrength,
                isTextEdited = isTextEdited,
                isFlipped = isFlipped,
                isHighlighted = isHighlighted,
                isStickerAdded = isStickerAdded,
                isVideoAdded = isVideoAdded,
                isTextAdded = isTextAdded,
                isSoundAdded = isSoundAdded,
                isImageAdded = isImageAdded,
                sounds = sounds as List<String>,
                isAiCaptionEnabled = isAiCaptionEnabled,
                isAiHighlightEnabled = isAiHighlightEnabled,
                isAiTrimEnabled = isAiTrimEnabled,
                isTrimmed = isTrimed,
                scriptSource = scriptSource as String,
                trimmedDuration = trimLength,
                isZoomEnabled = isZoomEnabled,
                isAIZoomEnabled = isAiZoomEnabled,
                isAIZoomAdjusted = isAiZoomAdjusted,
                asrMode = asrMode as String,
                isBgVolumeAdjusted = isBgVolumeAdjusted,
            )
        } else {
            // Reflective path. The lookup lists the 25 parameter types in declaration order,
            // followed by an Int mask and a DEFAULT_CONSTRUCTOR_MARKER slot. This list must match
            // the constructor exactly, or getDeclaredConstructor throws NoSuchMethodException. The
            // result is stored in constructorRef so later reads skip the lookup.
            @Suppress("UNCHECKED_CAST")
            val constructor = this.constructorRef ?: VideoEditSession::class.java
                .getDeclaredConstructor(
                    String::class.java,
                    java.lang.Long.TYPE,
                    Integer.TYPE,
                    java.lang.Boolean.TYPE,
                    DenoiseStrength::class.java,
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE,
                    List::class.java,
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE,
                    String::class.java,
                    Integer.TYPE,
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    Integer.TYPE,
                    JsonAdapterUtil.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            // Passes every local, including placeholders for absent keys, then the mask and null
            // for the marker slot. Under Kotlin's default-argument convention, a set bit i makes
            // the constructor use parameter i's default instead of the passed value.
            constructor.newInstance(
                sessionId ?: throw missingProperty("sessionId", "session_id", reader),
                duration,
                templateId,
                isAdjusted,
                denoiseStrength,
                isTextEdited,
                isFlipped,
                isHighlighted,
                isStickerAdded,
                isVideoAdded,
                isTextAdded,
                isSoundAdded,
                isImageAdded,
                sounds,
                isAiCaptionEnabled,
                isAiHighlightEnabled,
                isAiTrimEnabled,
                isTrimed,
                scriptSource,
                trimLength,
                isZoomEnabled,
                isAiZoomEnabled,
                isAiZoomAdjusted,
                asrMode,
                isBgVolumeAdjusted,
                mask,
                null,
            )
        }

        // Assigned only when the key appeared. An explicit JSON null therefore clears the
        // property, while an absent key keeps whatever value the constructor gave it.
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
        // For non-null properties, the read value wins when the key was present. Otherwise the
        // object's current value is reassigned unchanged.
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
        // version follows the same rule as id. After this, result carries all 39 fields, either
        // read from JSON or kept from construction.
        result.version = version ?: result.version
        return result
    }

    @Volatile
    private var constructorRef: Constructor<VideoEditSession>? = null

    /**
     * Writes all 39 keys in options order, including nullable ones, which get whatever their
     * delegate adapter emits for null. A null value_ is rejected with NullPointerException, whose
     * message points callers to nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: VideoEditSession?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        // Key names here must match the options table for the output to read back through
        // fromJson. is_trimed and trim_length are written from isTrimmed and trimmedDuration.
        writer.beginObject()
        writer.name("session_id")
        stringAdapter.toJson(writer, value_.sessionId)
        writer.name("duration")
        longAdapter.toJson(writer, value_.duration)
        writer.name("template_id")
        intAdapter.toJson(writer, value_.templateId)
        writer.name("is_adjusted")
        booleanAdapter.toJson(writer, value_.isAdjusted)
        writer.name("denoise_strength")
        denoiseStrengthAdapter.toJson(writer, value_.denoiseStrength)
        writer.name("text_edit")
        booleanAdapter.toJson(writer, value_.isTextEdited)
        writer.name("is_flipped")
        booleanAdapter.toJson(writer, value_.isFlipped)
        writer.name("is_highlighted")
        booleanAdapter.toJson(writer, value_.isHighlighted)
        writer.name("is_sticker_added")
        booleanAdapter.toJson(writer, value_.isStickerAdded)
        writer.name("is_video_added")
        booleanAdapter.toJson(writer, value_.isVideoAdded)
        writer.name("is_text_added")
        booleanAdapter.toJson(writer, value_.isTextAdded)
        writer.name("is_sound_added")
        booleanAdapter.toJson(writer, value_.isSoundAdded)
        writer.name("is_image_added")
        booleanAdapter.toJson(writer, value_.isImageAdded)
        writer.name("sounds")
        listStringAdapter.toJson(writer, value_.sounds)
        writer.name("is_ai_caption_enabled")
        booleanAdapter.toJson(writer, value_.isAiCaptionEnabled)
        writer.name("is_ai_highlight_enabled")
        booleanAdapter.toJson(writer, value_.isAiHighlightEnabled)
        writer.name("is_ai_trim_enabled")
        booleanAdapter.toJson(writer, value_.isAiTrimEnabled)
        writer.name("is_trimed")
        booleanAdapter.toJson(writer, value_.isTrimmed)
        writer.name("script_source")
        stringAdapter.toJson(writer, value_.scriptSource)
        writer.name("trim_length")
        intAdapter.toJson(writer, value_.trimmedDuration)
        writer.name("is_zoom_enabled")
        booleanAdapter.toJson(writer, value_.isZoomEnabled)
        writer.name("is_ai_zoom_enabled")
        booleanAdapter.toJson(writer, value_.isAIZoomEnabled)
        writer.name("is_ai_zoom_adjusted")
        booleanAdapter.toJson(writer, value_.isAIZoomAdjusted)
        writer.name("asr_mode")
        stringAdapter.toJson(writer, value_.asrMode)
        writer.name("is_bg_volume_adjusted")
        booleanObjectAdapter.toJson(writer, value_.isBgVolumeAdjusted)
        writer.name("channel")
        stringObjectAdapter.toJson(writer, value_.channel)
        writer.name("country_name")
        stringObjectAdapter.toJson(writer, value_.countryName)
        writer.name("current_page")
        stringObjectAdapter.toJson(writer, value_.currentPage)
        writer.name("device_id")
        stringObjectAdapter.toJson(writer, value_.deviceId)
        writer.name("doc_version")
        intObjectAdapter.toJson(writer, value_.docVersion)
        writer.name("group_name")
        stringObjectAdapter.toJson(writer, value_.groupName)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value_.timestamp)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("uid")
        stringObjectAdapter.toJson(writer, value_.uid)
        writer.name("user_tags")
        setStringAdapter.toJson(writer, value_.userTags)
        writer.name("user_type")
        userTypeAdapter.toJson(writer, value_.userType)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.endObject()
    }

    /**
     * Returns a fixed label for display, which is the same for every instance and every moshi.
     */
    override fun toString(): String = "GeneratedJsonAdapter(VideoEditSession)"
}
