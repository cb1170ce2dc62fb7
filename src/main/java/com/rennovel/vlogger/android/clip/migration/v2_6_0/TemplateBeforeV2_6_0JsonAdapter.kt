/*
 * Reads and writes TemplateBeforeV2_6_0 as a JSON object whose keys are "parentId" and "style",
 * where "style" maps to the templateStyle property. The field adapters come from the Moshi
 * instance passed in. Reading collects both values into nullable locals, skips unknown keys, and
 * throws if either key is missing or holds null. Writing emits both keys in that order.
 */
package com.rennovel.vlogger.android.clip.migration.v2_6_0

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

class TemplateBeforeV2_6_0JsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TemplateBeforeV2_6_0>() {
    /**
     * The order of the names sets the indexes that selectName returns: 0 for "parentId" and 1 for
     * "style", matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("parentId", "style")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "parentId"
        )

    private val templateStyleAdapter: JsonAdapter<TemplateStyleBeforeV2_6_0> =
        moshi.adapter(
            TemplateStyleBeforeV2_6_0::class.java,
            emptySet(),
            "templateStyle"
        )

    override fun fromJson(reader: JsonReader): TemplateBeforeV2_6_0 {
        var parentId: Int? = null
        var templateStyle: TemplateStyleBeforeV2_6_0? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 ->
                    parentId =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "parentId",
                            "parentId",
                            reader,
                        )
                1 ->
                    templateStyle =
                        templateStyleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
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
        reader.endObject()
        // A missing key throws, and the error names both the property and the JSON key, so
        // {"parentId":3} fails on templateStyle/"style".
        return TemplateBeforeV2_6_0(
            parentId = parentId ?: throw Util.missingProperty(
                "parentId",
                "parentId",
                reader,
            ),
            templateStyle = templateStyle ?: throw Util.missingProperty(
                "templateStyle",
                "style",
                reader,
            ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: TemplateBeforeV2_6_0?,
    ) {
        // A null value throws here; null values are only written when the adapter is wrapped with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("parentId")
        intAdapter.toJson(
            writer,
            value.parentId,
        )
        writer.name("style")
        templateStyleAdapter.toJson(
            writer,
            value.templateStyle,
        )
        writer.endObject()
    }

    override fun toString(): String =
        StringBuilder(42).append("GeneratedJsonAdapter(TemplateBeforeV2_6_0)").toString()
}
