/*
 * Reads and writes AttestRequest as a JSON object with the string keys token and device_id. While
 * reading, an explicit null for either key throws unexpectedNull at once. A key that never appears
 * throws missingProperty only after the object is closed. Unknown keys are skipped, and a repeated
 * key keeps its last value. Writing always emits both keys in the same order.
 */
package com.rennovel.safemode.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [AttestRequest].
 */
class AttestRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AttestRequest>() {
  /**
   * Index 0 is token and index 1 is device_id, matching the when branches below.
   */
  private val options: Options = Options.of("token", "device_id")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
      String::class.java,
      emptySet(),
      "token")
  public override fun toString(): String = StringBuilder(35).append("GeneratedJsonAdapter(AttestRequest)").toString()
  override fun fromJson(reader: JsonReader): AttestRequest {
    var token: String? = null
    var payload: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
              reader)
        }
        // Errors name both the Kotlin property payload and the JSON key device_id.
        1 -> payload = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payload", "device_id", reader)
      }
    }
    reader.endObject()
    // Both properties are required, so the object is built only when both keys were read.
    return AttestRequest(
        token = token ?: throw Util.missingProperty("token", "token", reader),
        payload = payload ?: throw Util.missingProperty("payload", "device_id", reader)
    )
  }
  override fun toJson(writer: JsonWriter, value: AttestRequest?) {
    // Nullable writes need the nullSafe wrapper.
    value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("token")
    stringAdapter.toJson(writer, value.token)
    writer.name("device_id")
    stringAdapter.toJson(writer, value.payload)
    writer.endObject()
  }
}
