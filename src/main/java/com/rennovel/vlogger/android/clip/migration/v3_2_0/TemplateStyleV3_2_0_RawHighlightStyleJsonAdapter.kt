/*
 * Converts a RawHighlightStyle to and from a JSON object with the keys wordColor, wordColorEnabled
 * and superSizeEnabled. It uses a String adapter and one shared Boolean adapter, both taken from
 * the Moshi instance at construction. Reading fills three nullable locals in any key order and
 * builds the object only after the closing brace, so every key is required. Writing always emits
 * all three keys in a fixed order.
 */
package com.rennovel.vlogger.android.clip.migration.v3_2_0

import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class TemplateStyleV3_2_0_RawHighlightStyleJsonAdapter(moshi: Moshi) :
    JsonAdapter<TemplateStyleV3_2_0.RawHighlightStyle>() {
    /**
     * selectName returns indexes in this order, so if the names are reordered, the branches 0, 1
     * and 2 in fromJson must be renumbered to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("wordColor", "wordColorEnabled", "superSizeEnabled")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "wordColor")

    /**
     * One adapter serves both Boolean properties.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "wordColorEnabled")

    override fun toString(): String =
        buildString(59) { append("GeneratedJsonAdapter(TemplateStyleV3_2_0.RawHighlightStyle)") }

    override fun fromJson(reader: JsonReader): TemplateStyleV3_2_0.RawHighlightStyle {
        var wordColor: String? = null
        var wordColorEnabled: Boolean? = null
        var superSizeEnabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice is read twice and the later value wins. A JSON null for any
            // known key throws at once instead of reaching the missing-property check.
            when (reader.selectName(options)) {
                0 ->
                    wordColor = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("wordColor", "wordColor", reader)

                1 ->
                    wordColorEnabled = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("wordColorEnabled", "wordColorEnabled", reader)

                2 ->
                    superSizeEnabled = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("superSizeEnabled", "superSizeEnabled", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Only after the whole object is consumed can a missing key be told apart from one still
        // to come. For example, {"wordColor":"x","wordColorEnabled":true} fails here with an error
        // naming superSizeEnabled.
        reader.endObject()
        return TemplateStyleV3_2_0.RawHighlightStyle(
            wordColor = wordColor ?: throw Util.missingProperty("wordColor", "wordColor", reader),
            wordColorEnabled =
                wordColorEnabled ?: throw Util.missingProperty(
                    "wordColorEnabled",
                    "wordColorEnabled",
                    reader,
                ),
            superSizeEnabled =
                superSizeEnabled ?: throw Util.missingProperty(
                    "superSizeEnabled",
                    "superSizeEnabled",
                    reader,
                ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: TemplateStyleV3_2_0.RawHighlightStyle?,
    ) {
        // Nulls must be handled by a nullSafe wrapper around this adapter, because passing one
        // here directly throws.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("wordColor")
        stringAdapter.toJson(writer, value.wordColor)
        writer.name("wordColorEnabled")
        booleanAdapter.toJson(writer, value.wordColorEnabled)
        writer.name("superSizeEnabled")
        booleanAdapter.toJson(writer, value.superSizeEnabled)
        writer.endObject()
    }
}
