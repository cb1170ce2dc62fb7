package com.rennovel.foundation.network.response

import unnamed.ArmStateHolder
import unnamed.Helpers
import unnamed.JsonReader
import unnamed.Moshi
import unnamed.PreferenceEditor
import unnamed.PreferenceKey3
import unnamed.TypeResolver

class CloudAudioDenoiseResponseJsonAdapter(
  moshi: Moshi,
) : PreferenceEditor<CloudAudioDenoiseResponse>() {
  /**
   * Only task_id is recognized. selectName gives 0 for it and -1 for any other key.
   */
  private val options: ArmStateHolder = ArmStateHolder.of("task_id")

  private val stringAdapter: PreferenceEditor<String> =
      Helpers.requireAdapter(moshi, String::class.java, "taskId", "adapter(...)")

  override fun fromJson(reader: JsonReader): CloudAudioDenoiseResponse {
    var taskId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> taskId = stringAdapter.fromJson(reader) ?: throw TypeResolver.unexpectedNull("taskId",
            "task_id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value is skipped too, so the next selectName starts at a name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent task_id throws here. An explicit null has already thrown inside the loop.
    return CloudAudioDenoiseResponse(
        taskId = taskId ?: throw TypeResolver.missingProperty("taskId", "task_id", reader)
    )
  }

  override fun toJson(writer: PreferenceKey3, value: CloudAudioDenoiseResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("task_id")
    stringAdapter.toJson(writer, value.taskId)
    writer.endObject()
  }

  /**
   * 47 is the exact length of the literal.
   */
  override fun toString(): String = Helpers.newStringFromCapacity(47, "GeneratedJsonAdapter(CloudAudioDenoiseResponse)", "toString(...)")
}
