/*
 * Converts a JSON object with a single required string member, script_id, to and from
 * CreateAiZoomResponse. fromJson matches the object's names against the options table, and toJson
 * writes the one member back under the same JSON name.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

class CreateAiZoomResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreateAiZoomResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("script_id")

    private val scriptIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "scriptId")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(")
        append("CreateAiZoomResponse")
        append(')')
    }

    override fun fromJson(reader: JsonReader): CreateAiZoomResponse {
        var scriptId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for script_id fails here, while an absent key fails later at
                    // construction. If the key is repeated, the last value wins.
                    scriptId = scriptIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scriptId", "script_id", reader)
                }
                -1 -> {
                    // Names outside the options table are consumed together with their values, so
                    // the loop can move on to the next member.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CreateAiZoomResponse(
            scriptId = scriptId ?: throw Util.missingProperty("scriptId", "script_id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CreateAiZoomResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("script_id")
        scriptIdAdapter.toJson(writer, value.scriptId)
        writer.endObject()
    }
}
