/*
 * Converts the JSON object keyed en, es and pt to a RemoteAssetsBundle and back, handing each
 * value to one shared RemoteAssetsResponse adapter. All three keys are required: the class has no
 * defaults, so no mask or reflective constructor is needed, and the constructor runs only after
 * the whole object is read.
 */
package com.rennovel.vlogger.android.data

import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

public class AIModelDatasource_RemoteAssetsBundleJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AIModelDatasource.RemoteAssetsBundle>() {
  /**
   * Index order 0, 1, 2 maps to the English, Spanish and Portuguese branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("en", "es", "pt")

  private val englishModelAdapter: JsonAdapter<AIModelDatasource.RemoteAssetsResponse> =
      moshi.adapter<AIModelDatasource.RemoteAssetsResponse>(AIModelDatasource.RemoteAssetsResponse::class.java, emptySet(),
      "englishModel")

  public override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter")
      append('(')
      append("AIModelDatasource.RemoteAssetsBundle")
      append(')')
    }

  public override fun fromJson(reader: JsonReader): AIModelDatasource.RemoteAssetsBundle {
    var englishModel: AIModelDatasource.RemoteAssetsResponse? = null
    var spanishModel: AIModelDatasource.RemoteAssetsResponse? = null
    var portugueseModel: AIModelDatasource.RemoteAssetsResponse? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
      // An explicit null for a language throws at once, before the remaining keys are read.
      englishModel = englishModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("englishModel", "en", reader)

        }
        1 -> {
      spanishModel = englishModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("spanishModel", "es", reader)

        }
        2 -> {
      portugueseModel = englishModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("portugueseModel", "pt",
          reader)

        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its variable null and throws here, naming both the property
    // and the JSON key.
    return AIModelDatasource.RemoteAssetsBundle(
        englishModel = englishModel ?: throw Util.missingProperty("englishModel", "en", reader),
        spanishModel = spanishModel ?: throw Util.missingProperty("spanishModel", "es", reader),
        portugueseModel = portugueseModel ?: throw Util.missingProperty("portugueseModel", "pt", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AIModelDatasource.RemoteAssetsBundle?): Unit {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
    writer.beginObject()
    writer.name("en")
    // Each language goes through the same adapter, so all three share one format.
    englishModelAdapter.toJson(writer, value_.englishModel)
    writer.name("es")
    englishModelAdapter.toJson(writer, value_.spanishModel)
    writer.name("pt")
    englishModelAdapter.toJson(writer, value_.portugueseModel)
    writer.endObject()
  }
}
