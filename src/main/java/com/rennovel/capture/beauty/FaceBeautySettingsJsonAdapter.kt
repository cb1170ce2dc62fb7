/*
 * Converts FaceBeautySettings to and from a JSON object with snake_case keys. fromJson matches
 * each key to an index in the options table, parses the value into a local nullable holder, then
 * builds a default FaceBeautySettings and overwrites only the fields whose keys appeared, so
 * missing keys keep the class defaults. Unknown keys are skipped, and an explicit null for any
 * field except version throws. toJson writes all fifteen keys in one fixed order. Child adapters
 * are fetched from Moshi once, in the constructor.
 */
package com.rennovel.capture.beauty

import com.rennovel.filter.beauty.BeautyParamType
import com.rennovel.filter.beauty.EffectDataManager
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FaceBeautySettingsJsonAdapter(moshi: Moshi) : JsonAdapter<FaceBeautySettings>() {
    /**
     * selectName returns a name's position in this list, so the order here must match the when
     * branches 0 to 14; a new key needs both an appended name and a new branch.
     */
    private val options: Options = Options.of("face_beauty_params", "face_skin_enable", "face_shape_enable", "lipstick_type", "lipstick_intensity", "eyebrow_type", "eyebrow_intensity", "filter_type", "filter_intensity", "filter_intensity_map", "preset_type", "styled_makeup_type", "styled_makeup_intensity", "styled_makeup_override", "version")

    /**
     * Also serves filter_intensity_map, because both maps have the same key and value types.
     */
    private val faceBeautyParamsAdapter: JsonAdapter<MutableMap<BeautyParamType, Float>> = moshi.adapter(Types.newParameterizedType(MutableMap::class.java, BeautyParamType::class.java, Float::class.javaObjectType), emptySet(), "faceBeautyParams")

    /**
     * Shared by face_skin_enable, face_shape_enable and styled_makeup_override.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "faceSkinEnable")

    /**
     * Shared by the four enum fields: lipstick, eyebrow, filter and styled makeup type.
     */
    private val beautyParamTypeAdapter: JsonAdapter<BeautyParamType> = moshi.adapter(BeautyParamType::class.java, emptySet(), "lipstickType")

    /**
     * Shared by the lipstick, eyebrow and filter intensities.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(), "lipstickIntensity")

    private val presetTypeAdapter: JsonAdapter<EffectDataManager.FaceBeautyPresetType> = moshi.adapter(EffectDataManager.FaceBeautyPresetType::class.java, emptySet(), "presetType")

    /**
     * The inner map is requested as MutableMap, while the property declares it as Map.
     */
    private val styledMakeupIntensityMapAdapter: JsonAdapter<MutableMap<BeautyParamType, Map<FaceBeautySettings.StyledMakeupParamType, Float>>> = moshi.adapter(Types.newParameterizedType(MutableMap::class.java, BeautyParamType::class.java, Types.newParameterizedType(MutableMap::class.java, FaceBeautySettings.StyledMakeupParamType::class.java, Float::class.javaObjectType)), emptySet(), "styledMakeupIntensityMap")

    /**
     * The boxed Int type lets a JSON null be read and written for version.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "version")

    override fun toString(): String {
        return StringBuilder(40).append("GeneratedJsonAdapter(FaceBeautySettings)").toString()
    }

    override fun fromJson(reader: JsonReader): FaceBeautySettings {
        var faceBeautyParams: MutableMap<BeautyParamType, Float>? = null
        var faceSkinEnable: Boolean? = null
        var faceShapeEnable: Boolean? = null
        var lipstickType: BeautyParamType? = null
        var lipstickIntensity: Float? = null
        var eyebrowType: BeautyParamType? = null
        var eyebrowIntensity: Float? = null
        var filterType: BeautyParamType? = null
        var filterIntensity: Float? = null
        var filterIntensityMap: MutableMap<BeautyParamType, Float>? = null
        var presetType: EffectDataManager.FaceBeautyPresetType? = null
        var styledMakeupType: BeautyParamType? = null
        var styledMakeupIntensityMap: MutableMap<BeautyParamType, Map<FaceBeautySettings.StyledMakeupParamType, Float>>? = null
        var styledMakeupOverride: Boolean? = null
        var version: Int? = null
        // A separate flag is needed because null is a valid parsed value for version.
        var versionSet = 0
        // Throws if the next token is not an object.
        reader.beginObject()

        while (reader.hasNext()) {
            // If a key repeats, the later value overwrites the holder, so the last one wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // A -1 result leaves the unmatched name unconsumed, so both the name and its
                    // value must be skipped; for example, {"foo": 1} is passed over.
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
                0 -> {
                    // An explicit JSON null here throws, and the error names both the property and
                    // the JSON key.
                    faceBeautyParams = faceBeautyParamsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("faceBeautyParams", "face_beauty_params", reader)
                }
                1 -> {
                    faceSkinEnable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("faceSkinEnable", "face_skin_enable", reader)
                }
                2 -> {
                    faceShapeEnable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("faceShapeEnable", "face_shape_enable", reader)
                }
                3 -> {
                    lipstickType = beautyParamTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lipstickType", "lipstick_type", reader)
                }
                4 -> {
                    lipstickIntensity = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lipstickIntensity", "lipstick_intensity", reader)
                }
                5 -> {
                    eyebrowType = beautyParamTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eyebrowType", "eyebrow_type", reader)
                }
                6 -> {
                    eyebrowIntensity = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eyebrowIntensity", "eyebrow_intensity", reader)
                }
                7 -> {
                    filterType = beautyParamTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filterType", "filter_type", reader)
                }
                8 -> {
                    filterIntensity = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filterIntensity", "filter_intensity", reader)
                }
                9 -> {
                    // Reads with the same adapter as face_beauty_params.
                    filterIntensityMap = faceBeautyParamsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filterIntensityMap", "filter_intensity_map", reader)
                }
                10 -> {
                    presetType = presetTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("presetType", "preset_type", reader)
                }
                11 -> {
                    styledMakeupType = beautyParamTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("styledMakeupType", "styled_makeup_type", reader)
                }
                12 -> {
                    // The JSON key "styled_makeup_intensity" differs from the property name
                    // styledMakeupIntensityMap.
                    styledMakeupIntensityMap = styledMakeupIntensityMapAdapter.fromJson(reader) ?: throw Util.unexpectedNull("styledMakeupIntensityMap", "styled_makeup_intensity", reader)
                }
                13 -> {
                    styledMakeupOverride = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("styledMakeupOverride", "styled_makeup_override", reader)
                }
                14 -> {
                    // No null check here: a JSON null is kept as null.
                    version = integerAdapter.fromJson(reader)
                    versionSet = 1
                }
            }
        }
        reader.endObject()
        // Starting from a fresh instance supplies the defaults. For example,
        // {"lipstick_intensity":0.5} gives lipstickIntensity 0.5, while filterIntensity stays 0.3
        // and faceSkinEnable stays true.
        val result = FaceBeautySettings()
        // When a key was absent, the elvis falls back to the value the constructor just set, so
        // the default survives.
        result.faceBeautyParams = faceBeautyParams ?: result.faceBeautyParams
        result.faceSkinEnable = faceSkinEnable ?: result.faceSkinEnable
        result.faceShapeEnable = faceShapeEnable ?: result.faceShapeEnable
        result.lipstickType = lipstickType ?: result.lipstickType
        result.lipstickIntensity = lipstickIntensity ?: result.lipstickIntensity
        result.eyebrowType = eyebrowType ?: result.eyebrowType
        result.eyebrowIntensity = eyebrowIntensity ?: result.eyebrowIntensity
        result.filterType = filterType ?: result.filterType
        result.filterIntensity = filterIntensity ?: result.filterIntensity
        result.filterIntensityMap = filterIntensityMap ?: result.filterIntensityMap
        result.presetType = presetType ?: result.presetType
        result.styledMakeupType = styledMakeupType ?: result.styledMakeupType
        result.styledMakeupIntensityMap = styledMakeupIntensityMap ?: result.styledMakeupIntensityMap
        result.styledMakeupOverride = styledMakeupOverride ?: result.styledMakeupOverride
        // version may legitimately be null, so only apply it when the key was present
        if (versionSet != 0) {
            // This can set null over the default, which is also null.
            result.version = version
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: FaceBeautySettings?) {
        // This adapter does not accept null itself; callers that need null must use nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("face_beauty_params")
        // Each key string written here must equal its entry in options, or fromJson would skip it
        // as unknown on the way back.
        faceBeautyParamsAdapter.toJson(writer, value.faceBeautyParams)
        writer.name("face_skin_enable")
        booleanAdapter.toJson(writer, value.faceSkinEnable)
        writer.name("face_shape_enable")
        booleanAdapter.toJson(writer, value.faceShapeEnable)
        writer.name("lipstick_type")
        beautyParamTypeAdapter.toJson(writer, value.lipstickType)
        writer.name("lipstick_intensity")
        floatAdapter.toJson(writer, value.lipstickIntensity)
        writer.name("eyebrow_type")
        beautyParamTypeAdapter.toJson(writer, value.eyebrowType)
        writer.name("eyebrow_intensity")
        floatAdapter.toJson(writer, value.eyebrowIntensity)
        writer.name("filter_type")
        beautyParamTypeAdapter.toJson(writer, value.filterType)
        writer.name("filter_intensity")
        floatAdapter.toJson(writer, value.filterIntensity)
        writer.name("filter_intensity_map")
        // Written with the same adapter as face_beauty_params.
        faceBeautyParamsAdapter.toJson(writer, value.filterIntensityMap)
        writer.name("preset_type")
        presetTypeAdapter.toJson(writer, value.presetType)
        writer.name("styled_makeup_type")
        beautyParamTypeAdapter.toJson(writer, value.styledMakeupType)
        writer.name("styled_makeup_intensity")
        // Written under the shorter key that fromJson expects at index 12.
        styledMakeupIntensityMapAdapter.toJson(writer, value.styledMakeupIntensityMap)
        writer.name("styled_makeup_override")
        booleanAdapter.toJson(writer, value.styledMakeupOverride)
        writer.name("version")
        // The boxed adapter takes a null version, so this line needs no null check.
        integerAdapter.toJson(writer, value.version)
        writer.endObject()
    }
}
