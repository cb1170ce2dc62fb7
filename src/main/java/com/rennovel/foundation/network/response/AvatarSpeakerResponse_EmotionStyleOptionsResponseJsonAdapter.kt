/*
 * Converts AvatarSpeakerResponse.EmotionStyleOptionsResponse to and from a JSON object with Moshi.
 * fromJson reads each key into a nullable local and skips keys it does not know. Once the object
 * closes, it copies only the values that were seen onto a newly constructed instance. toJson
 * always writes all three keys in the same order as the options table. One shared String adapter
 * handles all three fields, so each one is treated as a non-null string in both directions.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class AvatarSpeakerResponse_EmotionStyleOptionsResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AvatarSpeakerResponse.EmotionStyleOptionsResponse>() {
  /**
   * The index of each name here selects a branch in fromJson: 0 is display_name, 1 is
   * emotion_style and 2 is emotion_style_degree. If this table is reordered without the branches,
   * values land in the wrong field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("display_name", "emotion_style",
      "emotion_style_degree")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "displayName")

  override fun fromJson(reader: JsonReader): AvatarSpeakerResponse.EmotionStyleOptionsResponse {
    var displayName: String? = null
    var emotionStyle: String? = null
    var emotionStyleDegree: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present with a JSON null throws instead of keeping the default; only an
        // absent key keeps it. If a key repeats, the later value wins because each branch simply
        // reassigns.
        0 -> displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName", "display_name",
            reader)
        1 -> emotionStyle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("emotionStyle", "emotion_style",
            reader)
        2 -> emotionStyleDegree = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("emotionStyleDegree", "emotion_style_degree", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent properties keep the defaults of a freshly created instance.
    val result = AvatarSpeakerResponse.EmotionStyleOptionsResponse()
    result.displayName = displayName ?: result.displayName
    result.emotionStyle = emotionStyle ?: result.emotionStyle
    result.emotionStyleDegree = emotionStyleDegree ?: result.emotionStyleDegree
    return result
  }

  override fun toJson(writer: JsonWriter, value: AvatarSpeakerResponse.EmotionStyleOptionsResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("display_name")
    stringAdapter.toJson(writer, value.displayName)
    writer.name("emotion_style")
    stringAdapter.toJson(writer, value.emotionStyle)
    writer.name("emotion_style_degree")
    stringAdapter.toJson(writer, value.emotionStyleDegree)
    writer.endObject()
  }

  override fun toString(): String = StringBuilder(71).append("GeneratedJsonAdapter(AvatarSpeakerResponse.EmotionStyleOptionsResponse)").toString()
}
