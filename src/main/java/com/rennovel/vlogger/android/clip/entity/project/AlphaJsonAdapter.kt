/*
 * Converts Alpha to and from a JSON object with the keys value and curve. Both fields are
 * required, so unlike the defaulting adapters it needs no bit mask or reflection and always calls
 * the constructor directly.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AlphaJsonAdapter(moshi: Moshi) : JsonAdapter<Alpha>() {
    private val options: JsonReader.Options = JsonReader.Options.of("value", "curve")

    private val valueAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.java, emptySet(), "value")

    private val curveAdapter: JsonAdapter<AnimationCurve> =
        moshi.adapter(AnimationCurve::class.java, emptySet(), "curve")

    /**
     * Capacity 27 is the exact length of GeneratedJsonAdapter(Alpha).
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Alpha").append(')') }

    override fun fromJson(reader: JsonReader): Alpha {
        // Both locals start null, and a null after the loop means the key never appeared, which
        // missingProperty reports.
        var value_: Float? = null
        var curve: AnimationCurve? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws here, before any missing-key check, and a repeated
                // key keeps the later value.
                0 -> value_ = valueAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("value__", "value", reader)
                1 -> curve = curveAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("curve", "curve", reader)
            }
        }
        reader.endObject()
        return Alpha(
            value = value_ ?: throw Util.missingProperty("value__", "value", reader),
            curve = curve ?: throw Util.missingProperty("curve", "curve", reader)
        )
    }

    /**
     * Writes both keys in a fixed order; a null Alpha throws instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: Alpha?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        valueAdapter.toJson(writer, value.value)
        writer.name("curve")
        curveAdapter.toJson(writer, value.curve)
        writer.endObject()
    }
}
