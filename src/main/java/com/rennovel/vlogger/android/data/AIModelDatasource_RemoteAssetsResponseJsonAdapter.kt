/*
 * Converts the JSON object with base_url, asr_models, asr_scores and asr_ipas to a
 * RemoteAssetsResponse and back. base_url is required, while each list key may be absent and then
 * takes the data class default. fromJson records the list keys it saw in a bit mask. When all
 * three appear it calls the plain constructor; otherwise it passes the mask to a reflective
 * constructor that is looked up once and cached in constructorRef.
 */
package com.rennovel.vlogger.android.data

import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

public class AIModelDatasource_RemoteAssetsResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AIModelDatasource.RemoteAssetsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("base_url", "asr_models", "asr_scores",
      "asr_ipas")

  private val baseUrlAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "baseUrl")

  /**
   * One list adapter serves all three list fields, since they share the element type.
   */
  private val asrModelsAdapter: JsonAdapter<List<AIModelDatasource.RemoteAsset>> =
      moshi.adapter<List<AIModelDatasource.RemoteAsset>>(Types.newParameterizedType(List::class.java,
      AIModelDatasource.RemoteAsset::class.java), emptySet(), "asrModels")

  @Volatile
  private var constructorRef: Constructor<AIModelDatasource.RemoteAssetsResponse>? = null

  public override fun toString(): String = buildString(60) {
      append("GeneratedJsonAdapter")
      append('(')
      append("AIModelDatasource.RemoteAssetsResponse")
      append(')')
    }

  public override fun fromJson(reader: JsonReader): AIModelDatasource.RemoteAssetsResponse {
    // Bit 1 tracks asr_models, bit 2 asr_scores and bit 3 asr_ipas; bit 0 stays set because
    // base_url has no default.
    var mask0 = -1
    var baseUrl: String? = null
    var asrModels: List<AIModelDatasource.RemoteAsset>? = null
    var asrScores: List<AIModelDatasource.RemoteAsset>? = null
    var asrIpas: List<AIModelDatasource.RemoteAsset>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // baseUrl leaves the mask alone; its absence is only caught after the object ends.
        0 -> baseUrl = baseUrlAdapter.fromJson(reader) ?: throw Util.unexpectedNull("baseUrl", "base_url",
            reader)
        1 -> {
          asrModels = asrModelsAdapter.fromJson(reader)
          if (asrModels == null) {
            throw Util.unexpectedNull("asrModels", "asr_models", reader)
          }
          // An explicit null list throws above, so clearing the bit means a real list was read.
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          asrScores = asrModelsAdapter.fromJson(reader)
          if (asrScores == null) {
            throw Util.unexpectedNull("asrScores", "asr_scores", reader)
          }
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          asrIpas = asrModelsAdapter.fromJson(reader)
          if (asrIpas == null) {
            throw Util.unexpectedNull("asrIpas", "asr_ipas", reader)
          }
          mask0 = mask0 and 8.inv()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFF1 has bits 1 to 3 cleared, so every list was read and the casts below cannot fail.
    if (mask0 == 0xFFFFFFF1.toInt()) {
      // Non-null value `baseUrl` was null at `base_url`
      baseUrl ?: throw Util.missingProperty("baseUrl", "base_url", reader)
      // Non-null value `asrModels` was null at `asr_models`
      asrModels as List<AIModelDatasource.RemoteAsset>
      // Non-null value `asrScores` was null at `asr_scores`
      asrScores as List<AIModelDatasource.RemoteAsset>
      // Non-null value `asrIpas` was null at `asr_ipas`
      asrIpas as List<AIModelDatasource.RemoteAsset>
      return AIModelDatasource.RemoteAssetsResponse(baseUrl, asrModels, asrScores, asrIpas)
    } else {
      // Set bits select defaults: with only base_url and asr_models present the mask is
      // 0xFFFFFFFD, so asrScores and asrIpas get their empty-list defaults.
      @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<AIModelDatasource.RemoteAssetsResponse> = this.constructorRef
          ?: AIModelDatasource.RemoteAssetsResponse::class.java.getDeclaredConstructor(String::class.java, List::class.java,
          List::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Non-null value `baseUrl` was null at `base_url`
      baseUrl ?: throw Util.missingProperty("baseUrl", "base_url", reader)
      // The missing-property check runs before this reflective call, so a response without
      // base_url never reaches the constructor.
      return localConstructor.newInstance(baseUrl,
    asrModels,
    asrScores,
    asrIpas,
    mask0, /* DefaultConstructorMarker */ null)
    }
  }

  /**
   * Writes all four keys in fixed order, passing the three lists through the shared list adapter.
   */
  public override fun toJson(writer: JsonWriter, value_: AIModelDatasource.RemoteAssetsResponse?): Unit {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
    writer.beginObject()
    writer.name("base_url")
    baseUrlAdapter.toJson(writer, value_.baseUrl)
    writer.name("asr_models")
    asrModelsAdapter.toJson(writer, value_.asrModels)
    writer.name("asr_scores")
    asrModelsAdapter.toJson(writer, value_.asrScores)
    writer.name("asr_ipas")
    asrModelsAdapter.toJson(writer, value_.asrIpas)
    writer.endObject()
  }
}
