/*
 * Reads and writes a TemplateV3_2_0 as a JSON object holding parentId and a nested style object.
 * The nested value is handed to whatever TemplateStyleV3_2_0 adapter the Moshi instance supplies.
 * The Kotlin property templateStyle travels under the JSON key "style", so both reading and
 * writing use that key. Both fields are required, and unknown keys are skipped.
 */
package com.rennovel.vlogger.android.clip.migration.v3_2_0

import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class TemplateV3_2_0JsonAdapter(moshi: Moshi) : JsonAdapter<TemplateV3_2_0>() {
    /**
     * Branch indexes in fromJson follow this order: 0 is parentId and 1 is style.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("parentId", "style")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "parentId")

    private val templateStyleAdapter: JsonAdapter<TemplateStyleV3_2_0> =
        moshi.adapter(TemplateStyleV3_2_0::class.java, emptySet(), "templateStyle")

    override fun toString(): String = buildString(36) { append("GeneratedJsonAdapter(TemplateV3_2_0)") }

    override fun fromJson(reader: JsonReader): TemplateV3_2_0 {
        var parentId: Int? = null
        var templateStyle: TemplateStyleV3_2_0? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    parentId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "parentId",
                        "parentId",
                        reader,
                    )

                // The Util calls name the Kotlin property first and the JSON key second, so errors
                // mention both templateStyle and style.
                1 ->
                    templateStyle = templateStyleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "templateStyle",
                        "style",
                        reader,
                    )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // A document missing either key fails only here, after the object is closed. For example,
        // {"parentId":3} throws a missing-property error naming templateStyle and its key style.
        reader.endObject()
        return TemplateV3_2_0(
            parentId = parentId ?: throw Util.missingProperty("parentId", "parentId", reader),
            templateStyle = templateStyle ?: throw Util.missingProperty("templateStyle", "style", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: TemplateV3_2_0?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("parentId")
        intAdapter.toJson(writer, value.parentId)
        // The key is written as "style" to match the key fromJson accepts.
        writer.name("style")
        templateStyleAdapter.toJson(writer, value.templateStyle)
        writer.endObject()
    }
}
