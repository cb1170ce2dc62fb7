/*
 * Reads and writes ShotConfigs as a JSON object through Moshi. fromJson accepts keys in any order,
 * skips unknown ones and rejects an explicit null for every field except targetLanguageCode. While
 * reading, it clears one bit of mask0 for each defaulted field it finds. After the object ends, it
 * either calls the constructor directly or, if some defaulted field was absent, calls the defaults
 * constructor found by reflection and cached in constructorRef. toJson writes all ten fields in
 * one fixed order.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ShotConfigsJsonAdapter(moshi: Moshi) : JsonAdapter<ShotConfigs>() {
    /**
     * The order of these keys fixes the indexes that selectName returns and that the when branches
     * in fromJson match, so inserting or reordering a key means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("versionCode", "captionEnabled",
            "autoTrimEnabled", "asrLanguageCode", "autoHighlightEnabled", "aiTitlesEnabled", "aiTranslateType",
            "targetLanguageCode", "videoSpeed", "aiZoomEnabled")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "versionCode")

    /**
     * Serves all five Boolean properties in both directions, not only captionEnabled.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "captionEnabled")

    private val asrLanguageCodeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "asrLanguageCode")

    private val aiTranslateTypeAdapter: JsonAdapter<AiTranslateType> = moshi.adapter(AiTranslateType::class.java, emptySet(), "aiTranslateType")

    /**
     * Nullable, unlike asrLanguageCodeAdapter: fromJson stores its result without a null check, so
     * a JSON null for targetLanguageCode is accepted.
     */
    private val targetLanguageCodeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "targetLanguageCode")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "videoSpeed")

    @Volatile
    private var constructorRef: Constructor<ShotConfigs>? = null

    override fun fromJson(reader: JsonReader): ShotConfigs {
        // Placeholders for defaulted fields: when a key is absent its mask bit stays set and the
        // defaults constructor replaces the value, so the 0f given to videoSpeed here never
        // reaches the result.
        var versionCode: Int? = 0
        var captionEnabled: Boolean? = null
        var autoTrimEnabled: Boolean? = null
        var asrLanguageCode: String? = null
        var autoHighlightEnabled: Boolean? = false
        var aiTitlesEnabled: Boolean? = false
        var aiTranslateType: AiTranslateType? = null
        var targetLanguageCode: String? = null
        var videoSpeed: Float? = 0f
        var aiZoomEnabled: Boolean? = false
        // All bits start set, and each bit still set at the end marks a parameter whose default
        // the constructor must apply. Bits 0, 4, 5, 8 and 9 match versionCode,
        // autoHighlightEnabled, aiTitlesEnabled, videoSpeed and aiZoomEnabled, their positions in
        // the constructor.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A present key with a null value throws, while an absent key leaves the
                    // default to apply.
                    versionCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("versionCode", "versionCode", reader)
                    mask0 = mask0 and 1.inv()
                }
                // Required fields clear no bit: they have no default, so their absence is caught
                // after the loop by missingProperty.
                1 -> captionEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("captionEnabled", "captionEnabled", reader)
                2 -> autoTrimEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("autoTrimEnabled", "autoTrimEnabled", reader)
                3 -> asrLanguageCode = asrLanguageCodeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("asrLanguageCode", "asrLanguageCode", reader)
                4 -> {
                    autoHighlightEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("autoHighlightEnabled", "autoHighlightEnabled", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    aiTitlesEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aiTitlesEnabled", "aiTitlesEnabled", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> aiTranslateType = aiTranslateTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aiTranslateType", "aiTranslateType", reader)
                7 -> targetLanguageCode = targetLanguageCodeAdapter.fromJson(reader)
                8 -> {
                    videoSpeed = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoSpeed", "videoSpeed", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    aiZoomEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aiZoomEnabled", "aiZoomEnabled", reader)
                    mask0 = mask0 and 0x200.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffcce is -1 with exactly bits 0, 4, 5, 8 and 9 cleared, so it matches only when all
        // five defaulted keys were read. Example: JSON without videoSpeed leaves bit 8 set, giving
        // 0xfffffdce, and takes the reflective path, where videoSpeed becomes 1.0f.
        return if (mask0 == 0xfffffcce.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            ShotConfigs(
                versionCode = versionCode!!,
                captionEnabled = captionEnabled ?:
                        throw Util.missingProperty("captionEnabled", "captionEnabled", reader),
                autoTrimEnabled = autoTrimEnabled ?:
                        throw Util.missingProperty("autoTrimEnabled", "autoTrimEnabled", reader),
                asrLanguageCode = asrLanguageCode ?:
                        throw Util.missingProperty("asrLanguageCode", "asrLanguageCode", reader),
                autoHighlightEnabled = autoHighlightEnabled!!,
                aiTitlesEnabled = aiTitlesEnabled!!,
                aiTranslateType = aiTranslateType ?:
                        throw Util.missingProperty("aiTranslateType", "aiTranslateType", reader),
                targetLanguageCode = targetLanguageCode,
                videoSpeed = videoSpeed!!,
                aiZoomEnabled = aiZoomEnabled!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor, which will apply our
            // default values
            val localConstructor: Constructor<ShotConfigs> =
                this@ShotConfigsJsonAdapter.constructorRef ?: ShotConfigs::class.java.getDeclaredConstructor(
                        Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        AiTranslateType::class.java, String::class.java, Float::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                            this@ShotConfigsJsonAdapter.constructorRef = it
                        }
            // Arguments follow the constructor's parameter order, then the mask and a null marker.
            // Required fields are still checked for absence here, and the constructor ignores the
            // placeholder values of defaulted fields whose bits are set.
            localConstructor.newInstance(
                versionCode, captionEnabled ?: throw Util.missingProperty("captionEnabled", "captionEnabled",
                        reader), autoTrimEnabled ?: throw Util.missingProperty("autoTrimEnabled",
                        "autoTrimEnabled", reader), asrLanguageCode ?: throw Util.missingProperty("asrLanguageCode",
                        "asrLanguageCode", reader), autoHighlightEnabled, aiTitlesEnabled, aiTranslateType ?:
                        throw Util.missingProperty("aiTranslateType", "aiTranslateType", reader), targetLanguageCode,
                videoSpeed, aiZoomEnabled,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every field, nullable or not, in the order of options; a null targetLanguageCode is
     * passed to its nullable adapter rather than skipped here.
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
        asrLanguageCodeAdapter.toJson(writer, value.asrLanguageCode)

        writer.name("autoHighlightEnabled")
        booleanAdapter.toJson(writer, value.autoHighlightEnabled)

        writer.name("aiTitlesEnabled")
        booleanAdapter.toJson(writer, value.aiTitlesEnabled)

        writer.name("aiTranslateType")
        aiTranslateTypeAdapter.toJson(writer, value.aiTranslateType)

        writer.name("targetLanguageCode")
        targetLanguageCodeAdapter.toJson(writer, value.targetLanguageCode)

        writer.name("videoSpeed")
        floatAdapter.toJson(writer, value.videoSpeed)

        writer.name("aiZoomEnabled")
        booleanAdapter.toJson(writer, value.aiZoomEnabled)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ShotConfigs)"
}
