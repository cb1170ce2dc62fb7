/*
 * Reads and writes VideoPreview with Moshi, mapping video_url and poster_url to its two nullable
 * properties. fromJson records in mask which keys appeared and calls the direct constructor only
 * when both did. Otherwise it uses a cached reflective defaults constructor. toJson always writes
 * both keys.
 */
package com.rennovel.foundation.network.response.cloudspace

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

class VideoPreviewJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VideoPreview>() {
  /**
   * Index 0 is video_url and 1 is poster_url, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("video_url",
      "poster_url")

  /**
   * This adapter yields String?, so a JSON null for either key is stored as null without an error.
   */
  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "videoUrl")

  @Volatile
  private var constructorRef: Constructor<VideoPreview>? = null

  /**
   * 34 is the exact length: 21 characters for the prefix, 12 for VideoPreview and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("VideoPreview").append(')')
    }

  override fun fromJson(reader: JsonReader): VideoPreview {
    var videoUrl: String? = null
    var posterUrl: String? = null
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          videoUrl = stringAdapter.fromJson(reader)
          // Clears bit 0, and poster_url clears bit 1. If only poster_url is present, mask ends as
          // 0xfffffffd, so the reflective path runs and bit 0 makes videoUrl take its default.
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          posterUrl = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means bits 0 and 1 are both cleared, that is, both keys were read.
    if (mask == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return VideoPreview(
          videoUrl = videoUrl,
          posterUrl = posterUrl
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (lazily cached)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<VideoPreview> =
          this.constructorRef ?: VideoPreview::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          videoUrl,
          posterUrl,
          mask,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: VideoPreview?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("video_url")
    stringAdapter.toJson(writer, value_.videoUrl)
    writer.name("poster_url")
    stringAdapter.toJson(writer, value_.posterUrl)
    writer.endObject()
  }
}
