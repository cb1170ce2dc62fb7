/*
 * Converts RecordSettingsV2 objects to and from a flat JSON object of 64 snake_case keys through
 * Moshi. Each value is handed to a per-type adapter that is fetched once from the Moshi instance
 * when this adapter is built. Reading walks the object once, collects values into locals, and
 * records in two bit masks which of the 51 constructor parameters arrived. The masks then decide
 * between a direct constructor call and a reflective call to the default-arguments constructor.
 * Properties outside the constructor, from id to version, are assigned afterward on the built
 * object, so their defaults survive absent keys, and writing emits all 64 keys in the order of the
 * reader's option table.
 */
package com.rennovel.capture.bi

import com.rennovel.base.tedit.model.AspectRatio
import com.rennovel.base.tedit.model.ProjectSource
import com.rennovel.filter.virtualbackground.ChromaKeyColor
import com.rennovel.filter.virtualbackground.VirtualBackgroundType
import com.rennovel.foundation.network.response.UserType
import com.rennovel.teleprompter.model.TeleprompterMode
import java.lang.reflect.Constructor
import java.util.Date
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Each instance holds its own resolved adapters and constructor cache. Building one needs a Moshi
 * that can supply an adapter for every type requested below, including Date and the model types
 * imported above. Otherwise the first failing moshi.adapter call throws and the adapter is never
 * created.
 */
class RecordSettingsV2JsonAdapter(moshi: Moshi) : JsonAdapter<RecordSettingsV2>() {

    /**
     * The position of each name is the index selectName returns, and fromJson's branches and mask
     * bits are keyed to these positions. Indices 0 to 31 map to bits of mask0, 32 to 50 map to
     * bits 0 to 18 of mask1, and 51 to 63 are properties set after construction. Inserting a name
     * anywhere but the end shifts every later index, so the branches and bits must be renumbered
     * with it.
     */
    private val options: Options = Options.of(
        "session_id",
        "start_time",
        "video_size",
        "duration",
        "skip_count",
        "match_score",
        "orientation",
        "background",
        "background_blur",
        "project_id",
        "is_default_project",
        "aspect_ratio",
        "pause_count",
        "back_to_prev_count",
        "go_to_next_count",
        "pause_retake_mode",
        "matting_enabled",
        "matting_feature_aware",
        "project_source",
        "video_fps",
        "exposure_locked",
        "host_character_ratio",
        "script_title",
        "sound_control_enabled",
        "voice_control_enabled",
        "voice_control_start",
        "voice_control_end",
        "project_type",
        "video_exported",
        "microphone_type",
        "resume_count",
        "is_grid_enable",
        "video_duration",
        "teleprompter_mode",
        "chroma_key_color",
        "chroma_key_similarity",
        "chroma_key_smoothness",
        "is_sample_project",
        "background_mode",
        "is_background_switched",
        "is_frame_rate_changed",
        "is_resolution_changed",
        "background_type",
        "bluetooth_control_enabled",
        "camera_facing",
        "project_create_source",
        "scroll_speed",
        "font_size",
        "script_text",
        "face_beauty_enable",
        "script_language",
        "id",
        "type",
        "channel",
        "country_name",
        "current_page",
        "device_id",
        "group_name",
        "platform",
        "timestamp",
        "uid",
        "user_tags",
        "user_type",
        "version",
    )

    /**
     * One adapter per Java type is shared by every String property, whatever its label. The last
     * argument only labels the property in Moshi's error if no adapter can be found. Null handling
     * is left to the callers: fromJson throws on JSON null for the required fields that use this
     * adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "sessionId")

    /**
     * Moshi's core has no built-in Date adapter, so the Moshi passed in must have one registered
     * for this lookup to succeed.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "startTime")

    /**
     * Built from the parameterized type Pair<Integer, Integer> with boxed Integer arguments,
     * because generic type arguments cannot be primitive. The JSON shape of a pair depends on
     * whichever adapter the Moshi instance resolves for this type.
     */
    private val pairAdapter: JsonAdapter<Pair<Int, Int>> = moshi.adapter(
        Types.newParameterizedType(Pair::class.java, Int::class.javaObjectType, Int::class.javaObjectType),
        emptySet(),
        "videoSize",
    )

    /**
     * Shared by duration and video_duration, which is read into recordingDuration.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "duration")

    /**
     * Shared by every Int property: the counters, orientation, fps, chroma-key values, scroll
     * speed and font size.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "skipCount")

    /**
     * Boolean::class.java is the primitive boolean class here. This adapter serves every non-null
     * flag, and fromJson rejects a JSON null before the value is used.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isDefaultProject")

    /**
     * Like the other model-type adapters, a null result from it makes fromJson throw for
     * aspect_ratio.
     */
    private val aspectRatioAdapter: JsonAdapter<AspectRatio> = moshi.adapter(AspectRatio::class.java, emptySet(), "aspectRatio")

    private val projectSourceAdapter: JsonAdapter<ProjectSource> = moshi.adapter(ProjectSource::class.java, emptySet(), "projectSource")

    /**
     * Used only for host_character_ratio.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "hostCharacterRatio")

    /**
     * Requested with the boxed java.lang.Boolean type and typed as nullable because
     * sound_control_enabled is the one constructor parameter that accepts null. fromJson stores a
     * JSON null for it without throwing.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "soundControlEnabled")

    /**
     * The parameterized List<String> type lets Moshi pick a collection adapter for microphone_type
     * rather than one for a raw list.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "microphoneType",
    )

    private val teleprompterModeAdapter: JsonAdapter<TeleprompterMode> = moshi.adapter(TeleprompterMode::class.java, emptySet(), "teleprompterMode")

    private val chromaKeyColorAdapter: JsonAdapter<ChromaKeyColor> = moshi.adapter(ChromaKeyColor::class.java, emptySet(), "chromaKeyColor")

    private val virtualBackgroundTypeAdapter: JsonAdapter<VirtualBackgroundType> = moshi.adapter(VirtualBackgroundType::class.java, emptySet(), "backgroundType")

    /**
     * CameraFacing is nested in RecordSettingsV2, so its class is reached through the outer type.
     */
    private val cameraFacingAdapter: JsonAdapter<RecordSettingsV2.CameraFacing> = moshi.adapter(RecordSettingsV2.CameraFacing::class.java, emptySet(), "cameraFacing")

    /**
     * Same String lookup as stringAdapter, but typed nullable so the optional post-construction
     * properties, such as channel, device_id and uid, can receive JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "channel")

    /**
     * MutableSet::class.java resolves to java.util.Set, which gives a Set<String> adapter for
     * user_tags. fromJson stores its result even when that result is null.
     */
    private val setOfStringAdapter: JsonAdapter<Set<String>> = moshi.adapter(
        Types.newParameterizedType(MutableSet::class.java, String::class.java),
        emptySet(),
        "userTags",
    )

    /**
     * fromJson assigns its result directly, so a JSON null clears user_type instead of failing.
     */
    private val userTypeAdapter: JsonAdapter<UserType> = moshi.adapter(UserType::class.java, emptySet(), "userType")

    /**
     * Holds the default-arguments constructor after the first reflective lookup, so later reads
     * skip getDeclaredConstructor. Volatile makes a stored value visible to other threads. Two
     * threads racing on an empty cache may both look it up, and each stores the same constructor.
     */
    @Volatile
    private var constructorCache: Constructor<RecordSettingsV2>? = null

    /**
     * Reads one JSON object into a RecordSettingsV2. Required fields given as JSON null throw,
     * unknown keys are skipped, and a repeated key keeps its last value. Numbers and booleans
     * start at 0 and false rather than null because, on the reflective path, every argument is
     * unboxed into a primitive parameter even when its mask bit makes the constructor ignore it. A
     * null in such a slot would make newInstance fail.
     */
    override fun fromJson(reader: JsonReader): RecordSettingsV2 {
        // Locals for parameters 0 to 50 follow constructor order. The object-typed ones may stay
        // null while their mask bit is set, since the declared default then replaces them.
        var sessionId: String? = null
        var startTime: Date? = null
        var videoSize: Pair<Int, Int>? = null
        var duration: Long? = 0L
        var skipCount: Int? = 0
        var matchScore: Int? = 0
        var orientation: Int? = 0
        var background: String? = null
        var backgroundBlur: String? = null
        var projectId: String? = null
        var isDefaultProject: Boolean? = false
        var aspectRatio: AspectRatio? = null
        var pauseCount: Int? = 0
        var backToPrevCount: Int? = 0
        var goToNextCount: Int? = 0
        var pauseRetakeMode: Boolean? = false
        var mattingEnabled: Boolean? = false
        var mattingAware: Boolean? = false
        var projectSource: ProjectSource? = null
        var videoFps: Int? = 0
        var exposureLocked: Boolean? = false
        var hostCharacterRatio: Double? = 0.0
        var scriptTitle: String? = null
        // soundControlEnabled starts null and stays nullable. A JSON null for it still clears its
        // mask bit, so the constructor receives null instead of its default.
        var soundControlEnabled: Boolean? = null
        var voiceControlEnabled: Boolean? = false
        var voiceControlStart: Boolean? = false
        var voiceControlEnd: Boolean? = false
        var projectType: String? = null
        var videoExported: Boolean? = false
        var microphoneType: List<String>? = null
        var resumeCount: Int? = 0
        var gridEnabled: Boolean? = false
        var recordingDuration: Long? = 0L
        var teleprompterMode: TeleprompterMode? = null
        var chromaKeyColor: ChromaKeyColor? = null
        var chromaKeySimilarity: Int? = 0
        var chromaKeySmoothness: Int? = 0
        var isSampleProject: Boolean? = false
        var backgroundMode: String? = null
        var isBackgroundSwitched: Boolean? = false
        var frameRateChanged: Boolean? = false
        var resolutionChanged: Boolean? = false
        var backgroundType: VirtualBackgroundType? = null
        var bluetoothControlEnabled: Boolean? = false
        var cameraFacing: RecordSettingsV2.CameraFacing? = null
        var projectCreateSource: String? = null
        var scrollSpeed: Int? = 0
        var fontSize: Int? = 0
        var scriptText: String? = null
        var faceBeautyEnable: Boolean? = false
        var scriptLanguage: String? = null
        // The locals from id to version hold the properties assigned after construction; they
        // never enter the masks.
        var id: String? = null
        var type: String? = null
        var channel: String? = null
        var countryName: String? = null
        var currentPage: String? = null
        var deviceId: String? = null
        var groupName: String? = null
        var platform: String? = null
        var timestamp: String? = null
        var uid: String? = null
        var userTags: Set<String>? = null
        var userType: UserType? = null
        var version: String? = null
        // One bit per constructor parameter; a cleared bit marks a value read from JSON,
        // a set bit tells the synthetic constructor to use the default value.
        var mask0 = -1
        // mask1 covers parameters 32 to 50 in bits 0 to 18. Its upper 13 bits are never cleared,
        // so a fully supplied object leaves it at -524288 (0xFFF80000).
        var mask1 = -1
        // For the nullable post-construction properties, these flags tell a key that arrived as
        // JSON null apart from an absent key. Only a present key, null or not, overwrites the
        // value the constructor set.
        var channelSet = false
        var countryNameSet = false
        var currentPageSet = false
        var deviceIdSet = false
        var groupNameSet = false
        var uidSet = false
        var userTagsSet = false
        var userTypeSet = false

        // beginObject throws if the top-level value is not a JSON object.
        reader.beginObject()
        // Keys may arrive in any order. Each iteration consumes exactly one name and its value, so
        // the loop ends at the closing brace.
        while (reader.hasNext()) {
            // selectName matches the next name against options, consumes it on a hit and returns
            // its index. On a miss it returns -1 and leaves the name unread.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both calls are needed: the unmatched name is still pending, so skipName
                    // consumes it before skipValue drops the value, however deeply nested that
                    // value is.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here throws a JsonDataException that names both the Kotlin
                    // property and the JSON key, along with the reader path.
                    sessionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionId", "session_id", reader)
                    // Parameter n of the constructor owns bit n, so clearing bit 0 here marks
                    // sessionId as supplied. Clearing is idempotent: a duplicate session_id key
                    // leaves the mask unchanged, and only the later value counts.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    startTime = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime", "start_time", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    videoSize = pairAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoSize", "video_size", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    // Parameter 3 owns bit 3, whose value is 8.
                    duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    skipCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("skipCount", "skip_count", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    matchScore = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("matchScore", "match_score", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    orientation = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orientation", "orientation", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    background = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("background", "background", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    backgroundBlur = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundBlur", "background_blur", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    projectId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("projectId", "project_id", reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    isDefaultProject = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDefaultProject", "is_default_project", reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    aspectRatio = aspectRatioAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aspectRatio", "aspect_ratio", reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    pauseCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pauseCount", "pause_count", reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    backToPrevCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backToPrevCount", "back_to_prev_count", reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    goToNextCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("goToNextCount", "go_to_next_count", reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    pauseRetakeMode = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pauseRetakeMode", "pause_retake_mode", reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    mattingEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mattingEnabled", "matting_enabled", reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    mattingAware = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mattingAware", "matting_feature_aware", reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    projectSource = projectSourceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("projectSource", "project_source", reader)
                    mask0 = mask0 and 0x40000.inv()
                }
                19 -> {
                    videoFps = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoFps", "video_fps", reader)
                    mask0 = mask0 and 0x80000.inv()
                }
                20 -> {
                    exposureLocked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("exposureLocked", "exposure_locked", reader)
                    mask0 = mask0 and 0x100000.inv()
                }
                21 -> {
                    hostCharacterRatio = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hostCharacterRatio", "host_character_ratio", reader)
                    mask0 = mask0 and 0x200000.inv()
                }
                22 -> {
                    scriptTitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scriptTitle", "script_title", reader)
                    mask0 = mask0 and 0x400000.inv()
                }
                23 -> {
                    // No null check: JSON null is a valid value here and still counts as supplied.
                    soundControlEnabled = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800000.inv()
                }
                24 -> {
                    voiceControlEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("voiceControlEnabled", "voice_control_enabled", reader)
                    mask0 = mask0 and 0x1000000.inv()
                }
                25 -> {
                    voiceControlStart = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("voiceControlStart", "voice_control_start", reader)
                    mask0 = mask0 and 0x2000000.inv()
                }
                26 -> {
                    voiceControlEnd = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("voiceControlEnd", "voice_control_end", reader)
                    mask0 = mask0 and 0x4000000.inv()
                }
                27 -> {
                    projectType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("projectType", "project_type", reader)
                    mask0 = mask0 and 0x8000000.inv()
                }
                28 -> {
                    videoExported = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoExported", "video_exported", reader)
                    mask0 = mask0 and 0x10000000.inv()
                }
                29 -> {
                    // A JSON null list throws, while an empty array is accepted and clears the bit
                    // like any other value.
                    microphoneType = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("microphoneType", "microphone_type", reader)
                    mask0 = mask0 and 0x20000000.inv()
                }
                30 -> {
                    resumeCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resumeCount", "resume_count", reader)
                    mask0 = mask0 and 0x40000000.inv()
                }
                31 -> {
                    gridEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gridEnabled", "is_grid_enable", reader)
                    // The literal 0x80000000 is a Long in Kotlin because it exceeds Int.MAX_VALUE.
                    // It is narrowed to Int (Int.MIN_VALUE, the sign bit) before inverting, and
                    // the result 0x7FFFFFFF clears bit 31.
                    mask0 = mask0 and 0x80000000.toInt().inv()
                }
                32 -> {
                    recordingDuration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recordingDuration", "video_duration", reader)
                    // Parameter 32 starts the second mask at bit 0, because a single Int holds
                    // only 32 bits.
                    mask1 = mask1 and 1.inv()
                }
                33 -> {
                    teleprompterMode = teleprompterModeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("teleprompterMode", "teleprompter_mode", reader)
                    mask1 = mask1 and 2.inv()
                }
                34 -> {
                    chromaKeyColor = chromaKeyColorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chromaKeyColor", "chroma_key_color", reader)
                    mask1 = mask1 and 4.inv()
                }
                35 -> {
                    chromaKeySimilarity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chromaKeySimilarity", "chroma_key_similarity", reader)
                    mask1 = mask1 and 8.inv()
                }
                36 -> {
                    chromaKeySmoothness = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chromaKeySmoothness", "chroma_key_smoothness", reader)
                    mask1 = mask1 and 0x10.inv()
                }
                37 -> {
                    isSampleProject = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSampleProject", "is_sample_project", reader)
                    mask1 = mask1 and 0x20.inv()
                }
                38 -> {
                    backgroundMode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundMode", "background_mode", reader)
                    mask1 = mask1 and 0x40.inv()
                }
                39 -> {
                    isBackgroundSwitched = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isBackgroundSwitched", "is_background_switched", reader)
                    mask1 = mask1 and 0x80.inv()
                }
                40 -> {
                    frameRateChanged = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("frameRateChanged", "is_frame_rate_changed", reader)
                    mask1 = mask1 and 0x100.inv()
                }
                41 -> {
                    resolutionChanged = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resolutionChanged", "is_resolution_changed", reader)
                    mask1 = mask1 and 0x200.inv()
                }
                42 -> {
                    backgroundType = virtualBackgroundTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundType", "background_type", reader)
                    mask1 = mask1 and 0x400.inv()
                }
                43 -> {
                    bluetoothControlEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bluetoothControlEnabled", "bluetooth_control_enabled", reader)
                    mask1 = mask1 and 0x800.inv()
                }
                44 -> {
                    cameraFacing = cameraFacingAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cameraFacing", "camera_facing", reader)
                    mask1 = mask1 and 0x1000.inv()
                }
                45 -> {
                    projectCreateSource = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("projectCreateSource", "project_create_source", reader)
                    mask1 = mask1 and 0x2000.inv()
                }
                46 -> {
                    scrollSpeed = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scrollSpeed", "scroll_speed", reader)
                    mask1 = mask1 and 0x4000.inv()
                }
                47 -> {
                    fontSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fontSize", "font_size", reader)
                    mask1 = mask1 and 0x8000.inv()
                }
                48 -> {
                    scriptText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scriptText", "script_text", reader)
                    mask1 = mask1 and 0x10000.inv()
                }
                49 -> {
                    faceBeautyEnable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("faceBeautyEnable", "face_beauty_enable", reader)
                    mask1 = mask1 and 0x20000.inv()
                }
                50 -> {
                    scriptLanguage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scriptLanguage", "script_language", reader)
                    // Bit 18 (0x40000) is the last parameter bit, which is why mask1 equals
                    // -524288 when every parameter arrived.
                    mask1 = mask1 and 0x40000.inv()
                }
                // Required post-construction property: a JSON null throws, while an absent key
                // leaves id null so the constructor's value is kept below.
                51 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                52 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                53 -> {
                    // Nullable property: the value, even null, is kept, and the flag records that
                    // the key was present.
                    channel = nullableStringAdapter.fromJson(reader)
                    channelSet = true
                }
                54 -> {
                    countryName = nullableStringAdapter.fromJson(reader)
                    countryNameSet = true
                }
                55 -> {
                    currentPage = nullableStringAdapter.fromJson(reader)
                    currentPageSet = true
                }
                56 -> {
                    deviceId = nullableStringAdapter.fromJson(reader)
                    deviceIdSet = true
                }
                57 -> {
                    groupName = nullableStringAdapter.fromJson(reader)
                    groupNameSet = true
                }
                // Same rule as id: null throws, and absence keeps the constructor's value.
                58 -> platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform", "platform", reader)
                59 -> timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                60 -> {
                    uid = nullableStringAdapter.fromJson(reader)
                    uidSet = true
                }
                61 -> {
                    // A JSON null set is accepted here and later overwrites userTags.
                    userTags = setOfStringAdapter.fromJson(reader)
                    userTagsSet = true
                }
                62 -> {
                    // user_type uses its own adapter and accepts null; userTypeSet records that
                    // the key was present.
                    userType = userTypeAdapter.fromJson(reader)
                    userTypeSet = true
                }
                63 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
            }
        }
        // The object is built only after the whole JSON object has been read, so an error thrown
        // earlier leaves no partly filled instance behind.
        reader.endObject()

        // From here on the masks are only read, both for the check below and for the argument
        // array.
        val intMask0 = mask0
        val intMask1 = mask1
        // Assigned on exactly one of the two branches below, so the post-construction assignments
        // work on the same object either way.
        val local: RecordSettingsV2
        // Both masks fully cleared means every constructor parameter came from JSON: mask0 == 0
        // covers parameters 0 to 31, and mask1 == -524288 covers 32 to 50. Only then is the
        // primary constructor called directly, without reflection. For example, with only
        // {"session_id": "a"}, mask0 becomes -1 and ~1 = -2 (0xFFFFFFFE), so the else branch runs
        // and every other parameter takes its default.
        if (intMask0 == 0 && intMask1 == -524288) {
            // The casts and !! cannot fail here, because each cleared bit means its local was
            // assigned a value that passed the null check. soundControlEnabled is passed as it is,
            // because its parameter accepts null.
            local = RecordSettingsV2(
                sessionId as String,
                startTime as Date,
                videoSize as Pair<Int, Int>,
                duration!!,
                skipCount!!,
                matchScore!!,
                orientation!!,
                background as String,
                backgroundBlur as String,
                projectId as String,
                isDefaultProject!!,
                aspectRatio as AspectRatio,
                pauseCount!!,
                backToPrevCount!!,
                goToNextCount!!,
                pauseRetakeMode!!,
                mattingEnabled!!,
                mattingAware!!,
                projectSource as ProjectSource,
                videoFps!!,
                exposureLocked!!,
                hostCharacterRatio!!,
                scriptTitle as String,
                soundControlEnabled,
                voiceControlEnabled!!,
                voiceControlStart!!,
                voiceControlEnd!!,
                projectType as String,
                videoExported!!,
                microphoneType as List<String>,
                resumeCount!!,
                gridEnabled!!,
                recordingDuration!!,
                teleprompterMode as TeleprompterMode,
                chromaKeyColor as ChromaKeyColor,
                chromaKeySimilarity!!,
                chromaKeySmoothness!!,
                isSampleProject!!,
                backgroundMode as String,
                isBackgroundSwitched!!,
                frameRateChanged!!,
                resolutionChanged!!,
                backgroundType as VirtualBackgroundType,
                bluetoothControlEnabled!!,
                cameraFacing as RecordSettingsV2.CameraFacing,
                projectCreateSource as String,
                scrollSpeed!!,
                fontSize!!,
                scriptText as String,
                faceBeautyEnable!!,
                scriptLanguage as String,
            )
        } else {
            // Synthetic default-arguments constructor: parameters, then the two masks, then the marker.
            val ctor = constructorCache ?: RecordSettingsV2::class.java.getDeclaredConstructor(
                String::class.java,
                Date::class.java,
                Pair::class.java,
                java.lang.Long.TYPE,
                Integer.TYPE,
                Integer.TYPE,
                Integer.TYPE,
                String::class.java,
                String::class.java,
                String::class.java,
                java.lang.Boolean.TYPE,
                AspectRatio::class.java,
                Integer.TYPE,
                Integer.TYPE,
                Integer.TYPE,
                java.lang.Boolean.TYPE,
                java.lang.Boolean.TYPE,
                java.lang.Boolean.TYPE,
                ProjectSource::class.java,
                Integer.TYPE,
                java.lang.Boolean.TYPE,
                java.lang.Double.TYPE,
                String::class.java,
                java.lang.Boolean::class.java,
                java.lang.Boolean.TYPE,
                java.lang.Boolean.TYPE,
                java.lang.Boolean.TYPE,
                String::class.java,
                java.lang.Boolean.TYPE,
                MutableList::class.java,
                Integer.TYPE,
                java.lang.Boolean.TYPE,
                java.lang.Long.TYPE,
                TeleprompterMode::class.java,
                ChromaKeyColor::class.java,
                Integer.TYPE,
                Integer.TYPE,
                java.lang.Boolean.TYPE,
                String::class.java,
                java.lang.Boolean.TYPE,
                java.lang.Boolean.TYPE,
                java.lang.Boolean.TYPE,
                VirtualBackgroundType::class.java,
                java.lang.Boolean.TYPE,
                RecordSettingsV2.CameraFacing::class.java,
                String::class.java,
                Integer.TYPE,
                Integer.TYPE,
                String::class.java,
                java.lang.Boolean.TYPE,
                String::class.java,
                Integer.TYPE,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorCache = it }
            // 54 slots: the 51 parameters, the two masks and the marker, matching the parameter
            // list looked up above. A length or type mismatch makes newInstance throw
            // IllegalArgumentException.
            val args = arrayOfNulls<Any>(54)
            // Slots follow constructor order exactly. Where a mask bit is still set, the value
            // placed here is ignored in favour of the declared default. Primitive slots still need
            // a non-null boxed value, which the initial 0 and false values provide.
            args[0] = sessionId
            args[1] = startTime
            args[2] = videoSize
            args[3] = duration
            args[4] = skipCount
            args[5] = matchScore
            args[6] = orientation
            args[7] = background
            args[8] = backgroundBlur
            args[9] = projectId
            args[10] = isDefaultProject
            args[11] = aspectRatio
            args[12] = pauseCount
            args[13] = backToPrevCount
            args[14] = goToNextCount
            args[15] = pauseRetakeMode
            args[16] = mattingEnabled
            args[17] = mattingAware
            args[18] = projectSource
            args[19] = videoFps
            args[20] = exposureLocked
            args[21] = hostCharacterRatio
            args[22] = scriptTitle
            args[23] = soundControlEnabled
            args[24] = voiceControlEnabled
            args[25] = voiceControlStart
            args[26] = voiceControlEnd
            args[27] = projectType
            args[28] = videoExported
            args[29] = microphoneType
            args[30] = resumeCount
            args[31] = gridEnabled
            args[32] = recordingDuration
            args[33] = teleprompterMode
            args[34] = chromaKeyColor
            args[35] = chromaKeySimilarity
            args[36] = chromaKeySmoothness
            args[37] = isSampleProject
            args[38] = backgroundMode
            args[39] = isBackgroundSwitched
            args[40] = frameRateChanged
            args[41] = resolutionChanged
            args[42] = backgroundType
            args[43] = bluetoothControlEnabled
            args[44] = cameraFacing
            args[45] = projectCreateSource
            args[46] = scrollSpeed
            args[47] = fontSize
            args[48] = scriptText
            args[49] = faceBeautyEnable
            args[50] = scriptLanguage
            // The masks follow the parameters; a set bit at position n selects the default for
            // parameter n.
            args[51] = intMask0
            args[52] = intMask1
            // The marker slot only gives the synthetic constructor its distinct signature, and it
            // is passed as null.
            args[53] = null

            // This is a reflective call, so an exception thrown by the constructor arrives wrapped
            // in InvocationTargetException rather than as its own type.
            local = ctor.newInstance(*args)
        }

        // Non-null post-construction properties keep whatever the constructor set when their key
        // was absent. A present key with a null value has already thrown during reading.
        local.id = id ?: local.id
        local.type = type ?: local.type
        // Nullable properties are overwritten only when their key was present. An explicit JSON
        // null therefore clears the value, while a missing key keeps the constructor's value.
        if (channelSet) {
            local.channel = channel
        }
        if (countryNameSet) {
            local.countryName = countryName
        }
        if (currentPageSet) {
            local.currentPage = currentPage
        }
        if (deviceIdSet) {
            local.deviceId = deviceId
        }
        if (groupNameSet) {
            local.groupName = groupName
        }
        // Same rule as id: platform is replaced only when the key was read.
        local.platform = platform ?: local.platform
        local.timestamp = timestamp ?: local.timestamp
        if (uidSet) {
            local.uid = uid
        }
        if (userTagsSet) {
            local.userTags = userTags
        }
        if (userTypeSet) {
            local.userType = userType
        }
        // version follows the same keep-unless-read rule as id, platform and timestamp.
        local.version = version ?: local.version

        return local
    }

    /**
     * Writes all 64 keys in the same order as options, constructor parameters first and
     * post-construction properties after, with one adapter call per key.
     */
    override fun toJson(writer: JsonWriter, value: RecordSettingsV2?) {
        // A null root is rejected before anything is written, so the writer is left untouched;
        // callers wanting null output wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // Each name call is followed by exactly one value write. JsonWriter throws if a name is
        // left without a value or two names are written in a row.
        writer.name("session_id")
        stringAdapter.toJson(writer, value.sessionId)

        writer.name("start_time")
        dateAdapter.toJson(writer, value.startTime)

        writer.name("video_size")
        pairAdapter.toJson(writer, value.videoSize)

        writer.name("duration")
        longAdapter.toJson(writer, value.duration)

        writer.name("skip_count")
        intAdapter.toJson(writer, value.skipCount)

        writer.name("match_score")
        intAdapter.toJson(writer, value.matchScore)

        writer.name("orientation")
        intAdapter.toJson(writer, value.orientation)

        writer.name("background")
        stringAdapter.toJson(writer, value.background)

        writer.name("background_blur")
        stringAdapter.toJson(writer, value.backgroundBlur)

        writer.name("project_id")
        stringAdapter.toJson(writer, value.projectId)

        writer.name("is_default_project")
        booleanAdapter.toJson(writer, value.isDefaultProject)

        writer.name("aspect_ratio")
        aspectRatioAdapter.toJson(writer, value.aspectRatio)

        writer.name("pause_count")
        intAdapter.toJson(writer, value.pauseCount)

        writer.name("back_to_prev_count")
        intAdapter.toJson(writer, value.backToPrevCount)

        writer.name("go_to_next_count")
        intAdapter.toJson(writer, value.goToNextCount)

        writer.name("pause_retake_mode")
        booleanAdapter.toJson(writer, value.pauseRetakeMode)

        writer.name("matting_enabled")
        booleanAdapter.toJson(writer, value.mattingEnabled)

        writer.name("matting_feature_aware")
        booleanAdapter.toJson(writer, value.mattingAware)

        writer.name("project_source")
        projectSourceAdapter.toJson(writer, value.projectSource)

        writer.name("video_fps")
        intAdapter.toJson(writer, value.videoFps)

        writer.name("exposure_locked")
        booleanAdapter.toJson(writer, value.exposureLocked)

        writer.name("host_character_ratio")
        doubleAdapter.toJson(writer, value.hostCharacterRatio)

        writer.name("script_title")
        stringAdapter.toJson(writer, value.scriptTitle)

        writer.name("sound_control_enabled")
        // soundControlEnabled is the only nullable constructor value, so it goes through the
        // nullable adapter.
        nullableBooleanAdapter.toJson(writer, value.soundControlEnabled)

        writer.name("voice_control_enabled")
        booleanAdapter.toJson(writer, value.voiceControlEnabled)

        writer.name("voice_control_start")
        booleanAdapter.toJson(writer, value.voiceControlStart)

        writer.name("voice_control_end")
        booleanAdapter.toJson(writer, value.voiceControlEnd)

        writer.name("project_type")
        stringAdapter.toJson(writer, value.projectType)

        writer.name("video_exported")
        booleanAdapter.toJson(writer, value.videoExported)

        writer.name("microphone_type")
        listOfStringAdapter.toJson(writer, value.microphoneType)

        writer.name("resume_count")
        intAdapter.toJson(writer, value.resumeCount)

        writer.name("is_grid_enable")
        booleanAdapter.toJson(writer, value.gridEnabled)

        writer.name("video_duration")
        longAdapter.toJson(writer, value.recordingDuration)

        writer.name("teleprompter_mode")
        teleprompterModeAdapter.toJson(writer, value.teleprompterMode)

        writer.name("chroma_key_color")
        chromaKeyColorAdapter.toJson(writer, value.chromaKeyColor)

        writer.name("chroma_key_similarity")
        intAdapter.toJson(writer, value.chromaKeySimilarity)

        writer.name("chroma_key_smoothness")
        intAdapter.toJson(writer, value.chromaKeySmoothness)

        writer.name("is_sample_project")
        booleanAdapter.toJson(writer, value.isSampleProject)

        writer.name("background_mode")
        stringAdapter.toJson(writer, value.backgroundMode)

        writer.name("is_background_switched")
        booleanAdapter.toJson(writer, value.isBackgroundSwitched)

        writer.name("is_frame_rate_changed")
        booleanAdapter.toJson(writer, value.frameRateChanged)

        writer.name("is_resolution_changed")
        booleanAdapter.toJson(writer, value.resolutionChanged)

        writer.name("background_type")
        virtualBackgroundTypeAdapter.toJson(writer, value.backgroundType)

        writer.name("bluetooth_control_enabled")
        booleanAdapter.toJson(writer, value.bluetoothControlEnabled)

        writer.name("camera_facing")
        cameraFacingAdapter.toJson(writer, value.cameraFacing)

        writer.name("project_create_source")
        stringAdapter.toJson(writer, value.projectCreateSource)

        writer.name("scroll_speed")
        intAdapter.toJson(writer, value.scrollSpeed)

        writer.name("font_size")
        intAdapter.toJson(writer, value.fontSize)

        writer.name("script_text")
        stringAdapter.toJson(writer, value.scriptText)

        writer.name("face_beauty_enable")
        booleanAdapter.toJson(writer, value.faceBeautyEnable)

        writer.name("script_language")
        stringAdapter.toJson(writer, value.scriptLanguage)

        writer.name("id")
        // Post-construction properties follow, in the same order they have in options.
        stringAdapter.toJson(writer, value.id)

        writer.name("type")
        stringAdapter.toJson(writer, value.type)

        writer.name("channel")
        // Nullable properties may be null here, and the nullable String adapter takes them as they
        // are.
        nullableStringAdapter.toJson(writer, value.channel)

        writer.name("country_name")
        nullableStringAdapter.toJson(writer, value.countryName)

        writer.name("current_page")
        nullableStringAdapter.toJson(writer, value.currentPage)

        writer.name("device_id")
        nullableStringAdapter.toJson(writer, value.deviceId)

        writer.name("group_name")
        nullableStringAdapter.toJson(writer, value.groupName)

        writer.name("platform")
        stringAdapter.toJson(writer, value.platform)

        writer.name("timestamp")
        stringAdapter.toJson(writer, value.timestamp)

        writer.name("uid")
        nullableStringAdapter.toJson(writer, value.uid)

        writer.name("user_tags")
        // userTags may be null when fromJson accepted a JSON null for it.
        setOfStringAdapter.toJson(writer, value.userTags)

        writer.name("user_type")
        userTypeAdapter.toJson(writer, value.userType)

        writer.name("version")
        stringAdapter.toJson(writer, value.version)

        // Closes the object opened above; every key written between is a direct member of it.
        writer.endObject()
    }

    /**
     * Sized to the 38 characters of the label, so the builder never needs to grow.
     */
    override fun toString(): String = StringBuilder(38).append("GeneratedJsonAdapter(RecordSettingsV2)").toString()
}
