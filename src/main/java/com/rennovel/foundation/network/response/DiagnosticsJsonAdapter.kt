/*
 * Converts Diagnostics to and from a JSON object with Moshi. fromJson reads each of the seven keys
 * through options with a Boolean, Int or nullable Boolean adapter and clears that parameter's bit
 * in mask0. When every key arrived it calls the constructor directly; otherwise it passes the mask
 * to the cached synthetic constructor so missing properties get the declared defaults of
 * Diagnostics. toJson writes all seven keys in constructor order.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class DiagnosticsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Diagnostics>() {
  /**
   * video_clip_upload_enabled is read into videoUploadEnabled; every other key is the snake_case
   * form of its property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("enabled", "log_level",
      "log_upload_enabled", "video_clip_upload_enabled", "video_metadata_upload_enabled",
      "ai_translate_video_upload_enabled", "asr_video_upload_enabled")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
      Boolean::class.java,
      emptySet(),
      "enabled")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(
      Int::class.java,
      emptySet(),
      "logLevel")

  /**
   * Boxed Boolean adapter for the three nullable flags, so an explicit JSON null is accepted
   * rather than rejected.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(
      Boolean::class.javaObjectType,
      emptySet(),
      "videoMetadataUploadEnabled")

  @Volatile
  private var constructorRef: Constructor<Diagnostics>? = null

  override fun fromJson(reader: JsonReader): Diagnostics {
    // The four non-null properties start from non-null values so the direct call can unwrap them
    // with !! and the reflective call can unbox them into primitive parameters; when a key is
    // absent its bit stays set and the constructor takes the declared default instead.
    var enabled: Boolean? = false
    var logLevel: Int? = 0
    var logUploadEnabled: Boolean? = false
    var videoUploadEnabled: Boolean? = false
    var videoMetadataUploadEnabled: Boolean? = null
    var aiTranslateVideoUploadEnabled: Boolean? = null
    var asrVideoUploadEnabled: Boolean? = null
    // Bit i stands for the i-th constructor parameter, 0 to 6, and each branch below clears its
    // bit after a successful read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled", "enabled",
              reader)
          // $mask = $mask and (1 shl 0).inv()
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          logLevel = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("logLevel", "log_level",
              reader)
          // $mask = $mask and (1 shl 1).inv()
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          logUploadEnabled = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("logUploadEnabled", "log_upload_enabled", reader)
          // $mask = $mask and (1 shl 2).inv()
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          videoUploadEnabled = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("videoUploadEnabled", "video_clip_upload_enabled", reader)
          // $mask = $mask and (1 shl 3).inv()
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // An explicit null clears bit 4 too, so video_metadata_upload_enabled: null yields a
          // null property instead of the default false; branches 5 and 6 behave the same way.
          videoMetadataUploadEnabled = nullableBooleanAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 4).inv()
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          aiTranslateVideoUploadEnabled = nullableBooleanAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 5).inv()
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          asrVideoUploadEnabled = nullableBooleanAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 6).inv()
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 is -1 with bits 0 through 6 cleared, meaning every key was present. Example: if
    // only enabled and log_level arrive, mask0 is 0xfffffffc, so the reflective path fills
    // logUploadEnabled with true, videoUploadEnabled with false and the three nullable flags with
    // false.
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
      val localConstructor = this.constructorRef ?: Diagnostics::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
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
   * All seven keys are always written, with nullable flags passed through to their adapter as
   * null.
   */
  override fun toJson(writer: JsonWriter, value_: Diagnostics?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enabled")
    booleanAdapter.toJson(writer, value_.enabled)
    writer.name("log_level")
    intAdapter.toJson(writer, value_.logLevel)
    writer.name("log_upload_enabled")
    booleanAdapter.toJson(writer, value_.logUploadEnabled)
    writer.name("video_clip_upload_enabled")
    booleanAdapter.toJson(writer, value_.videoUploadEnabled)
    writer.name("video_metadata_upload_enabled")
    nullableBooleanAdapter.toJson(writer, value_.videoMetadataUploadEnabled)
    writer.name("ai_translate_video_upload_enabled")
    nullableBooleanAdapter.toJson(writer, value_.aiTranslateVideoUploadEnabled)
    writer.name("asr_video_upload_enabled")
    nullableBooleanAdapter.toJson(writer, value_.asrVideoUploadEnabled)
    writer.endObject()
  }

  /**
   * Capacity 33 matches the built length: 21 + 11 + 1 characters.
   */
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("Diagnostics").append(')') }
}
