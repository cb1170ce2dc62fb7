/*
 * Reads and writes an Attribution as a JSON object whose keys media_source and campaign_id map to
 * mediaSource and campaignId. Both keys go through one shared String adapter. On reading, a JSON
 * null for either key fails at once, and a key that is left out fails only after the object
 * closes.
 */
package com.rennovel.foundation.bi

import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

internal class AttributionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Attribution>() {
  /**
   * Key order here fixes the indexes that selectName returns in fromJson: 0 is media_source and 1
   * is campaign_id.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("media_source", "campaign_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
      String::class.java,
      emptySet(),
      "mediaSource")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("Attribution").append(')') }

  override fun fromJson(reader: JsonReader): Attribution {
    var mediaSource: String? = null
    var campaignId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> mediaSource = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "mediaSource", "media_source", reader)
        1 -> campaignId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "campaignId", "campaign_id", reader)
        -1 -> {
          // Unknown keys are dropped, name and value alike, so extra fields from the other side do
          // not break reading.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Attribution(
        mediaSource = mediaSource ?: throw Util.missingProperty("mediaSource",
            "media_source", reader),
        campaignId = campaignId ?: throw Util.missingProperty("campaignId",
            "campaign_id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Attribution?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("media_source")
    stringAdapter.toJson(writer, value.mediaSource)
    writer.name("campaign_id")
    stringAdapter.toJson(writer, value.campaignId)
    writer.endObject()
  }
}
