/*
 * Reads and writes CrashGuide as a flat JSON object. Three shared adapters handle the fields: one
 * rejects nulls for the required strings, one accepts null for imageRelativePath, and one handles
 * isValid. Reading collects each value into a nullable local, skips unknown keys and keeps the
 * last value of a repeated key. It then builds the object, throwing missingProperty for any
 * required key that never appeared. Writing always emits all six keys, including imageRelativePath
 * when it is null.
 */
package com.rennovel.safemode.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util

class CrashGuideJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CrashGuide>() {
  /**
   * The order sets the indexes 0 to 5 used by the when branches below.
   */
  private val options: Options = Options.of("title", "content",
      "actionLink", "buttonTitle", "imageRelativePath", "isValid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
      String::class.java,
      emptySet(),
      "title")

  /**
   * Kept apart from stringAdapter so that a JSON null for imageRelativePath is stored, not
   * rejected.
   */
  private val nullableStringAdapter: JsonAdapter<String?>
      = moshi.adapter(String::class.java, emptySet(), "imageRelativePath")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
      Boolean::class.java,
      emptySet(),
      "isValid")

  override fun toString(): String = StringBuilder(32).append(
      "GeneratedJsonAdapter(CrashGuide)").toString()

  override fun fromJson(reader: JsonReader): CrashGuide {
    // null here means the key was not seen; the required fields are checked only after endObject.
    var title: String? = null
    var content: String? = null
    var actionLink: String? = null
    var buttonTitle: String? = null
    var imageRelativePath: String? = null
    var isValid: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
        }
        1 -> {
          content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content",
              reader)
        }
        2 -> {
          actionLink = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actionLink",
              "actionLink", reader)
        }
        3 -> {
          buttonTitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buttonTitle",
              "buttonTitle", reader)
        }
        4 -> {
          // There is no null check, so both an explicit null and an absent key leave the field
          // null. For example, an object with title, content, actionLink, buttonTitle and isValid
          // true, but no image key, still builds a valid CrashGuide.
          imageRelativePath = nullableStringAdapter.fromJson(reader)
        }
        5 -> {
          // A JSON null for isValid throws unexpectedNull, while a missing isValid throws
          // missingProperty after the loop.
          isValid = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isValid", "isValid",
              reader)
        }
      }
    }
    reader.endObject()
    // The checks run in argument order, so with several keys missing, the first missing one in
    // this list is reported.
    return CrashGuide(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        content = content ?: throw Util.missingProperty("content", "content", reader),
        actionLink = actionLink ?: throw Util.missingProperty("actionLink", "actionLink", reader),
        buttonTitle = buttonTitle ?: throw Util.missingProperty("buttonTitle", "buttonTitle", reader),
        imageRelativePath = imageRelativePath,
        isValid = isValid ?: throw Util.missingProperty("isValid", "isValid", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CrashGuide?) {
    // Nullable writes need the nullSafe wrapper.
    value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("content")
    stringAdapter.toJson(writer, value.content)
    writer.name("actionLink")
    stringAdapter.toJson(writer, value.actionLink)
    writer.name("buttonTitle")
    stringAdapter.toJson(writer, value.buttonTitle)
    writer.name("imageRelativePath")
    nullableStringAdapter.toJson(writer, value.imageRelativePath)
    writer.name("isValid")
    booleanAdapter.toJson(writer, value.isValid)
    writer.endObject()
  }
}
