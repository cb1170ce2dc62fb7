/*
 * Converts VirtualBackgroundSettings to and from a JSON object through Moshi, with one delegate
 * adapter per serialised field. fromJson reads mode, chromaKeySettings and blurStrength into
 * locals and applies only those that arrived onto a new default instance; toJson writes the same
 * three keys in order. enabled is neither read nor written, so it always comes back true.
 */
package com.rennovel.filter.virtualbackground

import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

/**
 * @Description:   自动生成的VirtualBackgroundSettings Json解析器
 */
class VirtualBackgroundSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<VirtualBackgroundSettings>() {
    /**
     * The order here sets the indices 0–2 that selectName yields for the when branches; a renamed
     * key must match its name in toJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mode", "chromaKeySettings", "blurStrength")

    private val modeAdapter: JsonAdapter<VirtualBackgroundMode> = moshi.adapter(VirtualBackgroundMode::class.java, emptySet(), "mode")

    /**
     * Moshi resolves this adapter by type, so the nested object is read by the adapter generated
     * for ChromaKeySettings, and its missing keys fall back to that class's defaults.
     */
    private val chromaKeySettingsAdapter: JsonAdapter<ChromaKeySettings> = moshi.adapter(ChromaKeySettings::class.java, emptySet(), "chromaKeySettings")

    private val blurStrengthAdapter: JsonAdapter<VirtualBackgroundSettings.BlurEffectStrength> = moshi.adapter(VirtualBackgroundSettings.BlurEffectStrength::class.java, emptySet(), "blurStrength")

    override fun fromJson(reader: JsonReader): VirtualBackgroundSettings {
        var mode: VirtualBackgroundMode? = null
        var chromaKeySettings: ChromaKeySettings? = null
        var blurStrength: VirtualBackgroundSettings.BlurEffectStrength? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    mode = modeAdapter.fromJson(reader)
                    // Every field here rejects an explicit JSON null, while an absent key is
                    // allowed and keeps the default.
                    if (mode == null) {
                        throw Util.unexpectedNull("mode", "mode", reader)
                    }

                }
                1 -> {
                    chromaKeySettings = chromaKeySettingsAdapter.fromJson(reader)
                    if (chromaKeySettings == null) {
                        throw Util.unexpectedNull("chromaKeySettings", "chromaKeySettings", reader)
                    }

                }
                2 -> {
                    blurStrength = blurStrengthAdapter.fromJson(reader)
                    if (blurStrength == null) {
                        throw Util.unexpectedNull("blurStrength", "blurStrength", reader)
                    }

                }
                -1 -> {
                    // Unknown names, including enabled, are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"mode":"ai"} yields mode AI, default chroma key settings and blur NONE.
        return VirtualBackgroundSettings().also {
            it.mode = mode ?: it.mode
            it.chromaKeySettings = chromaKeySettings ?: it.chromaKeySettings
            it.blurStrength = blurStrength ?: it.blurStrength
        }
    }

    override fun toJson(writer: JsonWriter, value: VirtualBackgroundSettings?) {
        value?.let {
            writer.beginObject()
            writer.name("mode")
            modeAdapter.toJson(writer, value.mode)
            writer.name("chromaKeySettings")
            chromaKeySettingsAdapter.toJson(writer, value.chromaKeySettings)
            writer.name("blurStrength")
            blurStrengthAdapter.toJson(writer, value.blurStrength)
            writer.endObject()
        } ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    override fun toString(): String {
        return  buildString(47) { append("GeneratedJsonAdapter(VirtualBackgroundSettings)") }
    }
}
