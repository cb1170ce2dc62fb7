package com.rennovel.vlogger.android.clip.entity.project

import java.lang.reflect.Constructor
import unnamed.cr5
import unnamed.fq5
import unnamed.jld
import unnamed.on3
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

public class GifClipJsonAdapter(moshi: z47) : fq5<GifClip>() {
  public val options: jld = jld.j("filePath", "uuid", "pts", "duration",
      "transformId", "createdTime")
  public val stringAdapter: fq5<String> = on3.d(moshi, String::class.java, "filePath", "adapter(...)")
  public val longAdapter: fq5<Long> = on3.d(moshi, Long::class.java, "pts", "adapter(...)")
  public val intAdapter: fq5<Int> = on3.d(moshi, Int::class.java, "transformId", "adapter(...)")
  @Volatile
  public var constructorRef: Constructor<GifClip>? = null
  public override fun a(
    reader: cr5,
  ): GifClip {
    var filePath_: String? = null
    var uuid: String? = null
    var pts: Long = 0L
    var duration: Long = 0L
    var transformId_: Int? = null
    var createdTime: Long = 0L
    // Bit i stands for constructor parameter i. A set bit tells the default-arguments constructor
    // to use that parameter's default. Only uuid, pts, duration and createdTime have defaults, so
    // only their bits are ever cleared.
    var mask0 = -1
    reader.b()
    while (reader.f()) {
      when (reader.s(options)) {
        0 -> filePath_ = stringAdapter.a(reader) ?: throw zeb.l("filePath",
            "filePath", reader)
        1 -> {
          uuid = stringAdapter.a(reader) ?: throw zeb.l("uuid", "uuid", reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          pts = longAdapter.a(reader) ?: throw zeb.l("pts", "pts", reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          duration = longAdapter.a(reader) ?: throw zeb.l("duration", "duration",
              reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          transformId_ = intAdapter.a(reader) ?: throw zeb.l("transformId", "transformId",
              reader)
        }
        5 -> {
          createdTime = longAdapter.a(reader) ?: throw zeb.l("createdTime",
              "createdTime", reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.v()
          reader.w()
        }
      }
    }
    reader.d()
    // -47 is -1 with bits 1, 2, 3 and 5 cleared (0x2E = 46). Every defaulted field was present, so
    // the primary constructor is called directly and the uuid cast cannot fail.
    if (mask0 == -47) {
      @Suppress("UNCHECKED_CAST")
      return GifClip(
        filePath = filePath_ ?: throw zeb.f("filePath", "filePath", reader),
        uuid = uuid as String,
        pts = pts,
        duration = duration,
        transformId = transformId_ ?: throw zeb.f("transformId", "transformId", reader),
        createdTime = createdTime
      )
    } else {
      // Otherwise this uses the synthetic constructor that takes the parameters plus the mask and
      // a marker. The lookup is cached, and a race between threads only repeats it.
      val localConstructor: Constructor<GifClip> = this.constructorRef ?: GifClip::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, zeb.c).also { this.constructorRef = it }
      @Suppress("UNCHECKED_CAST") return localConstructor.newInstance(
          filePath_ ?: throw zeb.f("filePath", "filePath", reader),
           uuid, pts, duration, transformId_ ?: throw zeb.f("transformId", "transformId", reader), createdTime,
          mask0, null)
    }
  }

  public override fun g(writer: wr5, value_: GifClip?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.b()
    // Only constructor fields are written. Loaded state such as gif, the bitmaps and
    // absoluteFilePath is never serialized.
    writer.e("filePath")
    stringAdapter.g(writer, value_.filePath)
    writer.e("uuid")
    stringAdapter.g(writer, value_.uuid)
    writer.e("pts")
    longAdapter.g(writer, value_.pts)
    writer.e("duration")
    longAdapter.g(writer, value_.duration)
    writer.e("transformId")
    intAdapter.g(writer, value_.layerIndex)
    writer.e("createdTime")
    longAdapter.g(writer, value_.createdTime)
    writer.c()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(GifClip)"
}
