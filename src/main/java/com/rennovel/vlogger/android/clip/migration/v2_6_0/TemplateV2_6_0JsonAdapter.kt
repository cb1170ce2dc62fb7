/*
 * Converts TemplateV2_6_0 to and from a JSON object with the keys parentId and style, where style
 * holds the nested style object. Moshi supplies the int and style delegate adapters once, at
 * construction. fromJson reads the keys in any order, skips unknown keys, keeps the last value of
 * a repeated key and requires both keys to be present and non-null. toJson writes parentId first
 * and style second.
 */
package com.rennovel.vlogger.android.clip.migration.v2_6_0

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util

class TemplateV2_6_0JsonAdapter(moshi: Moshi) :
    JsonAdapter<TemplateV2_6_0>() {
    /**
     * The JSON key is style rather than the property name templateStyle; the error messages below
     * give both names.
     */
    private val options: Options =
        Options.of("parentId", "style")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "parentId"
    )

    private val templateStyleAdapter: JsonAdapter<TemplateStyleV2_6_0> =
        moshi.adapter(
            TemplateStyleV2_6_0::class.java,
            emptySet(),
            "templateStyle"
        )

    override fun fromJson(reader: JsonReader): TemplateV2_6_0? {
        reader.beginObject()
        var parentId: Int? = null
        var templateStyle: TemplateStyleV2_6_0? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    parentId = intAdapter.fromJson(reader)
                    if (parentId == null) {
                        throw Util.unexpectedNull(
                            "parentId",
                            "parentId",
                            reader,
                        )
                    }
                }

                1 -> {
                    templateStyle = templateStyleAdapter.fromJson(reader)
                    // A JSON null for style throws here, so a null after the loop means the key
                    // was absent and missingProperty is reported instead.
                    if (templateStyle == null) {
                        throw Util.unexpectedNull(
                            "templateStyle",
                            "style",
                            reader,
                        )
                    }
                }
            }
        }

        reader.endObject()
        if (parentId == null) {
            throw Util.missingProperty("parentId", "parentId", reader)
        }
        if (templateStyle == null) {
            throw Util.missingProperty("templateStyle", "style", reader)
        }

        // parentId is already a non-null Int after the checks above, so toInt() leaves its value
        // unchanged.
        return TemplateV2_6_0(parentId.toInt(), templateStyle)
    }

    override fun toJson(writer: JsonWriter, templateV2_6_0: TemplateV2_6_0?) {
        // A null value throws; wrap this adapter with nullSafe() to write JSON null.
        if (templateV2_6_0 == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("parentId")
            intAdapter.toJson(writer, templateV2_6_0.parentId)
            writer.name("style")
            templateStyleAdapter.toJson(writer, templateV2_6_0.templateStyle)
            writer.endObject()
        }
    }

    override fun toString() = StringBuilder(36).append("GeneratedJsonAdapter(TemplateV2_6_0)").toString()
}
