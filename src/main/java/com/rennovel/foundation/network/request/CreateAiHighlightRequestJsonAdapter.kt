/*
 * Converts between CreateAiHighlightRequest and a JSON object with two required string keys, path
 * and language. fromJson reads the keys in any order, keeps the last value seen for each, skips
 * unknown keys, and builds the request only after endObject, once both values are present. toJson
 * writes both keys back in a fixed order. One string adapter, fetched from the Moshi instance at
 * construction, serves both fields.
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
 * ⚠️ 2. 負責 CreateAiHighlightRequest 物件與 { "path": "...", "language": "..." } 之間的轉換。
 */
public class CreateAiHighlightRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateAiHighlightRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("path", "language")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "path")

  public override fun fromJson(reader: JsonReader): CreateAiHighlightRequest {
    reader.beginObject()
    var path: String? = null
    var language: String? = null
    while (reader.hasNext()) {
      // selectName returns 0 for path and 1 for language, following the order in options. It
      // returns -1 for any other key and leaves that key unconsumed.
      when (reader.selectName(options)) {
        0 -> path = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path", "path",
            reader)
        1 -> language = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("language",
            "language", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CreateAiHighlightRequest(
        path = path ?: throw Util.missingProperty("path", "path", reader),
        language = language ?: throw Util.missingProperty("language", "language", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CreateAiHighlightRequest?) {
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

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("CreateAiHighlightRequest").append(')') }
}
