/*
 * Converts CloudAudioDenoiseStatusResponse to and from JSON with Moshi. One String adapter handles
 * status and download_url, and an int adapter handles progress. fromJson collects each known key
 * into a nullable local and skips unknown keys. Only after the object closes does it check that
 * all three keys were seen. toJson emits the three keys in the same order as the options table.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class CloudAudioDenoiseStatusResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CloudAudioDenoiseStatusResponse>() {
  /**
   * Positions 0, 1 and 2 map to the when branches in fromJson, so this table and those branches
   * must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "progress", "download_url")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "status")

  /**
   * javaPrimitiveType requests the adapter for primitive int rather than boxed Integer. The !!
   * cannot fail, because Int always has a primitive type.
   */
  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "progress")

  override fun fromJson(reader: JsonReader): CloudAudioDenoiseStatusResponse {
    var status: String? = null
    var progress: Int? = null
    var downloadUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        1 -> progress = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("progress",
            "progress", reader)
        2 -> downloadUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("downloadUrl",
            "download_url", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Arguments are checked in the order written, so when several keys are missing the error names
    // status first.
    return CloudAudioDenoiseStatusResponse(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        progress = progress ?: throw Util.missingProperty("progress", "progress", reader),
        downloadUrl = downloadUrl ?: throw Util.missingProperty("downloadUrl", "download_url", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CloudAudioDenoiseStatusResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    stringAdapter.toJson(writer, value.status)
    writer.name("progress")
    intAdapter.toJson(writer, value.progress)
    writer.name("download_url")
    stringAdapter.toJson(writer, value.downloadUrl)
    writer.endObject()
  }

  override fun toString(): String = StringBuilder(53).append("GeneratedJsonAdapter(CloudAudioDenoiseStatusResponse)").toString()
}
