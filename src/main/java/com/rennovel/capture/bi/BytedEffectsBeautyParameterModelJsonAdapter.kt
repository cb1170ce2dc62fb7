/*
 * Reads and writes BytedEffectsBeautyParameterModel as a flat JSON object with twenty snake_case
 * keys. fromJson matches each key to its index in options, decodes it with one of three shared
 * delegate adapters and clears that index's bit in an Int mask, so the mask records which keys
 * were seen. If all were seen, the model's constructor is called directly. Otherwise a reflective
 * constructor that also takes the mask lets the model supply its own defaults, and it is kept in
 * cacheConst after its first lookup. toJson writes every key back under the same names, so its
 * output takes the direct path.
 */
package com.rennovel.capture.bi

import com.rennovel.filter.beauty.BeautyParamType
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Takes its three delegate adapters from the given Moshi instance once, when the adapter is built,
 * and reuses them for every call.
 */
class BytedEffectsBeautyParameterModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BytedEffectsBeautyParameterModel>() {
    /**
     * Key names in the order that selectName reports as an index. The index picks the branch in
     * fromJson and the mask bit (index 0 is bit value 1, index 19 is 524288), so reordering this
     * list means renumbering both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "face_beauty_enable",
        "retouch_enable",
        "blur_intensity",
        "sharpen_intensity",
        "color_intensity",
        "remove_pouch_intensity",
        "remove_law_pattern_intensity",
        "face_enable",
        "cheek_thinning_intensity",
        "cheek_narrow_intensity",
        "eye_enlarging_intensity",
        "eye_bright_intensity",
        "nose_intensity",
        "tooth_intensity",
        "active_filter",
        "filter_intensity",
        "active_lipstick",
        "lipstick_level",
        "active_eyebrow",
        "eyebrow_level",
    )

    /**
     * One primitive boolean adapter serves all three Boolean keys, not only face_beauty_enable.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "faceBeautyEnable"
    )

    /**
     * Shared by all fourteen Float keys, not only blur_intensity.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(
        Float::class.javaPrimitiveType!!,
        emptySet(),
        "blurIntensity"
    )

    /**
     * Shared by active_filter, active_lipstick and active_eyebrow.
     */
    private val beautyParamTypeAdapter: JsonAdapter<BeautyParamType> =
        moshi.adapter(BeautyParamType::class.java, emptySet(), "activeFilter")

    @Volatile
    private var cacheConst: Constructor<BytedEffectsBeautyParameterModel>? = null

    /**
     * Needs the reader positioned at the start of an object. Keys may come in any order and may
     * repeat, in which case the last value wins. Unknown keys are skipped, and a JSON null for a
     * known key throws JsonDataException naming both the property and the key. Missing keys fall
     * back to the model's defaults.
     */
    override fun fromJson(reader: JsonReader): BytedEffectsBeautyParameterModel {
        // These starting values are placeholders for keys that never appear. On the reflective
        // path the set mask bit makes the constructor ignore them, and the three BeautyParamType
        // slots pass null there.
        var faceBeautyEnable: Boolean? = false
        var retouchEnable: Boolean? = false
        var blurIntensity: Float? = 0f
        var sharpenIntensity: Float? = 0f
        var colorIntensity: Float? = 0f
        var removePouchIntensity: Float? = 0f
        var removeLawPatternIntensity: Float? = 0f
        var faceEnable: Boolean? = false
        var cheekThinningIntensity: Float? = 0f
        var cheekNarrowIntensity: Float? = 0f
        var eyeEnlargingIntensity: Float? = 0f
        var eyeBrightIntensity: Float? = 0f
        var noseIntensity: Float? = 0f
        var toothIntensity: Float? = 0f
        var activeFilter: BeautyParamType? = null
        var filterLevel: Float? = 0f
        var activeLipstick: BeautyParamType? = null
        var lipstickLevel: Float? = 0f
        var activeEyebrow: BeautyParamType? = null
        var eyebrowLevel: Float? = 0f
        // Starts with all 32 bits set. Bits 0 to 19 stand for the twenty keys and are cleared as
        // each is read, while bits 20 to 31 stay set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 when the name is not one of
            // them.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped along with their whole value, nested objects
                    // included, so extra fields don't fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    faceBeautyEnable = booleanAdapter.fromJson(reader)
                    // Util.unexpectedNull builds a JsonDataException that carries the reader's
                    // path. The same check follows every key below.
                    if (faceBeautyEnable == null) {
                        throw Util.unexpectedNull("faceBeautyEnable", "face_beauty_enable", reader)
                    }
                    // Clearing the bit again on a repeated key changes nothing, so duplicates
                    // don't disturb the mask.
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    retouchEnable = booleanAdapter.fromJson(reader)
                    if (retouchEnable == null) {
                        throw Util.unexpectedNull("retouchEnable", "retouch_enable", reader)
                    }
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    blurIntensity = floatAdapter.fromJson(reader)
                    if (blurIntensity == null) {
                        throw Util.unexpectedNull("blurIntensity", "blur_intensity", reader)
                    }
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    sharpenIntensity = floatAdapter.fromJson(reader)
                    if (sharpenIntensity == null) {
                        throw Util.unexpectedNull("sharpenIntensity", "sharpen_intensity", reader)
                    }
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    colorIntensity = floatAdapter.fromJson(reader)
                    if (colorIntensity == null) {
                        throw Util.unexpectedNull("colorIntensity", "color_intensity", reader)
                    }
                    mask0 = mask0 and 16.inv()
                }

                5 -> {
                    removePouchIntensity = floatAdapter.fromJson(reader)
                    if (removePouchIntensity == null) {
                        throw Util.unexpectedNull("removePouchIntensity", "remove_pouch_intensity", reader)
                    }
                    mask0 = mask0 and 32.inv()
                }

                6 -> {
                    removeLawPatternIntensity = floatAdapter.fromJson(reader)
                    if (removeLawPatternIntensity == null) {
                        throw Util.unexpectedNull(
                            "removeLawPatternIntensity",
                            "remove_law_pattern_intensity",
                            reader,
                        )
                    }
                    mask0 = mask0 and 64.inv()
                }

                7 -> {
                    faceEnable = booleanAdapter.fromJson(reader)
                    if (faceEnable == null) {
                        throw Util.unexpectedNull("faceEnable", "face_enable", reader)
                    }
                    mask0 = mask0 and 128.inv()
                }

                8 -> {
                    cheekThinningIntensity = floatAdapter.fromJson(reader)
                    if (cheekThinningIntensity == null) {
                        throw Util.unexpectedNull("cheekThinningIntensity", "cheek_thinning_intensity", reader)
                    }
                    mask0 = mask0 and 256.inv()
                }

                9 -> {
                    cheekNarrowIntensity = floatAdapter.fromJson(reader)
                    if (cheekNarrowIntensity == null) {
                        throw Util.unexpectedNull("cheekNarrowIntensity", "cheek_narrow_intensity", reader)
                    }
                    mask0 = mask0 and 512.inv()
                }

                10 -> {
                    eyeEnlargingIntensity = floatAdapter.fromJson(reader)
                    if (eyeEnlargingIntensity == null) {
                        throw Util.unexpectedNull("eyeEnlargingIntensity", "eye_enlarging_intensity", reader)
                    }
                    mask0 = mask0 and 1024.inv()
                }

                11 -> {
                    eyeBrightIntensity = floatAdapter.fromJson(reader)
                    if (eyeBrightIntensity == null) {
                        throw Util.unexpectedNull("eyeBrightIntensity", "eye_bright_intensity", reader)
                    }
                    mask0 = mask0 and 2048.inv()
                }

                12 -> {
                    noseIntensity = floatAdapter.fromJson(reader)
                    if (noseIntensity == null) {
                        throw Util.unexpectedNull("noseIntensity", "nose_intensity", reader)
                    }
                    mask0 = mask0 and 4096.inv()
                }

                13 -> {
                    toothIntensity = floatAdapter.fromJson(reader)
                    if (toothIntensity == null) {
                        throw Util.unexpectedNull("toothIntensity", "tooth_intensity", reader)
                    }
                    mask0 = mask0 and 8192.inv()
                }

                14 -> {
                    // Past this check a present active_filter is non-null, which the direct path's
                    // cast below relies on.
                    activeFilter = beautyParamTypeAdapter.fromJson(reader)
                    if (activeFilter == null) {
                        throw Util.unexpectedNull("activeFilter", "active_filter", reader)
                    }
                    mask0 = mask0 and 16384.inv()
                }

                15 -> {
                    // The JSON key for filterLevel is filter_intensity, not filter_level. Both
                    // options and toJson use that name.
                    filterLevel = floatAdapter.fromJson(reader)
                    if (filterLevel == null) {
                        throw Util.unexpectedNull("filterLevel", "filter_intensity", reader)
                    }
                    mask0 = mask0 and 32768.inv()
                }

                16 -> {
                    activeLipstick = beautyParamTypeAdapter.fromJson(reader)
                    if (activeLipstick == null) {
                        throw Util.unexpectedNull("activeLipstick", "active_lipstick", reader)
                    }
                    mask0 = mask0 and 65536.inv()
                }

                17 -> {
                    lipstickLevel = floatAdapter.fromJson(reader)
                    if (lipstickLevel == null) {
                        throw Util.unexpectedNull("lipstickLevel", "lipstick_level", reader)
                    }
                    mask0 = mask0 and 131072.inv()
                }

                18 -> {
                    activeEyebrow = beautyParamTypeAdapter.fromJson(reader)
                    if (activeEyebrow == null) {
                        throw Util.unexpectedNull("activeEyebrow", "active_eyebrow", reader)
                    }
                    mask0 = mask0 and 262144.inv()
                }

                19 -> {
                    eyebrowLevel = floatAdapter.fromJson(reader)
                    if (eyebrowLevel == null) {
                        throw Util.unexpectedNull("eyebrowLevel", "eyebrow_level", reader)
                    }
                    mask0 = mask0 and 524288.inv()
                }
            }
        }
        reader.endObject()
        // -1048576 is -1 with only the low 20 bits cleared, which happens just when every key was
        // read at least once. Example: input holding only blur_intensity leaves mask0 = -1 and
        // 4.inv() = -5, so the reflective path runs instead.
        if (mask0 == -1048576) {
            // Every local is non-null here. Each Boolean and Float either started non-null or
            // passed its null check, and each BeautyParamType was set because its bit is clear.
            return BytedEffectsBeautyParameterModel(
                faceBeautyEnable!!,
                retouchEnable!!,
                blurIntensity!!,
                sharpenIntensity!!,
                colorIntensity!!,
                removePouchIntensity!!,
                removeLawPatternIntensity!!,
                faceEnable!!,
                cheekThinningIntensity!!,
                cheekNarrowIntensity!!,
                eyeEnlargingIntensity!!,
                eyeBrightIntensity!!,
                noseIntensity!!,
                toothIntensity!!,
                activeFilter as BeautyParamType,
                filterLevel!!,
                activeLipstick as BeautyParamType,
                lipstickLevel!!,
                activeEyebrow as BeautyParamType,
                eyebrowLevel!!,
            )
        } else {
            // Reads the volatile field once into a local, so the rest of the branch works with one
            // value.
            var constructor = cacheConst
            if (constructor == null) {
                // Kotlin's synthetic default-arguments constructor takes the twenty parameters in
                // declaration order, then an Int mask in which a set bit means "use the default",
                // then a DefaultConstructorMarker. These types must match the model's constructor
                // exactly, or getDeclaredConstructor throws NoSuchMethodException.
                val paramTypes = arrayOf(
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    BeautyParamType::class.java,
                    Float::class.javaPrimitiveType,
                    BeautyParamType::class.java,
                    Float::class.javaPrimitiveType,
                    BeautyParamType::class.java,
                    Float::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
                val ctor = BytedEffectsBeautyParameterModel::class.java
                    .getDeclaredConstructor(*paramTypes)
                cacheConst = ctor
                constructor = ctor
            }
            // The low 20 bits of mask0 are set for exactly the missing keys, so the constructor
            // replaces those arguments with the model's defaults. The final null fills the marker
            // slot. An exception thrown inside the model's constructor reaches the caller wrapped
            // in InvocationTargetException.
            return constructor.newInstance(
                faceBeautyEnable,
                retouchEnable,
                blurIntensity,
                sharpenIntensity,
                colorIntensity,
                removePouchIntensity,
                removeLawPatternIntensity,
                faceEnable,
                cheekThinningIntensity,
                cheekNarrowIntensity,
                eyeEnlargingIntensity,
                eyeBrightIntensity,
                noseIntensity,
                toothIntensity,
                activeFilter,
                filterLevel,
                activeLipstick,
                lipstickLevel,
                activeEyebrow,
                eyebrowLevel,
                mask0,
                null,
            )
        }
    }

    /**
     * A null value throws NullPointerException instead of writing JSON null, so callers who need
     * null must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: BytedEffectsBeautyParameterModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All twenty keys are written in options order, each through the same delegate fromJson
        // uses for it, even when a value equals the model's default.
        writer.beginObject()
        writer.name("face_beauty_enable")
        booleanAdapter.toJson(writer, value.faceBeautyEnable)
        writer.name("retouch_enable")
        booleanAdapter.toJson(writer, value.retouchEnable)
        writer.name("blur_intensity")
        floatAdapter.toJson(writer, value.blurIntensity)
        writer.name("sharpen_intensity")
        floatAdapter.toJson(writer, value.sharpenIntensity)
        writer.name("color_intensity")
        floatAdapter.toJson(writer, value.colorIntensity)
        writer.name("remove_pouch_intensity")
        floatAdapter.toJson(writer, value.removePouchIntensity)
        writer.name("remove_law_pattern_intensity")
        floatAdapter.toJson(writer, value.removeLawPatternIntensity)
        writer.name("face_enable")
        booleanAdapter.toJson(writer, value.faceEnable)
        writer.name("cheek_thinning_intensity")
        floatAdapter.toJson(writer, value.cheekThinningIntensity)
        writer.name("cheek_narrow_intensity")
        floatAdapter.toJson(writer, value.cheekNarrowIntensity)
        writer.name("eye_enlarging_intensity")
        floatAdapter.toJson(writer, value.eyeEnlargingIntensity)
        writer.name("eye_bright_intensity")
        floatAdapter.toJson(writer, value.eyeBrightIntensity)
        writer.name("nose_intensity")
        floatAdapter.toJson(writer, value.noseIntensity)
        writer.name("tooth_intensity")
        floatAdapter.toJson(writer, value.toothIntensity)
        writer.name("active_filter")
        beautyParamTypeAdapter.toJson(writer, value.activeFilter)
        writer.name("filter_intensity")
        floatAdapter.toJson(writer, value.filterLevel)
        writer.name("active_lipstick")
        beautyParamTypeAdapter.toJson(writer, value.activeLipstick)
        writer.name("lipstick_level")
        floatAdapter.toJson(writer, value.lipstickLevel)
        writer.name("active_eyebrow")
        beautyParamTypeAdapter.toJson(writer, value.activeEyebrow)
        writer.name("eyebrow_level")
        floatAdapter.toJson(writer, value.eyebrowLevel)
        writer.endObject()
    }

    /**
     * The builder's capacity of 54 is the exact length of the returned text.
     */
    override fun toString(): String =
        StringBuilder(54).append(
            "GeneratedJsonAdapter(BytedEffectsBeautyParameterModel)"
        ).toString()
}
