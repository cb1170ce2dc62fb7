/*
 * Converts CreateAiTitleRequest to and from a JSON object whose only required keys are path and
 * language, both strings. Parsing fills two nullable locals while walking the object. It turns an
 * explicit null or an absent key into a thrown Moshi error, and ignores extra keys. Writing emits
 * path, then language.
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
 * ⚠️ 2. 負責 CreateAiTitleRequest 物件與 { "path": "...", "language": "..." } 之間的轉換。
 */
public class CreateAiTitleRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateAiTitleRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("path", "language")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "path")

  public override fun fromJson(reader: JsonReader): CreateAiTitleRequest {
    reader.beginObject()
    var path: String? = null
    var language: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> path = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path", "path",
            reader)
        1 -> language = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("language",
            "language", reader)
        -1 -> {
          // A -1 match leaves the reader on the unknown name, so both the name and its value must
          // be skipped before the next hasNext/selectName pass.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CreateAiTitleRequest(
        path = path ?: throw Util.missingProperty("path", "path", reader),
        language = language ?: throw Util.missingProperty("language", "language", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CreateAiTitleRequest?) {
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
   * The capacity 42 is the exact length of GeneratedJsonAdapter(CreateAiTitleRequest): 21 + 20 + 1
   * characters.
   */
  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("CreateAiTitleRequest").append(')') }
}
