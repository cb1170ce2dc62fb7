/*
 * Reads and writes a template as a JSON object with an integer parentId and a nested style object.
 * The style is handed to the adapter Moshi supplies for TemplateStyleV3_2_0. The property
 * templateStyle is stored under the JSON key style, so error messages name both.
 */
package com.rennovel.clip.migration.v3_2_0

import unnamed.JsonAdapter
import unnamed.JsonReader
import unnamed.JsonWriter
import unnamed.Moshi
import unnamed.Options
import unnamed.Outlined
import unnamed.Util

class TemplateV3_2_0JsonAdapter(moshi: Moshi) : JsonAdapter<TemplateV3_2_0>() {

    /**
     * Index 1 is the JSON key style, which fromJson stores into templateStyle.
     */
    private val options: Options = Options.of("parentId", "style")
    private val parentIdAdapter: JsonAdapter<Int> =
        Outlined.adapter(moshi, Int::class.java, "parentId", "adapter(...)")
    private val templateStyleAdapter: JsonAdapter<TemplateStyleV3_2_0> =
        Outlined.adapter(moshi, TemplateStyleV3_2_0::class.java, "templateStyle", "adapter(...)")

    /**
     * 36 is the exact length: a 20-character prefix, two brackets and the 14-character class name.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter")
        append('(')
        append("TemplateV3_2_0")
        append(')')
    }

    override fun fromJson(reader: JsonReader): TemplateV3_2_0? {
        reader.beginObject()
        var parentId: Int? = null
        var templateStyle: TemplateStyleV3_2_0? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed together with their value so the loop can
                    // continue.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> parentId = parentIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "parentId",
                    "parentId",
                    reader
                )

                // Util.unexpectedNull takes the Kotlin property name first and the JSON key
                // second.
                1 -> templateStyle = templateStyleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "templateStyle",
                    "style",
                    reader
                )
            }
        }
        reader.endObject()
        return TemplateV3_2_0(
            parentId = parentId ?: throw Util.missingProperty("parentId", "parentId", reader),
            templateStyle = templateStyle ?: throw Util.missingProperty("templateStyle", "style", reader),
        )
    }

    /**
     * A null template is rejected outright, so callers that want null output must wrap this
     * adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: TemplateV3_2_0?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("parentId")
        parentIdAdapter.toJson(writer, value.parentId)
        writer.name("style")
        templateStyleAdapter.toJson(writer, value.templateStyle)
        writer.endObject()
    }
}
