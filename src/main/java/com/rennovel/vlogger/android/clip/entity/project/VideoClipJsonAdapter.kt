/*
 * Converts VideoClip to and from a JSON object with the keys filePath, uuid, pts, duration and
 * createdTime. fromJson records in a bit mask which of the defaultable values were present. If all
 * of them were, it calls the constructor directly. Otherwise it calls the Kotlin default-arguments
 * constructor through cached reflection, so absent values take the class defaults. Only filePath
 * is required, and toJson writes all five keys.
 */
package com.rennovel.vlogger.android.clip.entity.project

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class VideoClipJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VideoClip>() {
  private val options: Options = Options.of("filePath", "uuid", "pts", "duration",
      "createdTime")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "filePath")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
      "pts")

  /**
   * Filled the first time a partial object is read; volatile so other threads see it, and a racing
   * duplicate lookup yields the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<VideoClip>? = null

  override fun fromJson(reader: JsonReader): VideoClip {
    var filePath_: String? = null
    var uuid_: String? = null
    // These start at 0L rather than null because the reflective path passes them into primitive
    // long slots, where null would make newInstance throw; the mask, not this value, decides
    // whether they are used.
    var pts_: Long? = 0L
    var duration_: Long? = 0L
    var createdTime_: Long? = 0L
    // All bits set means every parameter defaults; reading a value clears the bit at its parameter
    // position (uuid 1, pts 2, duration 3, createdTime 4).
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> filePath_ = stringAdapter.fromJson(reader) ?: throw unexpectedNull("filePath",
            "filePath", reader)
        1 -> {
          uuid_ = stringAdapter.fromJson(reader) ?: throw unexpectedNull("uuid", "uuid", reader)
          mask0 = mask0 and (1u shl 1).inv().toInt()
        }
        2 -> {
          pts_ = longAdapter.fromJson(reader) ?: throw unexpectedNull("pts", "pts", reader)
          mask0 = mask0 and (1u shl 2).inv().toInt()
        }
        3 -> {
          duration_ = longAdapter.fromJson(reader) ?: throw unexpectedNull("duration", "duration",
              reader)
          mask0 = mask0 and (1u shl 3).inv().toInt()
        }
        4 -> {
          createdTime_ = longAdapter.fromJson(reader) ?: throw unexpectedNull("createdTime",
              "createdTime", reader)
          mask0 = mask0 and (1u shl 4).inv().toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe1 has exactly bits 1 to 4 clear, so this branch runs only when all four optional
    // keys were read.
    if (mask0 == 0xffffffe1.toInt()) {
      return VideoClip(
          filePath = filePath_ ?: throw missingProperty("filePath", "filePath", reader),
          uuid = uuid_ as String,
          pts = pts_!!,
          duration = duration_!!,
          createdTime = createdTime_!!,
        )
    } else {
      // E.g. {"filePath":"a","uuid":"u"} leaves the mask at 0xfffffffd, so pts, duration and
      // createdTime take 0, 0 and the current time.
      val localConstructor = this.constructorRef
          ?: VideoClip::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      val result = localConstructor.newInstance(
          filePath_ ?: throw missingProperty("filePath", "filePath", reader),
          /* uuid = */ uuid_,
          /* pts = */ pts_,
          /* duration = */ duration_,
          /* createdTime = */ createdTime_,
          /* mask0 = */ mask0,
          /* DefaultConstructorMarker = */ null
      )
      return result
    }
  }

  override fun toJson(writer: JsonWriter, value_: VideoClip?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("filePath")
    stringAdapter.toJson(writer, value_.filePath)
    writer.name("uuid")
    stringAdapter.toJson(writer, value_.uuid)
    writer.name("pts")
    longAdapter.toJson(writer, value_.pts)
    writer.name("duration")
    longAdapter.toJson(writer, value_.duration)
    writer.name("createdTime")
    longAdapter.toJson(writer, value_.createdTime)
    writer.endObject()
  }

  /**
   * A capacity of 31 is 21 + 9 + 1, the exact length of the result.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("VideoClip").append(')') }
}
