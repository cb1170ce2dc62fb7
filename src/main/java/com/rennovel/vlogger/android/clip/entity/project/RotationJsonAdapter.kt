/*
 * Maps Rotation to and from a JSON object holding a single float, z, through Moshi's Float
 * adapter. Reading requires z: a null value throws as unexpected, an absent key throws as missing,
 * and unknown keys are skipped.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class RotationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Rotation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("z")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "z")

  override fun fromJson(reader: JsonReader): Rotation {
    var z: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If z appears more than once, the last value wins.
        0 -> z = floatAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("z", "z", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Rotation(
        z = z ?: throw Util.missingProperty("z", "z", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Rotation?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("z")
    floatAdapter.toJson(writer, value.z)
    writer.endObject()
  }

  /**
   * The capacity of 30 equals the length of "GeneratedJsonAdapter(Rotation)" (21 + 8 + 1).
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Rotation").append(')') }
}
