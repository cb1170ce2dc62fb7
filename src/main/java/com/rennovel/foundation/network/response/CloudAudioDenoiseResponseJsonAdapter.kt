/*
 * Reads and writes CloudAudioDenoiseResponse as a JSON object holding a single task_id string,
 * using Moshi. fromJson scans the keys, keeps task_id, and skips any other key together with its
 * value. It then requires task_id before building the object. toJson writes that one key back.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class CloudAudioDenoiseResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CloudAudioDenoiseResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("task_id")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "taskId")

  override fun fromJson(reader: JsonReader): CloudAudioDenoiseResponse {
    var taskId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for task_id fails here, and an absent key fails later at construction.
        // Both cases raise an error that names taskId and task_id.
        0 -> taskId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("taskId",
            "task_id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CloudAudioDenoiseResponse(
        taskId = taskId ?: throw Util.missingProperty("taskId", "task_id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CloudAudioDenoiseResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("task_id")
    stringAdapter.toJson(writer, value.taskId)
    writer.endObject()
  }

  override fun toString(): String = StringBuilder(47).append("GeneratedJsonAdapter(CloudAudioDenoiseResponse)").toString()
}
