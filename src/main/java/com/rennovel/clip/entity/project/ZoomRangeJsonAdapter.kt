package com.rennovel.clip.entity.project

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ZoomRangeJsonAdapter(moshi: Moshi) : JsonAdapter<ZoomRange>() {
    /**
     * Index 0 maps to text and 1 to zoomLevel in read.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("text", "zoomLevel")

    private val textAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "text")

    private val zoomLevelAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "zoomLevel")

    override fun fromJson(reader: JsonReader): ZoomRange {
        var text: String? = null
        var zoomLevel: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Null values throw immediately rather than being stored.
                0 -> text = textAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
                1 -> zoomLevel = zoomLevelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zoomLevel", "zoomLevel", reader)
            }
        }
        reader.endObject()
        // A missing key is only detected here, after the whole object has been consumed.
        return ZoomRange(
            text ?: throw Util.missingProperty("text", "text", reader),
            zoomLevel ?: throw Util.missingProperty("zoomLevel", "zoomLevel", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ZoomRange?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in the same order as options.
        writer.name("text")
        textAdapter.toJson(writer, value.text)
        writer.name("zoomLevel")
        zoomLevelAdapter.toJson(writer, value.zoomLevel)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ZoomRange)"
}
