/*
 * Converts GifClip to and from a JSON object with the keys filePath, uuid, pts, duration,
 * transformId and createdTime. fromJson collects each value into locals and records in mask0 which
 * defaulted parameters were seen. It then calls the constructor directly, or, when a default is
 * needed, calls Kotlin's default-argument constructor through reflection, cached in
 * constructorRef. toJson writes the same six keys, so fields outside the constructor, such as
 * transform or width, never reach the JSON.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class GifClipJsonAdapter(moshi: Moshi) : JsonAdapter<GifClip>() {
  public val options: JsonReader.Options = JsonReader.Options.of("filePath", "uuid", "pts", "duration",
      "transformId", "createdTime")
  public val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "filePath")
  public val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "pts")
  public val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "transformId")
  @Volatile
  public var constructorRef: Constructor<GifClip>? = null
  public override fun fromJson(
    reader: JsonReader,
  ): GifClip {
    var filePath_: String? = null
    var uuid: String? = null
    var pts: Long = 0L
    var duration: Long = 0L
    var transformId_: Int? = null
    var createdTime: Long = 0L
    // Every bit starts set, and each bit cleared below marks a defaulted parameter that was read:
    // uuid is bit 1, pts bit 2, duration bit 3 and createdTime bit 5. filePath and transformId
    // have no default, so bits 0 and 4 stay set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> filePath_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filePath",
            "filePath", reader)
        1 -> {
          uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid", reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          pts = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pts", "pts", reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration",
              reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          transformId_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transformId", "transformId",
              reader)
        }
        5 -> {
          createdTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdTime",
              "createdTime", reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1 with 0x2, 0x4, 0x8 and 0x20 cleared is -1 - 46 = -47. This branch therefore runs only
    // when all four defaulted keys were present, which is also what makes the cast of uuid hold.
    if (mask0 == -47) {
      @Suppress("UNCHECKED_CAST")
      return GifClip(
        filePath = filePath_ ?: throw Util.missingProperty("filePath", "filePath", reader),
        uuid = uuid as String,
        pts = pts,
        duration = duration,
        transformId = transformId_ ?: throw Util.missingProperty("transformId", "transformId", reader),
        createdTime = createdTime
      )
    } else {
      // Set bits in mask0 tell the default-argument constructor which parameters to replace with
      // their defaults. For example, a missing uuid key leaves bit 1 set, so a fresh random UUID
      // is used. A missing filePath or transformId still throws.
      val localConstructor: Constructor<GifClip> = this.constructorRef ?: GifClip::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      @Suppress("UNCHECKED_CAST") return localConstructor.newInstance(
          filePath_ ?: throw Util.missingProperty("filePath", "filePath", reader),
           uuid, pts, duration, transformId_ ?: throw Util.missingProperty("transformId", "transformId", reader), createdTime,
          mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: GifClip?) {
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
    writer.name("transformId")
    intAdapter.toJson(writer, value_.transformId)
    writer.name("createdTime")
    longAdapter.toJson(writer, value_.createdTime)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(GifClip)"
}
