/*
 * Converts Clip values to and from a JSON object with five required fields, using one adapter from
 * the Moshi instance for each value type. Reading matches each name against the options table,
 * stores the decoded value, and builds the Clip only after all five have been found. Writing
 * always emits the five fields in a fixed order.
 */
package com.rennovel.vlogger.android.entity.project

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ClipJsonAdapter(moshi: Moshi) : JsonAdapter<Clip>() {
    /**
     * The order here matters because selectName returns the matched name's index, and the when
     * branches 0 to 4 in fromJson depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "uuid", "pts", "duration", "transformId", "createdTime",
    )
    private val uuidAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "uuid")
    /**
     * This Long adapter also reads and writes duration and createdTime, because all three are Long
     * values.
     */
    private val ptsAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "pts")
    private val transformIdAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "transformId")

    override fun toString(): String = "GeneratedJsonAdapter(Clip)"

    override fun fromJson(reader: JsonReader): Clip {
        var _reader = reader
        var uuid: String? = null
        var pts: Long? = null
        var duration: Long? = null
        var transformId: Int? = null
        var createdTime: Long? = null
        _reader.beginObject()
        while (_reader.hasNext()) {
            // An unknown name gives -1, and it is skipped along with its value. If a name appears
            // twice, the later value overwrites the earlier one.
            when (_reader.selectName(options)) {
                // An explicit JSON null throws at once; it is not treated as an absent field.
                0 -> uuid = uuidAdapter.fromJson(_reader)
                        ?: throw Util.unexpectedNull("uuid", "uuid", _reader)
                1 -> pts = ptsAdapter.fromJson(_reader)
                        ?: throw Util.unexpectedNull("pts", "pts", _reader)
                2 -> duration = ptsAdapter.fromJson(_reader)
                        ?: throw Util.unexpectedNull("duration", "duration", _reader)
                3 -> transformId = transformIdAdapter.fromJson(_reader)
                        ?: throw Util.unexpectedNull("transformId", "transformId", _reader)
                4 -> createdTime = ptsAdapter.fromJson(_reader)
                        ?: throw Util.unexpectedNull("createdTime", "createdTime", _reader)
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // No field has a default, so any field missing from the object fails the whole read with
        // an error naming that field.
        return Clip(
            uuid ?: throw Util.missingProperty("uuid", "uuid", _reader),
            pts ?: throw Util.missingProperty("pts", "pts", _reader),
            duration ?: throw Util.missingProperty("duration", "duration", _reader),
            transformId ?: throw Util.missingProperty("transformId", "transformId", _reader),
            createdTime ?: throw Util.missingProperty("createdTime", "createdTime", _reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Clip?) {
        // A null Clip is rejected, so writing null needs the nullSafe wrapper.
        var value_ = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("uuid")
        uuidAdapter.toJson(writer, value_.uuid)
        writer.name("pts")
        ptsAdapter.toJson(writer, value_.pts)
        writer.name("duration")
        ptsAdapter.toJson(writer, value_.duration)
        writer.name("transformId")
        transformIdAdapter.toJson(writer, value_.transformId)
        writer.name("createdTime")
        ptsAdapter.toJson(writer, value_.createdTime)
        writer.endObject()
    }

  }
