/*
 * Converts ScriptPromptSettings to and from a JSON object with the keys bound and font_settings,
 * handing each value to the Moshi adapter for its type. Reading starts from a fresh default
 * instance and overwrites only the fields found in the input. Writing always emits both keys.
 */
package com.rennovel.teleprompter.entity

import android.graphics.Rect
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ScriptPromptSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<ScriptPromptSettings>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "bound",
        "font_settings"
    )

    private val boundAdapter: JsonAdapter<Rect?> = moshi.adapter(
        Rect::class.java,
        emptySet(),
        "bound"
    )
    private val fontSettingsAdapter: JsonAdapter<ScriptPromptSettings.FontSettings> = moshi.adapter(
        ScriptPromptSettings.FontSettings::class.java,
        emptySet(),
        "fontSettings",
    )

    override fun fromJson(reader: JsonReader): ScriptPromptSettings {
        var bound: Rect? = null
        var fontSettings: ScriptPromptSettings.FontSettings? = null
        // Tells an explicit bound apart from an absent one; when the key is missing, the result
        // keeps its default null.
        var bound_Set = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    bound = boundAdapter.fromJson(reader)
                    bound_Set = true
                }
                1 -> {
                    // A JSON null here is rejected, whereas a missing key keeps the default
                    // FontSettings.
                    fontSettings = fontSettingsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("fontSettings", "font_settings", reader)
                }
                -1 -> {
                    // Unknown names are skipped together with their values, so extra keys do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = ScriptPromptSettings()
        if (bound_Set) {
            result.bound = bound
        }
        if (fontSettings != null) {
            result.fontSettings = fontSettings
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: ScriptPromptSettings?) {
        // Nullable values must go through nullSafe(); a bare null is refused.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bound")
        // A null bound is still passed to boundAdapter, which decides how it is written.
        boundAdapter.toJson(writer, value_.bound)
        writer.name("font_settings")
        fontSettingsAdapter.toJson(writer, value_.fontSettings)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(42) {
            append("GeneratedJsonAdapter(ScriptPromptSettings)")
        }
}
