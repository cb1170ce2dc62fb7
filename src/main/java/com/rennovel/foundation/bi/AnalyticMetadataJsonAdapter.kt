/*
 * Moshi adapter for AnalyticMetadata: it reads an object whose only known key is index, skipping
 * any other key, and writes it back as a single index entry.
 */
package com.rennovel.foundation.bi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AnalyticMetadataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AnalyticMetadata>() {
  private val options: JsonReader.Options = JsonReader.Options.of("index")

  private val metadataAdapter: JsonAdapter<AnalyticMetadata.Metadata> = moshi.adapter(
      AnalyticMetadata.Metadata::class.java, emptySet(), "index")

  public override fun fromJson(reader: JsonReader): AnalyticMetadata {
    var index: AnalyticMetadata.Metadata? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> index = metadataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index",
            "index", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing index key throws here, and an explicit null already threw inside the loop, so the
    // result never holds a null index.
    val result = AnalyticMetadata(
      index = index ?: throw Util.missingProperty("index", "index", reader),
    )
    return result
  }

  public override fun toJson(writer: JsonWriter, value: AnalyticMetadata?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("index")
    metadataAdapter.toJson(writer, value.index)
    writer.endObject()
  }

  /**
   * Capacity 38 is the exact output length: 21 characters of prefix, 16 of the class name and one
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("AnalyticMetadata").append(')') }

  }
