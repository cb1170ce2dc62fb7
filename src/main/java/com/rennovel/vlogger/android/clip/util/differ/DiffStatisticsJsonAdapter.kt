/*
 * Converts DiffStatistics to and from a JSON object with the keys updated_count, inserted_count
 * and deleted_count. One Int adapter reads and writes all three values. fromJson keeps each value
 * in a nullable local while it scans the object and builds the result only after the object is
 * closed. toJson writes the three keys in a fixed order.
 */
package com.rennovel.vlogger.android.clip.util.differ

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class DiffStatisticsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DiffStatistics>() {
  /**
   * The positions 0, 1 and 2 of these names are the branch numbers in fromJson's when, so
   * reordering them would store values in the wrong fields.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("updated_count", "inserted_count", "deleted_count")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "updatedCount")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("DiffStatistics").append(')')
  }

  override fun fromJson(reader: JsonReader): DiffStatistics {
      var updatedCount: Int? = null
      var insertedCount: Int? = null
      var deletedCount: Int? = null
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              // A JSON null for any known key throws at once. A repeated key overwrites the value
              // read earlier.
              0 -> updatedCount = intAdapter.fromJson(reader) ?:
                  throw unexpectedNull("updatedCount", "updated_count", reader)
              1 -> insertedCount = intAdapter.fromJson(reader) ?:
                  throw unexpectedNull("insertedCount", "inserted_count", reader)
              2 -> deletedCount = intAdapter.fromJson(reader) ?:
                  throw unexpectedNull("deletedCount", "deleted_count", reader)
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  // skipValue also skips a nested object or array, so an unknown key with a
                  // structured value does not break the scan.
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // A key absent from the input throws only after the whole object has been read. For example,
      // {"updated_count":1,"inserted_count":2} fails on deleted_count.
      return DiffStatistics(
          updatedCount = updatedCount ?: throw missingProperty("updatedCount", "updated_count", reader),
          insertedCount = insertedCount ?: throw missingProperty("insertedCount", "inserted_count", reader),
          deletedCount = deletedCount ?: throw missingProperty("deletedCount", "deleted_count", reader)
      )
  }

  override fun toJson(writer: JsonWriter, value_: DiffStatistics?) {
      // A null top-level value is rejected here. Writing a nullable value needs the nullSafe
      // wrapper named in the message.
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("updated_count")
      intAdapter.toJson(writer, value_.updatedCount)
      writer.name("inserted_count")
      intAdapter.toJson(writer, value_.insertedCount)
      writer.name("deleted_count")
      intAdapter.toJson(writer, value_.deletedCount)
      writer.endObject()
  }
}
