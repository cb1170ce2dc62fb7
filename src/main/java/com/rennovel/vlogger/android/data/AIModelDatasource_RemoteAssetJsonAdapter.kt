/*
 * Converts the JSON object with keys asset_path, asset_sha and asset_size to a RemoteAsset and
 * back. While reading, a bit mask records which keys appeared. When all three are present the
 * plain constructor is called; otherwise a reflective constructor that fills the data class
 * defaults is looked up once and cached.
 */
package com.rennovel.vlogger.android.data

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

public class AIModelDatasource_RemoteAssetJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AIModelDatasource.RemoteAsset>() {
  /**
   * Key order gives selectName's results 0, 1 and 2, matched by the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("asset_path", "asset_sha", "asset_size")

  private val assetPathAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "assetPath")

  private val sizeAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(),
      "size")

  @Volatile
  private var cachedConstructor: Constructor<AIModelDatasource.RemoteAsset>? = null

  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter")
      append('(')
      append("AIModelDatasource.RemoteAsset")
      append(')')
    }

  public override fun fromJson(reader: JsonReader): AIModelDatasource.RemoteAsset {
    var assetPath: String? = null
    var assetSha: String? = null
    var size: Long? = null
    // Every bit starts set; reading asset_path clears bit 0, asset_sha bit 1 and asset_size bit 2.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
      // An explicit JSON null here throws even though the field has a default; only an absent key
      // gets the default.
      assetPath = assetPathAdapter.fromJson(reader) ?: throw Util.unexpectedNull("assetPath", "asset_path", reader)

          mask0 = mask0 and 0xFFFFFFFE.toInt()
        }
        1 -> {
      assetSha = assetPathAdapter.fromJson(reader) ?: throw Util.unexpectedNull("assetSha", "asset_sha", reader)

          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
        2 -> {
          size = sizeAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFF8 means all three low bits were cleared, so every field was read and the non-null
    // assertions hold.
    return if (mask0 == 0xFFFFFFF8.toInt()) {
        AIModelDatasource.RemoteAsset(
            size = size,
            assetPath = assetPath!!,
            assetSha = assetSha!!,
        )
      } else {
      // Set bits tell this constructor which parameters take defaults: with only asset_path read
      // the mask is 0xFFFFFFFE, so assetSha becomes an empty string and size null.
      val localConstructor: Constructor<AIModelDatasource.RemoteAsset> = this.cachedConstructor ?:
          AIModelDatasource.RemoteAsset::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Long::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.cachedConstructor = it }
      localConstructor.newInstance(assetPath, assetSha, size, mask0, null)
      }
  }

  public override fun toJson(writer: JsonWriter, value_: AIModelDatasource.RemoteAsset?): Unit {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
    writer.beginObject()
    writer.name("asset_path")
    assetPathAdapter.toJson(writer, value_.assetPath)
    writer.name("asset_sha")
    assetPathAdapter.toJson(writer, value_.assetSha)
    writer.name("asset_size")
    sizeAdapter.toJson(writer, value_.size)
    writer.endObject()
  }
}
