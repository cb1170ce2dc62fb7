/*
 * Converts VirtualBackgroundAsset to and from a JSON object with snake_case keys, using Moshi.
 * fromJson reads the object once, matches each key to its position in options, and holds the
 * values in local variables. It then builds a VirtualBackgroundAsset with its no-argument
 * constructor and copies over only what the input supplied, so any key that is absent keeps the
 * constructor's value. toJson writes all sixteen keys in a fixed order through the same per-type
 * adapters. Those adapters are looked up once from the Moshi instance passed in, and both
 * directions share them.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.unexpectedNull

public class VirtualBackgroundAssetJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VirtualBackgroundAsset>() {
  /**
   * fromJson depends on this key order, because selectName returns the position of the matched
   * key: 0 is asset_id and 15 is index. Inserting or reordering a key means renumbering the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("asset_id", "name", "host", "asset_path", "asset_name", "thumbnail", "category", "is_new", "media_type", "width", "height",
      "video_duration", "is_landscape", "thumbnail_url", "url", "index")

  /**
   * The eight required string keys, including url, share this adapter in both directions.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "isNew")

  private val typeAdapter: JsonAdapter<VirtualBackgroundAsset.Type?> = moshi.adapter<VirtualBackgroundAsset.Type?>(VirtualBackgroundAsset.Type::class.java,
      emptySet(), "mimeType")

  /**
   * Boxed Int, so width and height can hold null. index uses the primitive intAdapter instead.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "width")

  private val floatAdapter: JsonAdapter<Float?> = moshi.adapter<Float?>(Float::class.javaObjectType,
      emptySet(), "duration")

  private val remoteThumbnailUrlAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "remoteThumbnailUrl")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "index")

  /**
   * Two ways of tracking input meet here: required keys rely on their local staying null, and
   * nullable keys use a *_set flag.
   */
  override fun fromJson(reader: JsonReader): VirtualBackgroundAsset {
    var id: String? = null
    var name: String? = null
    var host: String? = null
    var assetPath: String? = null
    var assetName: String? = null
    var thumbnail: String? = null
    var category: String? = null
    var isNew: Boolean? = null
    var type: VirtualBackgroundAsset.Type? = null
    var width: Int? = null
    var height: Int? = null
    var duration: Float? = null
    var isLandscape: Boolean? = null
    var remoteThumbnailUrl: String? = null
    var url: String? = null
    var index: Int? = null
    // Each flag records that its key appeared even when the value was null. A null local alone
    // cannot tell that case apart from a missing key.
    var mimeType_set: Boolean = false
    var width_set: Boolean = false
    var height_set: Boolean = false
    var duration_set: Boolean = false
    var remoteThumbnailUrl_set: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for a required key fails at once through unexpectedNull, which names
        // the property and the JSON key. If a key repeats, the later value overwrites the earlier
        // one.
        0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "asset_id", reader)

        1 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)

        2 -> host = stringAdapter.fromJson(reader) ?: throw unexpectedNull("host", "host",
            reader)

        3 -> assetPath = stringAdapter.fromJson(reader) ?: throw unexpectedNull("assetPath",
            "asset_path", reader)

        4 -> assetName = stringAdapter.fromJson(reader) ?: throw unexpectedNull("assetName",
            "asset_name", reader)

        5 -> thumbnail = stringAdapter.fromJson(reader) ?: throw unexpectedNull("thumbnail",
            "thumbnail", reader)

        6 -> category = stringAdapter.fromJson(reader) ?: throw unexpectedNull("category",
            "category", reader)

        7 -> isNew = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isNew",
            "is_new", reader)

        // media_type may be null here without failing. The flag still marks that it was present.
        8 -> {
          type = typeAdapter.fromJson(reader)
          mimeType_set = true
        }
        9 -> {
          width = integerAdapter.fromJson(reader)
          width_set = true
        }
        10 -> {
          height = integerAdapter.fromJson(reader)
          height_set = true
        }
        11 -> {
          duration = floatAdapter.fromJson(reader)
          duration_set = true
        }
        // is_landscape is non-null like is_new, so an explicit null throws instead of falling back
        // to the default.
        12 -> isLandscape = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isLandscape",
            "is_landscape", reader)

        13 -> {
          remoteThumbnailUrl = remoteThumbnailUrlAdapter.fromJson(reader)
          remoteThumbnailUrl_set = true
        }
        // The error message names the property remoteUrl, but the value is stored in url.
        14 -> url = stringAdapter.fromJson(reader) ?: throw unexpectedNull("remoteUrl", "url",
            reader)

        15 -> index = intAdapter.fromJson(reader) ?: throw unexpectedNull("index", "index",
            reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value discards the whole pair, so the next hasNext call
          // sees the following key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The object is built only after endObject, so malformed input throws before any asset exists.
    // Each `?: this.x` keeps the constructor's value when the key never appeared.
    val result = VirtualBackgroundAsset().apply {
      this.id = id ?: this.id
      this.name = name ?: this.name
      this.host = host ?: this.host
      this.assetPath = assetPath ?: this.assetPath
      this.assetName = assetName ?: this.assetName
      this.thumbnail = thumbnail ?: this.thumbnail
      this.category = category ?: this.category
      this.isNew = isNew ?: this.isNew
      // Even when media_type was sent as null, `?: this.type` keeps the constructor's type, so
      // null never replaces it.
      if (mimeType_set) {
        this.type = type ?: this.type
      }
      // Unlike type, an explicit null does replace the default here. {"width": null} sets
      // width_set to true and stores null, while a missing width key leaves the constructor's
      // value. height and duration behave the same way.
      if (width_set) {
        this.width = width
      }
      if (height_set) {
        this.height = height
      }
      if (duration_set) {
        this.duration = duration
      }
      this.isLandscape = isLandscape ?: this.isLandscape
      // thumbnail_url follows the same rule as media_type: a null value keeps the constructor's
      // thumbnailUrl.
      if (remoteThumbnailUrl_set) {
        this.thumbnailUrl = remoteThumbnailUrl ?: this.thumbnailUrl
      }
      this.url = url ?: this.url
      this.index = index ?: this.index
    }
    return result
  }

  /**
   * Every key is written in the same order as options, whatever the value. A null argument throws,
   * so callers that need null output must use nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: VirtualBackgroundAsset?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("asset_id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("host")
    stringAdapter.toJson(writer, value_.host)
    writer.name("asset_path")
    stringAdapter.toJson(writer, value_.assetPath)
    writer.name("asset_name")
    stringAdapter.toJson(writer, value_.assetName)
    writer.name("thumbnail")
    stringAdapter.toJson(writer, value_.thumbnail)
    writer.name("category")
    stringAdapter.toJson(writer, value_.category)
    writer.name("is_new")
    booleanAdapter.toJson(writer, value_.isNew)
    writer.name("media_type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("width")
    integerAdapter.toJson(writer, value_.width)
    writer.name("height")
    integerAdapter.toJson(writer, value_.height)
    writer.name("video_duration")
    floatAdapter.toJson(writer, value_.duration)
    writer.name("is_landscape")
    booleanAdapter.toJson(writer, value_.isLandscape)
    writer.name("thumbnail_url")
    remoteThumbnailUrlAdapter.toJson(writer, value_.thumbnailUrl)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("index")
    intAdapter.toJson(writer, value_.index)
    writer.endObject()
  }

  /**
   * The capacity is exactly the output length: 21 characters for "GeneratedJsonAdapter(", 22 for
   * the class name and 1 for ")" give 44.
   */
  override fun toString(): String = buildString(44) {
    append("GeneratedJsonAdapter(").append("VirtualBackgroundAsset").append(')')
  }
}
