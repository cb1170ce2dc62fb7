/*
 * Converts ZoomRange to and from a JSON object with keys text and zoomLevel. fromJson collects
 * both values, skipping unknown keys, and then requires each to be present. toJson writes both in
 * a fixed order, text first.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ZoomRangeJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ZoomRange>() {
  private val options: JsonReader.Options = JsonReader.Options.of("text", "zoomLevel")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java,
      emptySet(), "text")

  /**
   * The adapter uses the primitive int type, and the nullable local in fromJson records whether
   * the key was seen at all.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType
      !!, emptySet(), "zoomLevel")

  override fun fromJson(reader: JsonReader): ZoomRange {
    var text: String? = null
    var zoomLevel: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails here with a JsonDataException, while an absent key fails later,
        // at construction.
        0 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)

        1 -> zoomLevel = intAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("zoomLevel", "zoomLevel", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys may come in any order, so the required checks wait until the object has been fully
    // read; for example, {"zoomLevel":2} fails because text is missing.
    return ZoomRange(
        text = text ?: throw Util.missingProperty("text", "text", reader),
        zoomLevel = zoomLevel ?: throw Util.missingProperty("zoomLevel", "zoomLevel", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ZoomRange?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text")
    stringAdapter.toJson(writer, value.text)
    writer.name("zoomLevel")
    intAdapter.toJson(writer, value.zoomLevel)
    writer.endObject()
  }

  /**
   * 31 is the length of GeneratedJsonAdapter(ZoomRange): 21 + 9 + 1 characters.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ZoomRange").append(')') }
}
