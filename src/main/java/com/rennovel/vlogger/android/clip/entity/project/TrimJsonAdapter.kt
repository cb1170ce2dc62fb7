/*
 * Reads and writes Trim as a JSON object with four list-valued keys. It shares one Moshi adapter
 * between the two Long lists and one between the two Silence lists. fromJson gathers each key into
 * a nullable local and builds Trim only after the object closes, so the order of keys in the input
 * does not matter. Every key is required and may not be null.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.Types
import com.squareup.moshi.Types.newParameterizedType
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class TrimJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Trim>() {
  /**
   * The order of keys here fixes the indices that selectName returns in fromJson, so reordering it
   * means renumbering the when branches.
   */
  private val options: Options = Options.of("manuallyTrimmedPhrases", "autoTrimmedPhrases",
      "manuallyTrimmedSilences", "autoTrimmedSilences")

  /**
   * Shared by both phrase lists, so one lookup serves two properties.
   */
  private val longListAdapter: JsonAdapter<MutableList<Long>> =
      moshi.adapter<MutableList<Long>>(newParameterizedType(List::class.java,
      Long::class.javaObjectType), emptySet(), "manuallyTrimmedPhrases")

  private val silenceListAdapter: JsonAdapter<MutableList<Silence>> =
      moshi.adapter<MutableList<Silence>>(newParameterizedType(List::class.java,
      Silence::class.java), emptySet(), "manuallyTrimmedSilences")

  /**
   * A key that appears twice keeps its last value, because each branch simply reassigns its local.
   */
  override fun fromJson(reader: JsonReader): Trim {
    var manuallyTrimmedPhrases_: MutableList<Long>? = null
    var autoTrimmedPhrases_: MutableList<Long>? = null
    var manuallyTrimmedSilences_: MutableList<Silence>? = null
    var autoTrimmedSilences_: MutableList<Silence>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null fails here straight away; a key that is absent fails later, after endObject,
        // through missingProperty.
        0 -> manuallyTrimmedPhrases_ = longListAdapter.fromJson(reader) ?: throw
            unexpectedNull("manuallyTrimmedPhrases", "manuallyTrimmedPhrases", reader)
        1 -> autoTrimmedPhrases_ = longListAdapter.fromJson(reader) ?: throw
            unexpectedNull("autoTrimmedPhrases", "autoTrimmedPhrases", reader)
        2 -> manuallyTrimmedSilences_ = silenceListAdapter.fromJson(reader) ?: throw
            unexpectedNull("manuallyTrimmedSilences", "manuallyTrimmedSilences", reader)
        3 -> autoTrimmedSilences_ = silenceListAdapter.fromJson(reader) ?: throw
            unexpectedNull("autoTrimmedSilences", "autoTrimmedSilences", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A list still null here means its key never appeared; e.g. an object with only the two phrase
    // keys throws for manuallyTrimmedSilences first, since the arguments are checked in order.
    return Trim(
        manuallyTrimmedPhrases = manuallyTrimmedPhrases_ ?: throw
            missingProperty("manuallyTrimmedPhrases", "manuallyTrimmedPhrases", reader),
        autoTrimmedPhrases = autoTrimmedPhrases_ ?: throw
            missingProperty("autoTrimmedPhrases", "autoTrimmedPhrases", reader),
        manuallyTrimmedSilences = manuallyTrimmedSilences_ ?: throw
            missingProperty("manuallyTrimmedSilences", "manuallyTrimmedSilences", reader),
        autoTrimmedSilences = autoTrimmedSilences_ ?: throw
            missingProperty("autoTrimmedSilences", "autoTrimmedSilences", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Trim?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All four keys are written even when a list is empty, so the output always passes fromJson's
    // required-key checks.
    writer.beginObject()
    writer.name("manuallyTrimmedPhrases")
    longListAdapter.toJson(writer, value_.manuallyTrimmedPhrases)
    writer.name("autoTrimmedPhrases")
    longListAdapter.toJson(writer, value_.autoTrimmedPhrases)
    writer.name("manuallyTrimmedSilences")
    silenceListAdapter.toJson(writer, value_.manuallyTrimmedSilences)
    writer.name("autoTrimmedSilences")
    silenceListAdapter.toJson(writer, value_.autoTrimmedSilences)
    writer.endObject()
  }

  /**
   * A capacity of 26 is the exact length: 21 characters of "GeneratedJsonAdapter(", 4 of "Trim"
   * and 1 for ")".
   */
  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Trim").append(')') }
}
