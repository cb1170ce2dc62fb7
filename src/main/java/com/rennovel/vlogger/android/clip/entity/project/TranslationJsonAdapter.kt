/*
 * Reads and writes Translation as a JSON object with the numeric keys x and y. fromJson accepts
 * them in any order, skips other keys, and throws if either is missing or null. toJson always
 * writes x, then y.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TranslationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Translation>() {
    private val options: JsonReader.Options = JsonReader.Options.of("x", "y")

    /**
     * One Float adapter serves both x and y; JSON numbers with more precision than a Float can
     * hold are rounded.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "x")

    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("Translation").append(')') }

    override fun fromJson(reader: JsonReader): Translation {
        var localX: Float? = null
        var localY: Float? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    localX = floatAdapter.fromJson(reader)
                    if (localX == null) throw Util.unexpectedNull("x", "x", reader)
                }
                1 -> {
                    localY = floatAdapter.fromJson(reader)
                    if (localY == null) throw Util.unexpectedNull("y", "y", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"y": 2} fails here naming x, since x is checked first, while {"x": 1, "y": 2,
        // "z": 3} yields Translation(1.0, 2.0).
        return Translation(
                x = localX ?: throw Util.missingProperty("x", "x", reader),
                y = localY ?: throw Util.missingProperty("y", "y", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Translation?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("x")
        floatAdapter.toJson(writer, value.x)
        writer.name("y")
        floatAdapter.toJson(writer, value.y)
        writer.endObject()
    }
}
