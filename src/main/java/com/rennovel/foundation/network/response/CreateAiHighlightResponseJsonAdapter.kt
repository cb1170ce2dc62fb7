/*
 * Maps CreateAiHighlightResponse to and from a JSON object with one script_id string, using Moshi.
 * fromJson consumes the whole object and skips unrecognized keys with their values, so the reader
 * ends up just past the object. It builds the response only if script_id was found.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class CreateAiHighlightResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateAiHighlightResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("script_id")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "scriptId")

  override fun fromJson(reader: JsonReader): CreateAiHighlightResponse {
    var scriptId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A script_id given as JSON null throws here. A missing script_id throws after endObject,
        // when the constructor arguments are evaluated.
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
    return CreateAiHighlightResponse(
        scriptId = scriptId ?: throw Util.missingProperty("scriptId", "script_id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CreateAiHighlightResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("script_id")
    stringAdapter.toJson(writer, value.scriptId)
    writer.endObject()
  }

  /**
   * The builder capacity of 47 equals the length of the appended text.
   */
  override fun toString(): String = StringBuilder(47).append("GeneratedJsonAdapter(CreateAiHighlightResponse)").toString()
}
