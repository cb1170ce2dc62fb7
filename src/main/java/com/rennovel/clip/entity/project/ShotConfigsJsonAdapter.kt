/*
 * Reads and writes ShotConfigs as a JSON object with Moshi, mapping each of the twelve constructor
 * properties to a key of the same name. Delegate adapters, one per value type, are fetched once
 * from the Moshi instance at construction and shared by all fields of that type. Reading matches
 * keys against a prebuilt Options table, leaves defaulted properties at their constructor defaults
 * when their keys are absent, and checks the required ones only after the whole object is
 * consumed. Writing emits every key in a fixed order.
 */
package com.rennovel.clip.entity.project

import unnamed.JsonAdapter
import unnamed.JsonReader
import unnamed.JsonWriter
import unnamed.Moshi
import unnamed.Options
import unnamed.Util

class ShotConfigsJsonAdapter(moshi: Moshi) : JsonAdapter<ShotConfigs>() {
    /**
     * Indexes here must stay in step with the when branches in fromJson: selectName returns a
     * key's position in this list, so "videoSpeed" gives 8.
     */
    val options: Options =
        Options.of(
            "versionCode",
            "captionEnabled", 
            "autoTrimEnabled", 
            "asrLanguageCode", 
            "autoHighlightEnabled", 
            "aiTitlesEnabled", 
            "aiTranslateType", 
            "targetLanguageCode", 
            "videoSpeed", 
            "aiZoomEnabled", 
            "lyricsModeEnabled", 
            "backgroundVolume"
        )
    
    val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(), 
        "versionCode"
    )
    
    /**
     * One Boolean adapter serves all six Boolean properties; the name argument only records the
     * field it was requested for.
     */
    val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(), 
        "captionEnabled"
    )
    
    val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, 
        emptySet(), 
        "asrLanguageCode"
    )
    
    val aiTranslateTypeAdapter: JsonAdapter<AiTranslateType> = moshi.adapter(
        AiTranslateType::class.java, 
        emptySet(), 
        "aiTranslateType"
    )
    
    /**
     * Requested exactly like stringAdapter, but its result is never null-checked, so a JSON null
     * for targetLanguageCode is accepted.
     */
    val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, 
        emptySet(), 
        "targetLanguageCode"
    )
    
    val floatAdapter: JsonAdapter<Float> = moshi.adapter(
        Float::class.javaPrimitiveType!!,
        emptySet(), 
        "videoSpeed"
    )
    
    val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.javaPrimitiveType!!,
        emptySet(), 
        "backgroundVolume"
    )

    override fun fromJson(reader: JsonReader): ShotConfigs {
        // Locals mirror the constructor: defaulted properties start at the same defaults, so an
        // absent key leaves them unchanged, while required ones start null so that absence can be
        // detected. versionCode starts at 0, so JSON without it reads as 0, not DEFAULT's 4.
        var versionCode: Int = 0
        var captionEnabled: Boolean? = null
        var autoTrimEnabled: Boolean? = null
        var asrLanguageCode: String? = null
        var autoHighlightEnabled: Boolean = false
        var aiTitlesEnabled: Boolean = false
        var aiTranslateType: AiTranslateType? = null
        var targetLanguageCode: String? = null
        var videoSpeed: Float = 1.0f
        var aiZoomEnabled: Boolean = false
        var lyricsModeEnabled: Boolean = false
        var backgroundVolume: Double = 1.0

        reader.beginObject()
        while (reader.hasNext()) {
            // Keys can arrive in any order, and a repeated key overwrites the earlier value, so
            // the last one wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so both the name
                    // and its value must be skipped to keep the reader positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                // A present key holding JSON null is rejected here with unexpectedNull, which is
                // different from an absent key: "videoSpeed": null fails, while omitting
                // videoSpeed keeps 1.0f.
                0 -> versionCode = intAdapter.fromJson(reader) 
                    ?: throw Util.unexpectedNull("versionCode", "versionCode", reader)
                1 -> captionEnabled = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("captionEnabled", "captionEnabled", reader)
                2 -> autoTrimEnabled = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("autoTrimEnabled", "autoTrimEnabled", reader)
                3 -> asrLanguageCode = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("asrLanguageCode", "asrLanguageCode", reader)
                4 -> autoHighlightEnabled = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("autoHighlightEnabled", "autoHighlightEnabled", reader)
                5 -> aiTitlesEnabled = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("aiTitlesEnabled", "aiTitlesEnabled", reader)
                6 -> aiTranslateType = aiTranslateTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("aiTranslateType", "aiTranslateType", reader)
                // With no elvis check, an absent key and an explicit null both leave this null,
                // and both are valid for this property.
                7 -> targetLanguageCode = nullableStringAdapter.fromJson(reader)
                8 -> videoSpeed = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("videoSpeed", "videoSpeed", reader)
                9 -> aiZoomEnabled = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("aiZoomEnabled", "aiZoomEnabled", reader)
                10 -> lyricsModeEnabled = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lyricsModeEnabled", "lyricsModeEnabled", reader)
                11 -> backgroundVolume = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("backgroundVolume", "backgroundVolume", reader)
            }
        }
        // The object is closed before the value is built, so missing required keys are reported
        // only after the whole object has been read.
        reader.endObject()
        
        // Compile all the parameters into the data class
        return ShotConfigs(
            versionCode = versionCode,
            captionEnabled = captionEnabled ?: throw Util.missingProperty("captionEnabled", "captionEnabled", reader),
            autoTrimEnabled = autoTrimEnabled ?: throw Util.missingProperty("autoTrimEnabled", "autoTrimEnabled", reader),
            asrLanguageCode = asrLanguageCode ?: throw Util.missingProperty("asrLanguageCode", "asrLanguageCode", reader),
            autoHighlightEnabled = autoHighlightEnabled,
            aiTitlesEnabled = aiTitlesEnabled,
            aiTranslateType = aiTranslateType ?: throw Util.missingProperty("aiTranslateType", "aiTranslateType", reader),
            targetLanguageCode = targetLanguageCode,
            videoSpeed = videoSpeed,
            aiZoomEnabled = aiZoomEnabled,
            lyricsModeEnabled = lyricsModeEnabled,
            backgroundVolume = backgroundVolume,
        )
    }

    /**
     * Writes all twelve keys on every call, defaulted ones included, so the output always carries
     * versionCode and every setting the value held.
     */
    override fun toJson(writer: JsonWriter, value: ShotConfigs?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("versionCode")
        intAdapter.toJson(writer, value.versionCode)
        writer.name("captionEnabled")
        booleanAdapter.toJson(writer, value.captionEnabled)
        writer.name("autoTrimEnabled")
        booleanAdapter.toJson(writer, value.autoTrimEnabled)
        writer.name("asrLanguageCode")
        stringAdapter.toJson(writer, value.asrLanguageCode)
        writer.name("autoHighlightEnabled")
        booleanAdapter.toJson(writer, value.autoHighlightEnabled)
        writer.name("aiTitlesEnabled")
        booleanAdapter.toJson(writer, value.aiTitlesEnabled)
        writer.name("aiTranslateType")
        aiTranslateTypeAdapter.toJson(writer, value.aiTranslateType)
        writer.name("targetLanguageCode")
        nullableStringAdapter.toJson(writer, value.targetLanguageCode)
        writer.name("videoSpeed")
        floatAdapter.toJson(writer, value.videoSpeed)
        writer.name("aiZoomEnabled")
        booleanAdapter.toJson(writer, value.aiZoomEnabled)
        writer.name("lyricsModeEnabled")
        booleanAdapter.toJson(writer, value.lyricsModeEnabled)
        writer.name("backgroundVolume")
        doubleAdapter.toJson(writer, value.backgroundVolume)
        // Key order here matches the options list, though fromJson does not depend on order.
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ShotConfigs)".toString()
}
