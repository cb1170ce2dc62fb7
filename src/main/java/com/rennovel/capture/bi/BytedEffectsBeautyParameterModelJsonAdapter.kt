package com.rennovel.capture.bi

import com.rennovel.filter.beauty.BeautyParamType
import java.lang.reflect.Constructor
import unnamed.Helpers
import unnamed.cr5
import unnamed.fq5
import unnamed.jld
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

class BytedEffectsBeautyParameterModelJsonAdapter(
    moshi: z47,
) : fq5<BytedEffectsBeautyParameterModel>() {
    /**
     * Index order here fixes the branch numbers in a(): key i is read by branch i and clears bit
     * (1 shl i) of mask0. Reordering, inserting or removing a key means renumbering the branches,
     * the bits and the final mask check together.
     */
    private val options: jld = jld.j(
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
     * One adapter serves every Boolean property; the name passed here is only a label.
     */
    private val booleanAdapter: fq5<Boolean> = Helpers.createAdapter(
        moshi,
        Boolean::class.javaPrimitiveType!!,
        "faceBeautyEnable",
        "adapter(...)",
    )

    private val floatAdapter: fq5<Float> = Helpers.createAdapter(
        moshi,
        Float::class.javaPrimitiveType!!,
        "blurIntensity",
        "adapter(...)",
    )

    private val beautyParamTypeAdapter: fq5<BeautyParamType> =
        Helpers.createAdapter(moshi, BeautyParamType::class.java, "activeFilter", "adapter(...)")

    /**
     * Resolved once on first use and reused. Two threads may both resolve it at the same time;
     * each stores the same constructor, so the second write changes nothing.
     */
    @Volatile
    private var cacheConst: Constructor<BytedEffectsBeautyParameterModel>? = null

    override fun a(reader: cr5): BytedEffectsBeautyParameterModel {
        // These starting values are placeholders. If a key is missing, its bit stays set and the
        // constructor's own default is used instead of the placeholder.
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
        // Starts with every bit set. Each field that is read clears its own bit, so any set bit in
        // the low 20 marks a field absent from the JSON.
        var mask0 = -1
        reader.b()
        while (reader.f()) {
            // -1 means the key is not in options. mask0 is left alone in that case, so an
            // unrecognised key never counts as a supplied field.
            when (reader.s(options)) {
                -1 -> {
                    reader.v()
                    reader.w()
                }

                0 -> {
                    faceBeautyEnable = booleanAdapter.a(reader)
                    // An explicit JSON null is rejected here. It does not fall back to the default
                    // the way a missing key does.
                    if (faceBeautyEnable == null) {
                        throw zeb.l("faceBeautyEnable", "face_beauty_enable", reader)
                    }
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    retouchEnable = booleanAdapter.a(reader)
                    if (retouchEnable == null) {
                        throw zeb.l("retouchEnable", "retouch_enable", reader)
                    }
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    blurIntensity = floatAdapter.a(reader)
                    if (blurIntensity == null) {
                        throw zeb.l("blurIntensity", "blur_intensity", reader)
                    }
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    sharpenIntensity = floatAdapter.a(reader)
                    if (sharpenIntensity == null) {
                        throw zeb.l("sharpenIntensity", "sharpen_intensity", reader)
                    }
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    colorIntensity = floatAdapter.a(reader)
                    if (colorIntensity == null) {
                        throw zeb.l("colorIntensity", "color_intensity", reader)
                    }
                    mask0 = mask0 and 16.inv()
                }

                5 -> {
                    removePouchIntensity = floatAdapter.a(reader)
                    if (removePouchIntensity == null) {
                        throw zeb.l("removePouchIntensity", "remove_pouch_intensity", reader)
                    }
                    mask0 = mask0 and 32.inv()
                }

                6 -> {
                    removeLawPatternIntensity = floatAdapter.a(reader)
                    if (removeLawPatternIntensity == null) {
                        throw zeb.l(
                            "removeLawPatternIntensity",
                            "remove_law_pattern_intensity",
                            reader,
                        )
                    }
                    mask0 = mask0 and 64.inv()
                }

                7 -> {
                    faceEnable = booleanAdapter.a(reader)
                    if (faceEnable == null) {
                        throw zeb.l("faceEnable", "face_enable", reader)
                    }
                    mask0 = mask0 and 128.inv()
                }

                8 -> {
                    cheekThinningIntensity = floatAdapter.a(reader)
                    if (cheekThinningIntensity == null) {
                        throw zeb.l("cheekThinningIntensity", "cheek_thinning_intensity", reader)
                    }
                    mask0 = mask0 and 256.inv()
                }

                9 -> {
                    cheekNarrowIntensity = floatAdapter.a(reader)
                    if (cheekNarrowIntensity == null) {
                        throw zeb.l("cheekNarrowIntensity", "cheek_narrow_intensity", reader)
                    }
                    mask0 = mask0 and 512.inv()
                }

                10 -> {
                    eyeEnlargingIntensity = floatAdapter.a(reader)
                    if (eyeEnlargingIntensity == null) {
                        throw zeb.l("eyeEnlargingIntensity", "eye_enlarging_intensity", reader)
                    }
                    mask0 = mask0 and 1024.inv()
                }

                11 -> {
                    eyeBrightIntensity = floatAdapter.a(reader)
                    if (eyeBrightIntensity == null) {
                        throw zeb.l("eyeBrightIntensity", "eye_bright_intensity", reader)
                    }
                    mask0 = mask0 and 2048.inv()
                }

                12 -> {
                    noseIntensity = floatAdapter.a(reader)
                    if (noseIntensity == null) {
                        throw zeb.l("noseIntensity", "nose_intensity", reader)
                    }
                    mask0 = mask0 and 4096.inv()
                }

                13 -> {
                    toothIntensity = floatAdapter.a(reader)
                    if (toothIntensity == null) {
                        throw zeb.l("toothIntensity", "tooth_intensity", reader)
                    }
                    mask0 = mask0 and 8192.inv()
                }

                14 -> {
                    activeFilter = beautyParamTypeAdapter.a(reader)
                    if (activeFilter == null) {
                        throw zeb.l("activeFilter", "active_filter", reader)
                    }
                    mask0 = mask0 and 16384.inv()
                }

                // The property is named filterLevel, but it is read and written under the key
                // "filter_intensity", not "filter_level".
                15 -> {
                    filterLevel = floatAdapter.a(reader)
                    if (filterLevel == null) {
                        throw zeb.l("filterLevel", "filter_intensity", reader)
                    }
                    mask0 = mask0 and 32768.inv()
                }

                16 -> {
                    activeLipstick = beautyParamTypeAdapter.a(reader)
                    if (activeLipstick == null) {
                        throw zeb.l("activeLipstick", "active_lipstick", reader)
                    }
                    mask0 = mask0 and 65536.inv()
                }

                17 -> {
                    lipstickLevel = floatAdapter.a(reader)
                    if (lipstickLevel == null) {
                        throw zeb.l("lipstickLevel", "lipstick_level", reader)
                    }
                    mask0 = mask0 and 131072.inv()
                }

                18 -> {
                    activeEyebrow = beautyParamTypeAdapter.a(reader)
                    if (activeEyebrow == null) {
                        throw zeb.l("activeEyebrow", "active_eyebrow", reader)
                    }
                    mask0 = mask0 and 262144.inv()
                }

                19 -> {
                    eyebrowLevel = floatAdapter.a(reader)
                    if (eyebrowLevel == null) {
                        throw zeb.l("eyebrowLevel", "eyebrow_level", reader)
                    }
                    mask0 = mask0 and 524288.inv()
                }
            }
        }
        reader.d()
        // -1048576 is -1 with its low 20 bits cleared (2^20 = 1048576), which means all 20 keys
        // were present. Only then are all the locals known to be non-null, so the !! operators and
        // casts below cannot fail.
        if (mask0 == -1048576) {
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
            // The fallback path when at least one key was absent. The mask is passed on so the
            // constructor fills every set-bit parameter with its default.
            var constructor = cacheConst
            if (constructor == null) {
                // These must follow the primary constructor's parameter order and types exactly,
                // then end with the Int mask and the marker type. Any mismatch makes
                // getDeclaredConstructor throw NoSuchMethodException.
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
                    zeb.c,
                )
                val ctor = BytedEffectsBeautyParameterModel::class.java
                    .getDeclaredConstructor(*paramTypes)
                cacheConst = ctor
                constructor = ctor
            }
            // The placeholders still stand in for absent fields here, even a null enum. Their set
            // bits in mask0 cause them to be replaced by defaults.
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
     * Rejects null instead of writing a JSON null. Every field is always written, using the same
     * key names as options, so output read back by a() takes the fast all-keys path.
     */
    override fun g(writer: wr5, value: BytedEffectsBeautyParameterModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.e("face_beauty_enable")
        booleanAdapter.g(writer, value.faceBeautyEnable)
        writer.e("retouch_enable")
        booleanAdapter.g(writer, value.retouchEnable)
        writer.e("blur_intensity")
        floatAdapter.g(writer, value.blurIntensity)
        writer.e("sharpen_intensity")
        floatAdapter.g(writer, value.sharpenIntensity)
        writer.e("color_intensity")
        floatAdapter.g(writer, value.colorIntensity)
        writer.e("remove_pouch_intensity")
        floatAdapter.g(writer, value.removePouchIntensity)
        writer.e("remove_law_pattern_intensity")
        floatAdapter.g(writer, value.removeLawPatternIntensity)
        writer.e("face_enable")
        booleanAdapter.g(writer, value.faceEnable)
        writer.e("cheek_thinning_intensity")
        floatAdapter.g(writer, value.cheekThinningIntensity)
        writer.e("cheek_narrow_intensity")
        floatAdapter.g(writer, value.cheekNarrowIntensity)
        writer.e("eye_enlarging_intensity")
        floatAdapter.g(writer, value.eyeEnlargingIntensity)
        writer.e("eye_bright_intensity")
        floatAdapter.g(writer, value.eyeBrightIntensity)
        writer.e("nose_intensity")
        floatAdapter.g(writer, value.noseIntensity)
        writer.e("tooth_intensity")
        floatAdapter.g(writer, value.toothIntensity)
        writer.e("active_filter")
        beautyParamTypeAdapter.g(writer, value.activeFilter)
        writer.e("filter_intensity")
        floatAdapter.g(writer, value.filterLevel)
        writer.e("active_lipstick")
        beautyParamTypeAdapter.g(writer, value.activeLipstick)
        writer.e("lipstick_level")
        floatAdapter.g(writer, value.lipstickLevel)
        writer.e("active_eyebrow")
        beautyParamTypeAdapter.g(writer, value.activeEyebrow)
        writer.e("eyebrow_level")
        floatAdapter.g(writer, value.eyebrowLevel)
        writer.c()
    }

    /**
     * 54 is the exact length of the string.
     */
    override fun toString(): String =
        Helpers.newStringFromCapacity(
            54,
            "GeneratedJsonAdapter(BytedEffectsBeautyParameterModel)",
            "toString(...)",
        )
}
