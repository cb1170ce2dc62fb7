/*
 * Reads and writes ExportHistory as a JSON object whose keys "timestamp" and "timeCost" map to
 * timeInMills and generateExportFileDurationInSeconds. fromJson walks the object once, matching
 * each key against options and collecting the two Longs, then builds the value. toJson writes the
 * same two keys in the same order.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ExportHistoryJsonAdapter(moshi: Moshi) : JsonAdapter<ExportHistory>() {
  public val options: JsonReader.Options = JsonReader.Options.of("timestamp", "timeCost")
  public val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "timeInMills")
  public override fun fromJson(
    reader: JsonReader,
  ): ExportHistory {
    var timeInMills_: Long? = null
    var generateExportFileDurationInSeconds_: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for "timestamp", 1 for "timeCost" and -1 for any other key. A repeated
      // key overwrites the earlier value, and a JSON null for either key throws.
      when (reader.selectName(options)) {
        0 -> timeInMills_ = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeInMills", "timestamp", reader)
        1 -> generateExportFileDurationInSeconds_ =
                longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("generateExportFileDurationInSeconds", "timeCost",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Neither property has a default, so a missing key throws missingProperty naming both the
    // Kotlin property and its JSON key.
    var result = ExportHistory(
      timeInMills = timeInMills_ ?: throw Util.missingProperty("timeInMills", "timestamp", reader),
      generateExportFileDurationInSeconds = generateExportFileDurationInSeconds_ ?:
          throw Util.missingProperty("generateExportFileDurationInSeconds", "timeCost", reader)
    )
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: ExportHistory?) {
    // Null is refused here, so callers that need null written must wrap this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("timestamp")
    longAdapter.toJson(writer, value_.timeInMills)
    writer.name("timeCost")
    longAdapter.toJson(writer, value_.generateExportFileDurationInSeconds)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(ExportHistory)"
}
