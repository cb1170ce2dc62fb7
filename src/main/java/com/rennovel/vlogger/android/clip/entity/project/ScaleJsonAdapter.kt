/*
 * Converts Scale to and from a JSON object with x and y floats, sharing a single Float adapter for
 * both. Both keys are required when reading and unknown keys are skipped, while writing always
 * emits x and then y.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class ScaleJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Scale>() {
  /**
   * Option index 0 is x and index 1 is y, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("x", "y")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "x")

  override fun fromJson(reader: JsonReader): Scale {
    var x: Float? = null
    var y: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> x = floatAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("x", "x", reader)
        1 -> y = floatAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("y", "y", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // x is checked before y, so JSON missing both keys reports x as the missing property.
    return Scale(
        x = x ?: throw Util.missingProperty("x", "x", reader),
        y = y ?: throw Util.missingProperty("y", "y", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Scale?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("x")
    floatAdapter.toJson(writer, value.x)
    writer.name("y")
    floatAdapter.toJson(writer, value.y)
    writer.endObject()
  }

  /**
   * The capacity of 27 equals the length of "GeneratedJsonAdapter(Scale)" (21 + 5 + 1).
   */
  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Scale").append(')') }
}
