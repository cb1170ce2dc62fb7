/*
 * Converts SoftCodecConfig to and from a JSON object with three keys. fromJson accepts the keys in
 * any order, matching each against the options table. A repeated key overwrites the earlier value,
 * and unknown keys are skipped. The object is built only after the closing brace, and it throws if
 * any field came as JSON null or never appeared. toJson always writes the three keys in a fixed
 * order and rejects a null value.
 */
package com.rennovel.transcoder.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SoftCodecConfigJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SoftCodecConfig>() {
  /**
   * Index positions here must match the when branches in fromJson: 0 is deviceName, 1 is
   * horizontalAlignment and 2 is defaultAlignment.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("deviceName",
  "horizontalAlignment", "defaultAlignment")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deviceName")

  /**
   * One Int adapter serves both alignment fields.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "horizontalAlignment")

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("SoftCodecConfig").append(')') }

  public override fun fromJson(reader: JsonReader): SoftCodecConfig {
    var deviceName: String? = null
    var horizontalAlignment: Int? = null
    var defaultAlignment: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws at once, rather than leaving the local unset until the end.
        0 -> deviceName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceName",
            "deviceName", reader)
        1 -> horizontalAlignment = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("horizontalAlignment", "horizontalAlignment", reader)
        2 -> defaultAlignment = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("defaultAlignment", "defaultAlignment", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, which raises a missing-property error here
    // instead of a null-value one.
    return SoftCodecConfig(
        deviceName = deviceName ?: throw Util.missingProperty("deviceName", "deviceName", reader),
        horizontalAlignment = horizontalAlignment ?: throw
            Util.missingProperty("horizontalAlignment", "horizontalAlignment", reader),
        defaultAlignment = defaultAlignment ?: throw
            Util.missingProperty("defaultAlignment", "defaultAlignment", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SoftCodecConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("deviceName")
    stringAdapter.toJson(writer, value_.deviceName)
    writer.name("horizontalAlignment")
    intAdapter.toJson(writer, value_.horizontalAlignment)
    writer.name("defaultAlignment")
    intAdapter.toJson(writer, value_.defaultAlignment)
    writer.endObject()
  }
}
