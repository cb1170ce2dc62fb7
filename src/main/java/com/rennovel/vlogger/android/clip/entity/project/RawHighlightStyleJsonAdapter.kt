/*
 * Reads and writes RawHighlightStyle as a JSON object with wordColor, wordColorEnabled and
 * superSizeEnabled, reusing one String adapter and one Boolean adapter. All three fields are
 * required when reading: an explicit null throws inside the loop, and an absent name throws after
 * endObject, so this adapter never falls back to RawHighlightStyle.DEFAULT.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class RawHighlightStyleJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RawHighlightStyle>() {
  /**
   * The case numbers in fromJson follow this order: 0 is wordColor, 1 is wordColorEnabled and 2 is
   * superSizeEnabled.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("wordColor", "wordColorEnabled",
      "superSizeEnabled")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "wordColor")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "wordColorEnabled")

  override fun fromJson(reader: JsonReader): RawHighlightStyle {
    var wordColor: String? = null
    var wordColorEnabled: Boolean? = null
    var superSizeEnabled: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Names not in options return -1 and are skipped along with their value, so extra keys are
      // tolerated; a repeated known key keeps its last value.
      when (reader.selectName(options)) {
        0 -> wordColor = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("wordColor", "wordColor", reader)
        1 -> wordColorEnabled = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("wordColorEnabled", "wordColorEnabled", reader)
        2 -> superSizeEnabled = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("superSizeEnabled", "superSizeEnabled", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Arguments are checked in order, so if several fields are missing, the error names the first
    // absent one, starting from wordColor.
    return RawHighlightStyle(
        wordColor = wordColor ?:
            throw Util.missingProperty("wordColor", "wordColor", reader),
        wordColorEnabled = wordColorEnabled ?:
            throw Util.missingProperty("wordColorEnabled", "wordColorEnabled", reader),
        superSizeEnabled = superSizeEnabled ?:
            throw Util.missingProperty("superSizeEnabled", "superSizeEnabled", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RawHighlightStyle?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("wordColor")
    stringAdapter.toJson(writer, value.wordColor)
    writer.name("wordColorEnabled")
    booleanAdapter.toJson(writer, value.wordColorEnabled)
    writer.name("superSizeEnabled")
    booleanAdapter.toJson(writer, value.superSizeEnabled)
    writer.endObject()
  }

  /**
   * The capacity of 39 equals the length of "GeneratedJsonAdapter(RawHighlightStyle)" (21 + 17 +
   * 1).
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("RawHighlightStyle").append(')') }
}
