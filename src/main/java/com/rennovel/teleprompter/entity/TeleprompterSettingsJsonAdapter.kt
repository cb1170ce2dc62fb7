/*
 * Converts TeleprompterSettings to and from a JSON object with snake_case keys through Moshi.
 * fromJson reads each known key with a per-type adapter, nested font_settings included, and clears
 * one mask bit per property read. A complete object goes to the ordinary constructor, and a
 * partial one goes to the cached synthetic default-argument constructor, so absent keys take the
 * data class defaults. toJson writes all six keys in the same order as the options list.
 */
package com.rennovel.teleprompter.entity

import com.rennovel.foundation.network.response.AsrModelType
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class TeleprompterSettingsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TeleprompterSettings>() {
    /**
     * The index in this list is what selectName returns, and the when cases in fromJson depend on
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "mirror", 
        "font_size", 
        "model_type", 
        "font_color", 
        "countdown_threshold", 
        "font_settings",
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "mirror")
    /**
     * Shared by font_size, font_color and countdown_threshold.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "fontSize")
    private val modelTypeAdapter: JsonAdapter<AsrModelType> = moshi.adapter(
        AsrModelType::class.java,
        emptySet(),
        "modelType")
    /**
     * Delegates the nested object, so its keys, defaults and null handling are those of the
     * FontSettings adapter that Moshi returns.
     */
    private val fontSettingsAdapter: JsonAdapter<ScriptPromptSettings.FontSettings> = moshi.adapter(
        ScriptPromptSettings.FontSettings::class.java,
        emptySet(),
        "fontSettings")

    @Volatile
    private var constructorRef: Constructor<TeleprompterSettings>? = null

    override fun toString(): String = StringBuilder(42).append(
    "GeneratedJsonAdapter(TeleprompterSettings)").toString() 

    override fun fromJson(reader: JsonReader): TeleprompterSettings {
        // Placeholders only: an unread property keeps its mask bit, so the constructor ignores
        // these values.
        var mirror: Boolean? = false 
        var fontSize: Int? = 0 
        var modelType: AsrModelType? = null 
        var fontColor: Int? = 0 
        var countDownThreshold: Int? = 0 
        var fontSettings: ScriptPromptSettings.FontSettings? = null 

        // Each set bit marks a constructor parameter that was not read and keeps its default.
        var mask0 = -1 
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names give -1 and are skipped with their values; a repeated key overwrites
            // the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                    }
                0 -> {
                    // A JSON null throws instead of using the default, naming both the property
                    // and the JSON key.
                    mirror = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("mirror","mirror", reader)

                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    fontSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fontSize","font_size", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    modelType = modelTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modelType","model_type", reader) 
                    mask0 = mask0 and 4.inv()
                    }
                3 -> {
                    fontColor = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fontColor", "font_color", reader)
                    mask0 = mask0 and 8.inv() 
                }
                4 -> {
                    countDownThreshold = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countDownThreshold", 
                    "countdown_threshold", reader) 
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    fontSettings = fontSettingsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fontSettings", 
                    "font_settings", reader) 
                    mask0 = mask0 and 0x20.inv()
                    }
            }
        }
        reader.endObject()
        // -64 is ~0x3F, meaning all six bits were cleared and every property was read; JSON with
        // only mirror and font_size gives -1 and ~1 and ~2 = -4, so the else branch runs.
        return if (mask0 == -64) {
            TeleprompterSettings(
                mirror = mirror as Boolean,
                fontSize = fontSize as Int,
                modelType = modelType as AsrModelType,
                fontColor = fontColor as Int,
                countDownThreshold = countDownThreshold as Int,
                fontSettings = fontSettings as ScriptPromptSettings.FontSettings,
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor = 
            this.constructorRef ?: TeleprompterSettings::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                AsrModelType::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                ScriptPromptSettings.FontSettings::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it } 

            // A null or zero in an unread slot is ignored because its bit is set; with model_type
            // missing, modelType is null but bit 0x4 makes the constructor use defaultModelType.
            localConstructor.newInstance(
                mirror,
                fontSize,
                modelType,
                fontColor,
                countDownThreshold,
                fontSettings,
                mask0,
                null,
            )
        }
    }

    /**
     * Null is rejected; a nullable value needs the adapter wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: TeleprompterSettings?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("mirror")
        booleanAdapter.toJson(writer, value_.mirror)
        writer.name("font_size")
        intAdapter.toJson(writer, value_.fontSize)
        writer.name("model_type")
        modelTypeAdapter.toJson(writer, value_.modelType)
        writer.name("font_color")
        // Each call writes the value, then the name of the following property.
        intAdapter.toJson(writer, value_.fontColor)
        writer.name("countdown_threshold")
        intAdapter.toJson(writer, value_.countDownThreshold)
        writer.name("font_settings")
        fontSettingsAdapter.toJson(writer, value_.fontSettings)
        writer.endObject()
    }
}
