/*
 * Reads and writes LocalFileName as a JSON object with the keys platform and filename, using one
 * shared string adapter. fromJson buffers both values, skips unknown keys, and builds the object
 * only after the whole JSON object has been read.
 */
package com.rennovel.foundation.network.response.cloudspace

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class LocalFileNameJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LocalFileName>() {
  private val options: JsonReader.Options = JsonReader.Options.of("platform", "filename")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "platform")

  /**
   * Both keys are required. A null value fails through unexpectedNull, and a missing key fails
   * after endObject through missingProperty. For example, {"platform":"x"} reports
   * fileName/filename as missing.
   */
  public override fun fromJson(reader: JsonReader): LocalFileName {
    var platform: String? = null
    var fileName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> platform = stringAdapter.fromJson(reader) ?: throw unexpectedNull("platform",
            "platform", reader)

        1 -> fileName = stringAdapter.fromJson(reader) ?: throw unexpectedNull("fileName",
            "filename", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LocalFileName(
        platform = platform ?: throw missingProperty("platform", "platform", reader),
        fileName = fileName ?: throw missingProperty("fileName", "filename", reader),
    )
  }

  /**
   * A null argument throws. Otherwise both keys are always written, platform first.
   */
  public override fun toJson(writer: JsonWriter, value_: LocalFileName?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("platform")
    stringAdapter.toJson(writer, value_.platform)
    writer.name("filename")
    stringAdapter.toJson(writer, value_.fileName)
    writer.endObject()
  }

  /**
   * 35 = 21 for "GeneratedJsonAdapter(" + 13 for "LocalFileName" + 1 for ")".
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("LocalFileName").append(')') }
}
