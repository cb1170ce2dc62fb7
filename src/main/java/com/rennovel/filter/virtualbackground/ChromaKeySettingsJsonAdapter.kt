/*
 * Reads and writes ChromaKeySettings as a JSON object for Moshi, with one delegate adapter per
 * field obtained from the Moshi instance at construction. fromJson gathers values into locals and
 * then copies them onto a fresh default instance, so absent keys keep the class defaults. For a
 * non-null value, toJson writes all three keys in a fixed order.
 */
package com.rennovel.filter.virtualbackground

import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

/**
 * @Description: 自动生成的ChromaKeySettings Json解析器
 */
class ChromaKeySettingsJsonAdapter(moshi: Moshi) : JsonAdapter<ChromaKeySettings>() {
    /**
     * selectName returns the index of the matched name in this list, or -1, so the when branches
     * in fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("chromaKeyColor", "similarity", "pickedChromaKeys")

    private val chromaKeyColorAdapter: JsonAdapter<ChromaKeyColor> = moshi.adapter(ChromaKeyColor::class.java, emptySet(), "chromaKeyColor")

    private val similarityAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "similarity")

    private val pickedChromaKeysAdapter: JsonAdapter<FloatArray> = moshi.adapter(FloatArray::class.java, emptySet(), "pickedChromaKeys")

    override fun fromJson(reader: JsonReader): ChromaKeySettings {
        // Bit 0x4 records that pickedChromaKeys appeared in the input, even as JSON null, because
        // null is a valid value for it and cannot signal absence.
        var mask: Int = 0
        var chromaKeyColor: ChromaKeyColor? = null
        var similarity: Int? = null
        var pickedChromaKeys: FloatArray? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    chromaKeyColor = chromaKeyColorAdapter.fromJson(reader)
                    // An explicit JSON null for the colour or the similarity raises a
                    // JsonDataException naming the field, unlike pickedChromaKeys.
                    if (chromaKeyColor == null) {
                        throw Util.unexpectedNull("chromaKeyColor", "chromaKeyColor", reader)
                    }
                }
                1 -> {
                    similarity = similarityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("similarity", "similarity", reader)
                }
                2 -> {
                    pickedChromaKeys = pickedChromaKeysAdapter.fromJson(reader)
                    mask = mask or 0x4
                }
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ChromaKeySettings().also {
            it.chromaKeyColor = chromaKeyColor ?: it.chromaKeyColor
            it.similarity = similarity ?: it.similarity
            // Only bit 0x4 is ever set, so this is true exactly when the key was present. Example:
            // {"similarity":50} yields GREEN, 50 and null.
            if (mask == 0x4) {
                it.pickedChromaKeys = pickedChromaKeys
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: ChromaKeySettings?) {
        value?.let {
            writer.beginObject()
            writer.name("chromaKeyColor")
            chromaKeyColorAdapter.toJson(writer, value.chromaKeyColor)
            writer.name("similarity")
            similarityAdapter.toJson(writer, value.similarity)
            writer.name("pickedChromaKeys")
            pickedChromaKeysAdapter.toJson(writer, value.pickedChromaKeys)
            writer.endObject()

        } ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    override fun toString(): String {
        return buildString(39) { append("GeneratedJsonAdapter(ChromaKeySettings)") }
    }
}
