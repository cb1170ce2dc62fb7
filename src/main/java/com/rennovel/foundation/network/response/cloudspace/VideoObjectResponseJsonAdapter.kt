/*
 * Converts between the JSON object describing a stored video and VideoObjectResponse in both
 * directions using Moshi. fromJson matches each key by its index in options, hands each value to a
 * per-type adapter, and records in mask which defaulted parameters were read. It then calls the
 * plain constructor when all of them were present, or otherwise a defaults constructor found by
 * reflection. toJson writes every property back under the same keys. The only state kept between
 * calls is the cached constructor.
 */
package com.rennovel.foundation.network.response.cloudspace

import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types.newParameterizedType

class VideoObjectResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VideoObjectResponse>() {
  /**
   * Key order here fixes the indices that selectName returns in fromJson, so inserting or
   * reordering a key requires renumbering the when branches to match.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("object_id", "title", "video_url", "thumb_url", "filesize",
      "duration", "created_at", "local_filenames", "preview_info", "md5", "status")

  /**
   * Used for the required strings object_id, title and md5, whose nulls fromJson rejects after
   * reading.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "videoId")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "videoUrl")

  /**
   * Shared by filesize, duration and created_at; a JSON null comes back as null here and fromJson
   * turns it into an error.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "fileSize")

  private val localFileNamesAdapter: JsonAdapter<List<LocalFileName>> =
      moshi.adapter(newParameterizedType(List::class.java, LocalFileName::class.java),
      emptySet(), "localFileNames")

  private val videoPreviewAdapter: JsonAdapter<VideoPreview> =
      moshi.adapter(VideoPreview::class.java, emptySet(), "videoPreview")

  /**
   * Volatile so a constructor looked up on one thread is visible to the others; two threads may
   * both look it up on first use, and either stored result works.
   */
  @Volatile
  private var constructorRef: Constructor<VideoObjectResponse>? = null

  /**
   * 41 is the exact length of the result: 21 characters for the prefix, 19 for VideoObjectResponse
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("VideoObjectResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): VideoObjectResponse {
    var videoId: String? = null
    var title: String? = null
    var videoUrl: String? = null
    var thumbnailUrl: String? = null
    var fileSize: Long? = null
    var duration: Long? = null
    var createdAt: Long? = null
    var localFileNames: List<LocalFileName>? = null
    var videoPreview: VideoPreview? = null
    var md5: String? = null
    var status: String? = null
    // Starts with every bit set. Each branch for a defaulted parameter clears the bit at that
    // parameter's constructor position (2 videoUrl, 3 thumbnailUrl, 8 videoPreview, 10 status), so
    // a bit still set afterwards means the key was absent.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          videoId = stringAdapter.fromJson(reader)
          // An explicit JSON null for a required key fails here at once, while an absent key is
          // only reported after the loop by missingProperty. If a key repeats, the last value
          // wins.
          if (videoId == null) {
            throw unexpectedNull("videoId", "object_id", reader)
          }
        }
        1 -> {
          title = stringAdapter.fromJson(reader)
          if (title == null) {
            throw unexpectedNull("title", "title", reader)
          }
        }
        2 -> {
          videoUrl = nullableStringAdapter.fromJson(reader)
          // The bit is cleared even when the value read is null, so an explicit null replaces the
          // default instead of triggering it.
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          thumbnailUrl = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          fileSize = longAdapter.fromJson(reader)
          if (fileSize == null) {
            throw unexpectedNull("fileSize", "filesize", reader)
          }
        }
        5 -> {
          duration = longAdapter.fromJson(reader)
          if (duration == null) {
            throw unexpectedNull("duration", "duration", reader)
          }
        }
        6 -> {
          createdAt = longAdapter.fromJson(reader)
          if (createdAt == null) {
            throw unexpectedNull("createdAt", "created_at", reader)
          }
        }
        7 -> {
          localFileNames = localFileNamesAdapter.fromJson(reader)
          if (localFileNames == null) {
            throw unexpectedNull("localFileNames", "local_filenames", reader)
          }
        }
        8 -> {
          videoPreview = videoPreviewAdapter.fromJson(reader)
          mask = mask and 0xfffffeff.toInt()
        }
        9 -> {
          md5 = stringAdapter.fromJson(reader)
          if (md5 == null) {
            throw unexpectedNull("md5", "md5", reader)
          }
        }
        10 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffbff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be consumed so the reader is positioned at the next
          // key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffaf3 is -1 with bits 2, 3, 8 and 10 cleared (4+8+256+1024 = 1292). If only status were
    // missing, mask would end as 0xfffffef3 and the reflective branch would run.
    if (mask == 0xfffffaf3.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return VideoObjectResponse(
          videoId = videoId ?: throw missingProperty("videoId", "object_id", reader),
          title = title ?: throw missingProperty("title", "title", reader),
          videoUrl = videoUrl,
          thumbnailUrl = thumbnailUrl,
          fileSize = fileSize ?: throw missingProperty("fileSize", "filesize", reader),
          duration = duration ?: throw missingProperty("duration", "duration", reader),
          createdAt = createdAt ?: throw missingProperty("createdAt", "created_at", reader),
          localFileNames = localFileNames ?: throw missingProperty("localFileNames",
              "local_filenames", reader),
          videoPreview = videoPreview,
          md5 = md5 ?: throw missingProperty("md5", "md5", reader),
          status = status
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (lazily cached)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<VideoObjectResponse> =
          this.constructorRef ?: VideoObjectResponse::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java, String::class.java,
          Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, List::class.java, VideoPreview::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Stored so the reflective lookup happens only on the first call that needs it for this
        // adapter instance.
        this.constructorRef = it
      }
      // The mask argument tells the defaults constructor which parameters to fill with their own
      // default values, and the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          videoId ?: throw missingProperty("videoId", "object_id", reader),
          title ?: throw missingProperty("title", "title", reader),
          videoUrl,
          thumbnailUrl,
          fileSize ?: throw missingProperty("fileSize", "filesize", reader),
          duration ?: throw missingProperty("duration", "duration", reader),
          createdAt ?: throw missingProperty("createdAt", "created_at", reader),
          localFileNames ?: throw missingProperty("localFileNames", "local_filenames",
              reader),
          videoPreview,
          md5 ?: throw missingProperty("md5", "md5", reader),
          status,
          mask,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Rejects a null value outright; callers that need null support must wrap this adapter with
   * nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: VideoObjectResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as options, whichever keys were present when the object
    // was read.
    writer.beginObject()
    writer.name("object_id")
    stringAdapter.toJson(writer, value_.videoId)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("video_url")
    // A null property is passed to the writer as JSON null, and whether its key is emitted then
    // depends on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.videoUrl)
    writer.name("thumb_url")
    nullableStringAdapter.toJson(writer, value_.thumbnailUrl)
    writer.name("filesize")
    longAdapter.toJson(writer, value_.fileSize)
    writer.name("duration")
    longAdapter.toJson(writer, value_.duration)
    writer.name("created_at")
    longAdapter.toJson(writer, value_.createdAt)
    writer.name("local_filenames")
    localFileNamesAdapter.toJson(writer, value_.localFileNames)
    writer.name("preview_info")
    videoPreviewAdapter.toJson(writer, value_.videoPreview)
    writer.name("md5")
    stringAdapter.toJson(writer, value_.md5)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
