/*
 * Converts a raw highlight style to and from a JSON object with the keys wordColor,
 * wordColorEnabled and superSizeEnabled. Reading walks the object key by key and fills one
 * nullable local per key. It builds the style only once all three keys have been seen. Writing
 * emits the same three keys in a fixed order, and one Boolean adapter serves both flags.
 */
package com.rennovel.clip.migration.v3_2_0

import unnamed.JsonAdapter
import unnamed.JsonReader
import unnamed.JsonWriter
import unnamed.Moshi
import unnamed.Options
import unnamed.Outlined
import unnamed.Util

class TemplateStyleV3_2_0_RawHighlightStyleJsonAdapter(moshi: Moshi) :
    JsonAdapter<TemplateStyleV3_2_0.RawHighlightStyle>() {

    /**
     * Position in this list is the number selectName returns, so the order must match the 0, 1 and
     * 2 branches in fromJson.
     */
    private val options: Options = Options.of(
        "wordColor",
        "wordColorEnabled",
        "superSizeEnabled",
    )
    private val wordColorAdapter: JsonAdapter<String> =
        Outlined.adapter(moshi, String::class.java, "wordColor", "adapter(...)")
    private val wordColorEnabledAdapter: JsonAdapter<Boolean> =
        Outlined.adapter(moshi, Boolean::class.java, "wordColorEnabled", "adapter(...)")

    /**
     * The capacity 59 is the exact length of the result: 20 for the prefix, 2 for the brackets and
     * 37 for the class name.
     */
    override fun toString(): String = buildString(59) {
        append("GeneratedJsonAdapter")
        append('(')
        append("TemplateStyleV3_2_0.RawHighlightStyle")
        append(')')
    }

    override fun fromJson(reader: JsonReader): TemplateStyleV3_2_0.RawHighlightStyle? {
        reader.beginObject()
        var wordColor: String? = null
        var wordColorEnabled: Boolean? = null
        var superSizeEnabled: Boolean? = null
        // If a key appears twice, the later value overwrites the earlier one in its local.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null throws here, while an absent key is caught after the loop
                // by missingProperty.
                0 -> wordColor = wordColorAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "wordColor",
                    "wordColor",
                    reader
                )

                1 -> wordColorEnabled = wordColorEnabledAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "wordColorEnabled",
                    "wordColorEnabled",
                    reader
                )

                2 -> superSizeEnabled = wordColorEnabledAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "superSizeEnabled",
                    "superSizeEnabled",
                    reader
                )
            }
        }
        reader.endObject()
        return TemplateStyleV3_2_0.RawHighlightStyle(
            wordColor = wordColor ?: throw Util.missingProperty("wordColor", "wordColor", reader),
            wordColorEnabled = wordColorEnabled ?: throw Util.missingProperty(
                "wordColorEnabled",
                "wordColorEnabled",
                reader
            ),
            superSizeEnabled = superSizeEnabled ?: throw Util.missingProperty(
                "superSizeEnabled",
                "superSizeEnabled",
                reader
            ),
        )
    }

    override fun toJson(writer: JsonWriter, value: TemplateStyleV3_2_0.RawHighlightStyle?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("wordColor")
        wordColorAdapter.toJson(writer, value.wordColor)
        writer.name("wordColorEnabled")
        wordColorEnabledAdapter.toJson(writer, value.wordColorEnabled)
        writer.name("superSizeEnabled")
        wordColorEnabledAdapter.toJson(writer, value.superSizeEnabled)
        writer.endObject()
    }
}
