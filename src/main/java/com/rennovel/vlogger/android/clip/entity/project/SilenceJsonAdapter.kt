/*
 * Reads and writes Silence as a JSON object with the keys pts and duration. fromJson loops over
 * the names, skips any it does not know, and reads both values through one shared Long adapter. It
 * builds the object after the closing brace. Both fields are required and neither may be null;
 * Silence has no defaults, so no mask or cached constructor is needed. toJson rejects a null
 * Silence and writes both keys in order.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class SilenceJsonAdapter(moshi: Moshi) : JsonAdapter<Silence>() {

    private val longAdapter: JsonAdapter<Long>
    private val options: JsonReader.Options = JsonReader.Options.of("pts", "duration")

    init {
        val rawType = Long::class.javaPrimitiveType
        val emptySet = emptySet<Annotation>()
        longAdapter = moshi.adapter(rawType!!, emptySet, "pts")
    }

    override fun fromJson(reader: JsonReader): Silence {
        reader.beginObject()
        var pts: Long? = null
        var duration: Long? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    pts = longAdapter.fromJson(reader)
                    // An explicit JSON null fails here with the reader's path, before the
                    // missing-field check runs.
                    if (pts == null) {
                        throw Util.unexpectedNull("pts", "pts", reader)
                    }
                }
                1 -> {
                    duration = longAdapter.fromJson(reader)
                    if (duration == null) {
                        throw Util.unexpectedNull("duration", "duration", reader)
                    }
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its variable null and fails here; if both keys are
        // absent, pts is reported first.
        return Silence(
            pts = pts ?: throw Util.missingProperty("pts", "pts", reader),
            duration = duration ?: throw Util.missingProperty("duration", "duration", reader)
        )
    }

    override fun toJson(writer: JsonWriter, silence: Silence?) {
        silence ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("pts")
        longAdapter.toJson(writer, silence.pts)
        writer.name("duration")
        longAdapter.toJson(writer, silence.duration)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Silence)"
    }
}
