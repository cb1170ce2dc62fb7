/*
 * Converts `Benchmark` objects to and from JSON objects with Moshi, mapping snake_case JSON keys
 * to its properties. `fromJson` reads keys in any order into local variables. It records which of
 * the 16 constructor inputs were present in a bit mask, and which settable properties were present
 * in boolean flags. It then builds the object through the primary constructor when all 16 were
 * present, or otherwise through Kotlin's default-argument constructor found by reflection, and
 * finally assigns the settable properties. `toJson` writes every key in the same order as
 * `options`, and both directions share the per-type adapters fetched once from the given `Moshi`.
 */
package com.rennovel.capture.bi

import com.rennovel.foundation.network.response.UserType
import java.lang.reflect.Constructor
import com.rennovel.foundation.bi.DistributionDataSet as BenchmarkStats
import com.rennovel.foundation.bi.`DistributionDataSet$Summary` as Fps
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Every adapter below is requested from `moshi` while this object is constructed, so a `Moshi`
 * that cannot supply one of these types fails here rather than on the first read or write.
 */
class BenchmarkJsonAdapter(moshi: Moshi) : JsonAdapter<Benchmark>() {
    /**
     * Each name's position is the index `selectName` returns, and the `when` branches in
     * `fromJson` depend on that order, so inserting a name shifts every later branch. Names 0–15
     * are constructor inputs tracked by the mask bit of the same number; names 16–28 are
     * properties assigned after construction.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "session_id",
        "fps",
        "cpu_cores",
        "cpu_scale",
        "bat_level",
        "bat_temp",
        "cpu_hardware",
        "gpu_renderer",
        "device_name",
        "resolution",
        "duration",
        "mandatory_fhd",
        "project_type",
        "match_enabled",
        "face_beauty_enabled",
        "virtual_background_enabled",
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
        "version")

    /**
     * Used where a null result is rejected with `unexpectedNull`.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "sessionId")

    /**
     * Shared by `fps` and `cpu_scale`; both accept a null result.
     */
    private val fpsAdapter: JsonAdapter<Fps> = moshi.adapter(Fps::class.java, emptySet(), "fps")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "cpuCores")

    /**
     * Same String lookup as `stringAdapter`; only the handling of a null result differs, since
     * `fromJson` keeps null from this adapter.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "cpuHardware")

    /**
     * The type arguments use `javaObjectType` (boxed `Integer`) because a parameterized type's
     * arguments must be reference types, while `Int::class.java` is the primitive `int`.
     */
    private val resolutionAdapter: JsonAdapter<Pair<Int, Int>> = moshi.adapter(Types.newParameterizedType(Pair::class.java, Int::class.javaObjectType, Int::class.javaObjectType), emptySet(), "resolution")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "duration")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "mandatoryFHD")

    /**
     * Moshi's standard collection adapter builds a `LinkedHashSet` for a `Set`, so repeated tags
     * in the JSON array collapse to one entry.
     */
    private val userTagsAdapter: JsonAdapter<Set<String>?> = moshi.adapter(Types.newParameterizedType(Set::class.java, String::class.java), emptySet(), "userTags")

    private val userTypeAdapter: JsonAdapter<UserType?> = moshi.adapter(UserType::class.java, emptySet(), "userType")

    @Volatile
    private var constructorCache: Constructor<Benchmark>? = null

    /**
     * Capacity 31 is exactly the length of the appended text.
     */
    override fun toString(): String = buildString(31) { append("GeneratedJsonAdapter(Benchmark)") }

    /**
     * Expects the reader at the start of an object. Unknown keys are skipped, and a key given
     * twice keeps its last value. An explicit JSON null for a non-null property throws
     * `JsonDataException`, while a missing key falls back to `Benchmark`'s own default.
     */
    override fun fromJson(reader: JsonReader): Benchmark {
        var sessionId: String? = null
        var fps: Fps? = null
        // The primitive-typed inputs start at 0 or false rather than null because they reach
        // `newInstance` even when absent, and reflection cannot unbox null into an int, long or
        // boolean parameter. When the key is absent, its mask bit stays set, so this placeholder
        // is ignored in favour of the default.
        var cpuCores: Int? = 0
        var cpuScale: Fps? = null
        var batLevel: Int? = 0
        var batTemp: Int? = 0
        var cpuHardware: String? = null
        var gpuRenderer: String? = null
        var deviceName: String? = null
        var resolution: Pair<Int, Int>? = null
        var duration: Long? = 0L
        var mandatoryFHD: Boolean? = false
        var projectType: String? = null
        var matchEnabled: Boolean? = false
        var faceBeautyEnabled: Boolean? = false
        var virtualBackgroundEnabled: Boolean? = false
        var channel: String? = null
        // A nullable settable property needs a flag because null is a valid value: the flag
        // separates "key absent, keep the class default" from "key present with null, overwrite".
        var channelSet = false
        var countryName: String? = null
        var countryNameSet = false
        var currentPage: String? = null
        var currentPageSet = false
        var deviceId: String? = null
        var deviceIdSet = false
        var groupName: String? = null
        var groupNameSet = false
        // `id`, `platform`, `timestamp`, `type` and `version` reject JSON null, so a null here can
        // only mean the key was absent, and no flag is needed.
        var id: String? = null
        var platform: String? = null
        var timestamp: String? = null
        var type: String? = null
        var uid: String? = null
        var uidSet = false
        var userTags: Set<String>? = null
        var userTagsSet = false
        var userType: UserType? = null
        var userTypeSet = false
        var version: String? = null
        // Starts with all bits set; reading option i (0–15) clears bit i. Example: if only `fps`
        // and `cpu_scale` are missing, bits 1 and 3 stay set, the mask differs from `-1 shl 16`,
        // and the reflective path supplies `Benchmark`'s defaults for those two.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // `selectName` returns the matching index in `options`, or -1 without consuming the
            // name.
            when (reader.selectName(this.options)) {
                0 -> {
                    sessionId = stringAdapter.fromJson(reader)
                    if (sessionId == null) {
                        // `unexpectedNull` builds a `JsonDataException` naming the Kotlin
                        // property, the JSON key and the reader's path.
                        throw Util.unexpectedNull("sessionId", "session_id", reader)
                    }
                    mask = mask and (1 shl 0).inv()
                }
                1 -> {
                    // A JSON null still clears the bit, so an explicit null is passed to the
                    // constructor instead of the default.
                    fps = fpsAdapter.fromJson(reader)
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    cpuCores = intAdapter.fromJson(reader)
                    if (cpuCores == null) {
                        throw Util.unexpectedNull("cpuCores", "cpu_cores", reader)
                    }
                    mask = mask and (1 shl 2).inv()
                }
                3 -> {
                    cpuScale = fpsAdapter.fromJson(reader)
                    mask = mask and (1 shl 3).inv()
                }
                4 -> {
                    batLevel = intAdapter.fromJson(reader)
                    if (batLevel == null) {
                        throw Util.unexpectedNull("batLevel", "bat_level", reader)
                    }
                    mask = mask and (1 shl 4).inv()
                }
                5 -> {
                    batTemp = intAdapter.fromJson(reader)
                    if (batTemp == null) {
                        throw Util.unexpectedNull("batTemp", "bat_temp", reader)
                    }
                    mask = mask and (1 shl 5).inv()
                }
                6 -> {
                    // As with `fps`, an explicit null clears the bit and is passed through rather
                    // than replaced by the default.
                    cpuHardware = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 6).inv()
                }
                7 -> {
                    gpuRenderer = stringAdapter.fromJson(reader)
                    if (gpuRenderer == null) {
                        throw Util.unexpectedNull("gpuRenderer", "gpu_renderer", reader)
                    }
                    mask = mask and (1 shl 7).inv()
                }
                8 -> {
                    deviceName = stringAdapter.fromJson(reader)
                    if (deviceName == null) {
                        throw Util.unexpectedNull("deviceName", "device_name", reader)
                    }
                    mask = mask and (1 shl 8).inv()
                }
                9 -> {
                    resolution = resolutionAdapter.fromJson(reader)
                    if (resolution == null) {
                        throw Util.unexpectedNull("resolution", "resolution", reader)
                    }
                    mask = mask and (1 shl 9).inv()
                }
                10 -> {
                    duration = longAdapter.fromJson(reader)
                    if (duration == null) {
                        throw Util.unexpectedNull("duration", "duration", reader)
                    }
                    mask = mask and (1 shl 10).inv()
                }
                11 -> {
                    mandatoryFHD = booleanAdapter.fromJson(reader)
                    if (mandatoryFHD == null) {
                        throw Util.unexpectedNull("mandatoryFHD", "mandatory_fhd", reader)
                    }
                    mask = mask and (1 shl 11).inv()
                }
                12 -> {
                    projectType = stringAdapter.fromJson(reader)
                    if (projectType == null) {
                        throw Util.unexpectedNull("projectType", "project_type", reader)
                    }
                    mask = mask and (1 shl 12).inv()
                }
                13 -> {
                    matchEnabled = booleanAdapter.fromJson(reader)
                    if (matchEnabled == null) {
                        throw Util.unexpectedNull("matchEnabled", "match_enabled", reader)
                    }
                    mask = mask and (1 shl 13).inv()
                }
                14 -> {
                    faceBeautyEnabled = booleanAdapter.fromJson(reader)
                    if (faceBeautyEnabled == null) {
                        throw Util.unexpectedNull("faceBeautyEnabled", "face_beauty_enabled", reader)
                    }
                    mask = mask and (1 shl 14).inv()
                }
                15 -> {
                    virtualBackgroundEnabled = booleanAdapter.fromJson(reader)
                    if (virtualBackgroundEnabled == null) {
                        throw Util.unexpectedNull("virtualBackgroundEnabled", "virtual_background_enabled", reader)
                    }
                    mask = mask and (1 shl 15).inv()
                }
                16 -> {
                    // Properties from index 16 on have no mask bit; they are assigned to the built
                    // object after construction.
                    channel = nullableStringAdapter.fromJson(reader)
                    channelSet = true
                }
                17 -> {
                    countryName = nullableStringAdapter.fromJson(reader)
                    countryNameSet = true
                }
                18 -> {
                    currentPage = nullableStringAdapter.fromJson(reader)
                    currentPageSet = true
                }
                19 -> {
                    deviceId = nullableStringAdapter.fromJson(reader)
                    deviceIdSet = true
                }
                20 -> {
                    groupName = nullableStringAdapter.fromJson(reader)
                    groupNameSet = true
                }
                21 -> {
                    // Presence is detected later by this value being non-null, since null is
                    // rejected here.
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                22 -> {
                    platform = stringAdapter.fromJson(reader)
                    if (platform == null) {
                        throw Util.unexpectedNull("platform", "platform", reader)
                    }
                }
                23 -> {
                    timestamp = stringAdapter.fromJson(reader)
                    if (timestamp == null) {
                        throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    }
                }
                24 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                25 -> {
                    uid = nullableStringAdapter.fromJson(reader)
                    uidSet = true
                }
                26 -> {
                    userTags = userTagsAdapter.fromJson(reader)
                    userTagsSet = true
                }
                27 -> {
                    userType = userTypeAdapter.fromJson(reader)
                    userTypeSet = true
                }
                28 -> {
                    version = stringAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                }
                -1 -> {
                    // The name must be skipped first because `selectName` leaves it unconsumed
                    // when it returns -1.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All 16 constructor properties were read, so the primary constructor with its defaults can be used
        if (mask == ((-1) shl 16)) {
            // The `!!` operators cannot fail here: a bit is cleared only after its value passed
            // the null check, and bits 0–15 are all clear. `fps`, `cpuScale` and `cpuHardware` may
            // legitimately be null.
            val result = Benchmark(sessionId!!, fps, cpuCores!!, cpuScale, batLevel!!, batTemp!!, cpuHardware, gpuRenderer!!, deviceName!!, resolution!!, duration!!, mandatoryFHD!!, projectType!!, matchEnabled!!, faceBeautyEnabled!!, virtualBackgroundEnabled!!)
            // The flags leave the class default in place for absent keys, while a present null
            // overwrites it.
            if (channelSet) result.channel = channel
            if (countryNameSet) result.countryName = countryName
            if (currentPageSet) result.currentPage = currentPage
            if (deviceIdSet) result.deviceId = deviceId
            if (groupNameSet) result.groupName = groupName
            // When the key was absent, the elvis operator writes the existing default back
            // unchanged.
            result.id = id ?: result.id
            result.platform = platform ?: result.platform
            result.timestamp = timestamp ?: result.timestamp
            result.type = type ?: result.type
            if (uidSet) result.uid = uid
            if (userTagsSet) result.userTags = userTags
            if (userTypeSet) result.userType = userType
            result.version = version ?: result.version
            return result
        }

        // Looks up the synthetic constructor Kotlin generates for default arguments: the 18
        // declared parameters (16 read from JSON plus two `BenchmarkStats` values never read),
        // then the int bit mask, then the `DefaultConstructorMarker`. Any change to `Benchmark`'s
        // primary constructor parameters must be mirrored in this list, or the lookup throws
        // `NoSuchMethodException`.
        val localConstructor = constructorCache ?: Benchmark::class.java.getDeclaredConstructor(String::class.java, Fps::class.java, Int::class.javaPrimitiveType, Fps::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, Pair::class.java, Long::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, BenchmarkStats::class.java, BenchmarkStats::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorCache = it }
        // Passing null for the two `BenchmarkStats` parameters works because only bits 0–15 are
        // ever cleared, so bits 16 and 17 are still set and `Benchmark`'s defaults are used. The
        // final null fills the marker parameter.
        val instance = localConstructor.newInstance(sessionId, fps, cpuCores, cpuScale, batLevel, batTemp, cpuHardware, gpuRenderer, deviceName, resolution, duration, mandatoryFHD, projectType, matchEnabled, faceBeautyEnabled, virtualBackgroundEnabled, null, null, mask, null)
        val result = instance as Benchmark
        // These are the same post-construction assignments as the primary-constructor path,
        // applied to the reflectively built instance.
        if (channelSet) result.channel = channel
        if (countryNameSet) result.countryName = countryName
        if (currentPageSet) result.currentPage = currentPage
        if (deviceIdSet) result.deviceId = deviceId
        if (groupNameSet) result.groupName = groupName
        result.id = id ?: result.id
        result.platform = platform ?: result.platform
        result.timestamp = timestamp ?: result.timestamp
        result.type = type ?: result.type
        if (uidSet) result.uid = uid
        if (userTagsSet) result.userTags = userTags
        if (userTypeSet) result.userType = userType
        result.version = version ?: result.version
        return result
    }

    /**
     * Writes all 29 keys on every call, in `options` order, including keys whose current value is
     * null; the output therefore reads back through `fromJson` without skipping.
     */
    override fun toJson(writer: JsonWriter, value_: Benchmark?) {
        if (value_ == null) {
            // Only a null `Benchmark` is rejected here. Callers that need to write a null value
            // wrap this adapter with `nullSafe()`.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("session_id")
        stringAdapter.toJson(writer, value_.sessionId)
        writer.name("fps")
        // `fps` and `cpuScale` may be null; they go through the same summary adapter that reads
        // them.
        fpsAdapter.toJson(writer, value_.fps)
        writer.name("cpu_cores")
        intAdapter.toJson(writer, value_.cpuCores)
        writer.name("cpu_scale")
        fpsAdapter.toJson(writer, value_.cpuScale)
        writer.name("bat_level")
        intAdapter.toJson(writer, value_.batLevel)
        writer.name("bat_temp")
        intAdapter.toJson(writer, value_.batTemp)
        writer.name("cpu_hardware")
        nullableStringAdapter.toJson(writer, value_.cpuHardware)
        writer.name("gpu_renderer")
        stringAdapter.toJson(writer, value_.gpuRenderer)
        writer.name("device_name")
        stringAdapter.toJson(writer, value_.deviceName)
        writer.name("resolution")
        resolutionAdapter.toJson(writer, value_.resolution)
        writer.name("duration")
        longAdapter.toJson(writer, value_.duration)
        writer.name("mandatory_fhd")
        booleanAdapter.toJson(writer, value_.mandatoryFHD)
        writer.name("project_type")
        stringAdapter.toJson(writer, value_.projectType)
        writer.name("match_enabled")
        booleanAdapter.toJson(writer, value_.matchEnabled)
        writer.name("face_beauty_enabled")
        booleanAdapter.toJson(writer, value_.faceBeautyEnabled)
        writer.name("virtual_background_enabled")
        booleanAdapter.toJson(writer, value_.virtualBackgroundEnabled)
        writer.name("channel")
        // The settable properties follow the 16 constructor inputs, matching option indices 16 to
        // 28.
        nullableStringAdapter.toJson(writer, value_.channel)
        writer.name("country_name")
        nullableStringAdapter.toJson(writer, value_.countryName)
        writer.name("current_page")
        nullableStringAdapter.toJson(writer, value_.currentPage)
        writer.name("device_id")
        nullableStringAdapter.toJson(writer, value_.deviceId)
        writer.name("group_name")
        nullableStringAdapter.toJson(writer, value_.groupName)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value_.timestamp)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("uid")
        nullableStringAdapter.toJson(writer, value_.uid)
        writer.name("user_tags")
        userTagsAdapter.toJson(writer, value_.userTags)
        writer.name("user_type")
        userTypeAdapter.toJson(writer, value_.userType)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        // Closes the object opened by `beginObject`; the writer requires the calls to be balanced.
        writer.endObject()
    }
}
