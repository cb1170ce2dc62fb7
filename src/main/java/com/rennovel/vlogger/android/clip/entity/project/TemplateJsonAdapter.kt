/*
 * Reads and writes a Template as a JSON object with the keys "parentId" and "style", handing each
 * value to an Int or TemplateStyle adapter taken from the Moshi instance passed in. Reading
 * accepts the keys in any order and skips unknown ones, but fails on a JSON null or a missing key.
 * Writing always emits both keys, parentId first.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util

internal class TemplateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Template>() {
    /**
     * The position of each name here is what selectName returns below, so 0 means parentId and 1
     * means style, and -1 means any other key; reordering this list would swap the two branches.
     */
    private val options: Options = Options.of("parentId", "style")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "parentId")

    private val templateStyleAdapter: JsonAdapter<TemplateStyle> =
        moshi.adapter(TemplateStyle::class.java, emptySet(), "templateStyle")

    override fun fromJson(reader: JsonReader): Template {
        reader.beginObject()
        var parentId: Int? = null
        var style: TemplateStyle? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    parentId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "parentId", "parentId", reader
                    )
                }
                1 -> {
                    style = templateStyleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "templateStyle", "style", reader
                    )
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // A repeated key keeps the last value read. A key absent from the object throws here,
        // after endObject, naming both the property and its JSON key.
        return Template(
            parentId = parentId ?: throw Util.missingProperty("parentId", "parentId", reader),
            templateStyle = style ?: throw Util.missingProperty("templateStyle", "style", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Template?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("parentId")
        intAdapter.toJson(writer, value_.parentId)
        writer.name("style")
        templateStyleAdapter.toJson(writer, value_.templateStyle)
        writer.endObject()
    }

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Template").append(')')
    }
}
