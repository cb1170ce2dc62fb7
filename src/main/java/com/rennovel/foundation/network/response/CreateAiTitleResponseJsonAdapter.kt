/*
 * Serializes CreateAiTitleResponse as a JSON object containing only script_id, and parses it back
 * with Moshi. During parsing, any key other than script_id is skipped along with its value. The
 * object is constructed only after endObject, once script_id is known to be present and non-null.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class CreateAiTitleResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateAiTitleResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("script_id")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "scriptId")

  override fun fromJson(reader: JsonReader): CreateAiTitleResponse {
    var scriptId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null value throws here, while an absent key throws at construction. Both errors
        // report taskless names scriptId and script_id.
        0 -> scriptId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scriptId",
            "script_id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CreateAiTitleResponse(
        scriptId = scriptId ?: throw Util.missingProperty("scriptId", "script_id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CreateAiTitleResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("script_id")
    stringAdapter.toJson(writer, value.scriptId)
    writer.endObject()
  }

  /**
   * The capacity of 43 matches the length of the appended text.
   */
  override fun toString(): String = StringBuilder(43).append("GeneratedJsonAdapter(CreateAiTitleResponse)").toString()
}
