/*
 * Converts Template to and from a JSON object with the keys "parentId" and "style" using Moshi.
 * Each value is handled by an adapter taken from the Moshi instance at construction. fromJson
 * gathers both values and skips unknown keys, then builds the Template only after endObject, so
 * both keys must be present and non-null. toJson writes the same two keys in a fixed order.
 */
package com.rennovel.clip.entity.project

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TemplateJsonAdapter  constructor(
  moshi: Moshi,
) : JsonAdapter<Template>() {
  /**
   * The index of each name here must match the when branches in fromJson: 0 is parentId and 1 is
   * style.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("parentId", "style")

  private val parentIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "parentId")

  private val templateStyleAdapter: JsonAdapter<TemplateStyle> =
      moshi.adapter(TemplateStyle::class.java, emptySet(), "templateStyle")

  override fun toString(): String = "GeneratedJsonAdapter(Template)"

  override fun fromJson(reader: JsonReader): Template {
    reader.beginObject()
    var parentId: Int? = null
    var style: TemplateStyle? = null
    while (reader.hasNext()) {
      // selectName returns -1 for any name not in options, and that case falls to the else branch.
      // A repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> parentId = parentIdAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("parentId", "parentId", reader)
        1 -> style = templateStyleAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("templateStyle", "style", reader)
        else -> {
          // The name and then its value are discarded, so {"parentId":3,"extra":1,"style":{...}}
          // reads as if "extra" were absent.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared throws missingProperty here, while an explicit JSON null has
    // already thrown unexpectedNull inside the loop.
    return Template(
        parentId = parentId ?: throw Util.missingProperty("parentId", "parentId", reader),
        templateStyle = style ?: throw Util.missingProperty("templateStyle", "style", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Template?) {
    // Callers needing null support must wrap the adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("parentId")
    parentIdAdapter.toJson(writer, value_.parentId)
    writer.name("style")
    templateStyleAdapter.toJson(writer, value_.templateStyle)
    writer.endObject()
  }
}
