/*
 * Converts a Clip to and from a JSON object with five required keys, handing each value to an
 * adapter that Moshi supplies. fromJson reads the keys in any order into nullable locals and
 * builds the Clip only after the object closes, so a missing key fails at that point. toJson
 * writes the same five keys in one fixed order.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ClipJsonAdapter(moshi: Moshi) : JsonAdapter<Clip>() {
    /**
     * Indexes returned by selectName follow this order, so the when branches in fromJson must be
     * renumbered if a name is inserted or moved.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uuid", "pts", "duration", "transformId", "createdTime")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "uuid")
    /**
     * pts, duration and createdTime all share this primitive long adapter.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "pts")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "transformId")

    override fun fromJson(reader: JsonReader): Clip {
        var uuid: String? = null
        var pts: Long? = null
        var duration: Long? = null
        var transformId: Int? = null
        var createdTime: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped, and a repeated key overwrites the earlier value. A JSON
            // null for any known key throws at once.
            when (reader.selectName(options)) {
                0 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid", reader)
                1 -> pts = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pts", "pts", reader)
                2 -> duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration", reader)
                3 -> transformId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transformId", "transformId", reader)
                4 -> createdTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdTime", "createdTime", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // Any of the five keys that never appeared throws here. Arguments are evaluated in order,
        // so the error names the first missing key in uuid-to-createdTime order.
        return Clip(
            uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
            pts = pts ?: throw Util.missingProperty("pts", "pts", reader),
            duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
            transformId = transformId ?: throw Util.missingProperty("transformId", "transformId", reader),
            createdTime = createdTime ?: throw Util.missingProperty("createdTime", "createdTime", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Clip?) {
        // A null Clip is refused rather than written as JSON null; callers that need JSON null use
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)
        writer.name("pts")
        longAdapter.toJson(writer, value.pts)
        writer.name("duration")
        longAdapter.toJson(writer, value.duration)
        writer.name("transformId")
        intAdapter.toJson(writer, value.transformId)
        writer.name("createdTime")
        longAdapter.toJson(writer, value.createdTime)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(Clip)"
}
