/*
 * Reads and writes TemplateBeforeV3_2_0 with Moshi, mapping the templateStyle property to the JSON
 * key "style". Both properties are required and have no defaults. fromJson therefore collects them
 * into nullable locals and calls the constructor directly, with no mask or reflective constructor.
 * The style value is handed to whatever adapter Moshi supplies for TemplateStyleBeforeV3_2_0.
 */
package com.rennovel.vlogger.android.clip.migration.v3_2_0

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TemplateBeforeV3_2_0JsonAdapter(
    moshi: Moshi
) : JsonAdapter<TemplateBeforeV3_2_0>() {

    // The templateStyle property is stored under the JSON key "style".
    private val options: JsonReader.Options = JsonReader.Options.of(
        "parentId",
        "style"
    )

    /**
     * Int::class.java is the primitive int type, so this is Moshi's int adapter.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "parentId")

    private val styleAdapter: JsonAdapter<TemplateStyleBeforeV3_2_0> =
        moshi.adapter(TemplateStyleBeforeV3_2_0::class.java, emptySet(), "templateStyle")

    override fun fromJson(reader: JsonReader): TemplateBeforeV3_2_0 {
        reader.beginObject()
        var parentId: Int? = null
        var style: TemplateStyleBeforeV3_2_0? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> parentId = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("parentId", "parentId", reader)
                // Error messages name both the property templateStyle and the JSON key style.
                1 -> style = styleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("templateStyle", "style", reader)
                -1 -> {
                    // Unknown keys and their values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A key absent from the object throws missingProperty here; a key holding JSON null
        // already threw unexpectedNull during the loop.
        return TemplateBeforeV3_2_0(
            parentId = parentId
                ?: throw Util.missingProperty("parentId", "parentId", reader),
            templateStyle = style
                ?: throw Util.missingProperty("templateStyle", "style", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TemplateBeforeV3_2_0?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("parentId")
        intAdapter.toJson(writer, value.parentId)
        // Written under "style", the key fromJson reads, so the output can be read back.
        writer.name("style")
        styleAdapter.toJson(writer, value.templateStyle)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TemplateBeforeV3_2_0)"
}
