/*
 * Serialises CreateAiZoomRequest as a JSON object with required string keys path and language, and
 * parses it back. During reading, a JSON null fails at once. A missing key fails only after the
 * whole object is consumed. Unknown keys are dropped, and a repeated key keeps its last value.
 */
package com.rennovel.foundation.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/*
 * 🧠 AI 功能請求 JSON 轉換器
 * 
 * 💡 1. 這是 Moshi 自動產生的轉換器。
 * ⚠️ 2. 負責 CreateAiZoomRequest 物件與 { "path": "...", "language": "..." } 之間的轉換。
 */
public class CreateAiZoomRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateAiZoomRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("path", "language")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "path")

  public override fun fromJson(reader: JsonReader): CreateAiZoomRequest {
    reader.beginObject()
    var path: String? = null
    var language: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> path = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path", "path",
            reader)
        // Moshi's built-in String adapter yields null for a JSON null. The elvis turns that into
        // an unexpectedNull error naming both the Kotlin property and the JSON key.
        1 -> language = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("language",
            "language", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The presence checks run after endObject, so a missing key is reported only once the closing
    // brace has been read.
    reader.endObject()
    return CreateAiZoomRequest(
        path = path ?: throw Util.missingProperty("path", "path", reader),
        language = language ?: throw Util.missingProperty("language", "language", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CreateAiZoomRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("path")
    stringAdapter.toJson(writer, value_.path)
    writer.name("language")
    stringAdapter.toJson(writer, value_.language)
    writer.endObject()
  }

  /**
   * 41 is the length of GeneratedJsonAdapter(CreateAiZoomRequest): 21 + 19 + 1.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("CreateAiZoomRequest").append(')') }
}
