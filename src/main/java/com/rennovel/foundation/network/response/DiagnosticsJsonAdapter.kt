package com.rennovel.foundation.network.response

import java.lang.reflect.Constructor
import unnamed.Helpers
import unnamed.cr5
import unnamed.fq5
import unnamed.jld
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

public class DiagnosticsJsonAdapter(
  moshi: z47,
) : fq5<Diagnostics>() {
  /**
   * This order sets the read-loop indices 0 to 6. videoUploadEnabled is carried under
   * "video_clip_upload_enabled".
   */
  private val options: jld = jld.j("enabled", "log_level",
      "log_upload_enabled", "video_clip_upload_enabled", "video_metadata_upload_enabled",
      "ai_translate_video_upload_enabled", "asr_video_upload_enabled")

  private val booleanAdapter: fq5<Boolean> = Helpers.adapter(moshi, Boolean::class.java,
      "enabled", "adapter(...)")

  private val intAdapter: fq5<Int> = Helpers.adapter(moshi, Int::class.java, "logLevel",
      "adapter(...)")

  private val nullableBooleanAdapter: fq5<Boolean?> =
      Helpers.adapter(moshi, Boolean::class.javaObjectType, "videoMetadataUploadEnabled",
      "adapter(...)")

  /**
   * Cached after the first lookup. A race only repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Diagnostics>? = null

  override fun a(reader: cr5): Diagnostics {
    // These are placeholders, not defaults. They must not be null because those constructor
    // parameters are primitives. When a key is absent, the mask makes the constructor use the
    // declared default instead, for example enabled true and logLevel 3.
    var enabled: Boolean? = false
    var logLevel: Int? = 0
    var logUploadEnabled: Boolean? = false
    var videoUploadEnabled: Boolean? = false
    var videoMetadataUploadEnabled: Boolean? = null
    var aiTranslateVideoUploadEnabled: Boolean? = null
    var asrVideoUploadEnabled: Boolean? = null
    // Bit n set means parameter n was absent. Bits 0 to 6 map to the seven fields in order.
    var mask0 = -1
    reader.b()
    while (reader.f()) {
      when (reader.s(options)) {
        0 -> {
          enabled = booleanAdapter.a(reader) ?: throw zeb.l("enabled", "enabled",
              reader)
          // $mask = $mask and (1 shl 0).inv()
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          logLevel = intAdapter.a(reader) ?: throw zeb.l("logLevel", "log_level",
              reader)
          // $mask = $mask and (1 shl 1).inv()
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          logUploadEnabled = booleanAdapter.a(reader) ?: throw
              zeb.l("logUploadEnabled", "log_upload_enabled", reader)
          // $mask = $mask and (1 shl 2).inv()
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          videoUploadEnabled = booleanAdapter.a(reader) ?: throw
              zeb.l("videoUploadEnabled", "video_clip_upload_enabled", reader)
          // $mask = $mask and (1 shl 3).inv()
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        // A null value is accepted and still clears bit 4, so it replaces the false default.
        4 -> {
          videoMetadataUploadEnabled = nullableBooleanAdapter.a(reader)
          // $mask = $mask and (1 shl 4).inv()
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          aiTranslateVideoUploadEnabled = nullableBooleanAdapter.a(reader)
          // $mask = $mask and (1 shl 5).inv()
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          asrVideoUploadEnabled = nullableBooleanAdapter.a(reader)
          // $mask = $mask and (1 shl 6).inv()
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.v()
          reader.w()
        }
      }
    }
    reader.d()
    // 0xffffff80 is -1 with the low seven bits cleared, meaning every key was present, so the !!
    // calls cannot fail.
    if (mask0 == 0xffffff80.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Diagnostics(
          enabled = enabled!!,
          logLevel = logLevel!!,
          logUploadEnabled = logUploadEnabled!!,
          videoUploadEnabled = videoUploadEnabled!!,
          videoMetadataUploadEnabled = videoMetadataUploadEnabled,
          aiTranslateVideoUploadEnabled = aiTranslateVideoUploadEnabled,
          asrVideoUploadEnabled = asrVideoUploadEnabled)
    } else {
      // Reflectively invoke the synthetic defaults constructor (includes Kotlin DefaultConstructorMarker)
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: Diagnostics::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType, zeb.c).also { this.constructorRef = it }
      // Absent fields pass their placeholder here and the mask tells the constructor to replace
      // it. The final null fills the marker parameter.
      return localConstructor.newInstance(
          enabled,
          logLevel,
          logUploadEnabled,
          videoUploadEnabled,
          videoMetadataUploadEnabled,
          aiTranslateVideoUploadEnabled,
          asrVideoUploadEnabled,
          mask0,
          null)
    }
  }

  /**
   * All seven keys are written every time, nullable ones included.
   */
  override fun g(writer: wr5, value_: Diagnostics?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.b()
    writer.e("enabled")
    booleanAdapter.g(writer, value_.enabled)
    writer.e("log_level")
    intAdapter.g(writer, value_.logLevel)
    writer.e("log_upload_enabled")
    booleanAdapter.g(writer, value_.logUploadEnabled)
    writer.e("video_clip_upload_enabled")
    booleanAdapter.g(writer, value_.videoUploadEnabled)
    writer.e("video_metadata_upload_enabled")
    nullableBooleanAdapter.g(writer, value_.videoMetadataUploadEnabled)
    writer.e("ai_translate_video_upload_enabled")
    nullableBooleanAdapter.g(writer, value_.aiTranslateVideoUploadEnabled)
    writer.e("asr_video_upload_enabled")
    nullableBooleanAdapter.g(writer, value_.asrVideoUploadEnabled)
    writer.c()
  }

  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("Diagnostics").append(')') }
}
