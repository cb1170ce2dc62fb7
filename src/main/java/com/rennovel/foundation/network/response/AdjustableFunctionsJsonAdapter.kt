/*
 * Maps AdjustableFunctions to and from a JSON object with two boolean keys, each defaulting to
 * true when absent. fromJson reads each present key with the primitive Boolean adapter, throws on
 * an explicit null, and clears that key's bit in mask0. If both keys were read, the primary
 * constructor runs. Otherwise a cached reflective constructor receives the mask so Kotlin applies
 * the declared defaults to the missing keys. toJson always writes both keys.
 */
package com.rennovel.foundation.network.response

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull

class AdjustableFunctionsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AdjustableFunctions>() {
  private val options: Options =
      Options.of("enabled_questionnaire_floating_window", "enabled_scoring_rating_dialog")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(),
      "enabledQuestionnaireFloatingWindow")

  @Volatile
  private var constructorRef: Constructor<AdjustableFunctions>? = null

  /**
   * 41 is the built length: 21 prefix characters, 19 for the class name and one parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("AdjustableFunctions").append(')')
  }

  override fun fromJson(reader: JsonReader): AdjustableFunctions {
    // When a key is absent, this false is still passed to the reflective constructor, but its mask
    // bit stays set, so the declared default true is used instead.
    var enabledQuestionnaireFloatingWindow: Boolean? = false
    var enabledScoringRatingDialog: Boolean? = false
    // Example: if only enabled_scoring_rating_dialog is present, -1 and ~2 gives -3, so bit 0
    // stays set and the floating-window flag becomes true.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          enabledQuestionnaireFloatingWindow = booleanAdapter.fromJson(reader) ?:
              throw unexpectedNull("enabledQuestionnaireFloatingWindow",
              "enabled_questionnaire_floating_window", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          enabledScoringRatingDialog = booleanAdapter.fromJson(reader) ?:
              throw unexpectedNull("enabledScoringRatingDialog", "enabled_scoring_rating_dialog",
              reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reading both keys gives -1 and ~1 and ~2 = -4, which equals ~3; both locals then hold
    // non-null values, so the casts below cannot fail.
    if (mask0 == 3.inv()) {
      return AdjustableFunctions(
          enabledQuestionnaireFloatingWindow = enabledQuestionnaireFloatingWindow as Boolean,
          enabledScoringRatingDialog = enabledScoringRatingDialog as Boolean
      )
    } else {
      // The parameter types must match the constructor exactly: two primitive booleans, the Int
      // mask and the marker type. The result is cached for later calls.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = constructorRef ?:
          AdjustableFunctions::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      return localConstructor.newInstance(
          enabledQuestionnaireFloatingWindow,
          enabledScoringRatingDialog,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: AdjustableFunctions?) {
    // Null is rejected, so callers that may pass null must go through nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enabled_questionnaire_floating_window")
    booleanAdapter.toJson(writer, value.enabledQuestionnaireFloatingWindow)
    writer.name("enabled_scoring_rating_dialog")
    booleanAdapter.toJson(writer, value.enabledScoringRatingDialog)
    writer.endObject()
  }
}
