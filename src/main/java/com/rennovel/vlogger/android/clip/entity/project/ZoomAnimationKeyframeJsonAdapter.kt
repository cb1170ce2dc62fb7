/*
 * Converts ZoomAnimationKeyframe to and from JSON and stores the pts property under the key
 * "time". pts and transform are required. alpha is optional: when it is absent, fromJson uses the
 * Kotlin default-arguments constructor, found by reflection and cached, so alpha takes its
 * declared default. toJson always writes all three keys.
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

class ZoomAnimationKeyframeJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ZoomAnimationKeyframe>() {
  /**
   * These are JSON names, not property names: index 0, "time", feeds pts, and the error messages
   * carry both names.
   */
  private val options: Options = Options.of("time", "transform", "alpha")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
      "pts")

  private val transformAdapter: JsonAdapter<AnimationTransform> =
      moshi.adapter<AnimationTransform>(AnimationTransform::class.java, emptySet(), "transform")

  private val alphaAdapter: JsonAdapter<Alpha> = moshi.adapter<Alpha>(Alpha::class.java,
      emptySet(), "alpha")

  @Volatile
  private var constructorRef: Constructor<ZoomAnimationKeyframe>? = null

  override fun fromJson(reader: JsonReader): ZoomAnimationKeyframe {
    var pts_: Long? = null
    var transform_: AnimationTransform? = null
    var alpha_: Alpha? = null
    // Only alpha is tracked, at bit 2 (its parameter position); pts and transform are checked
    // directly for null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> pts_ = longAdapter.fromJson(reader) ?: throw unexpectedNull("pts", "time", reader)
        1 -> transform_ = transformAdapter.fromJson(reader) ?: throw unexpectedNull("transform",
            "transform", reader)
        2 -> {
          alpha_ = alphaAdapter.fromJson(reader) ?: throw unexpectedNull("alpha", "alpha", reader)
          mask0 = mask0 and (1u shl 2).inv().toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffb is every bit except bit 2, which means alpha was read; e.g. an object with only
    // "time" and "transform" keeps the mask at -1 and goes to the else branch.
    if (mask0 == 0xfffffffb.toInt()) {
      return ZoomAnimationKeyframe(
          pts = pts_ ?: throw missingProperty("pts", "time", reader),
          transform = transform_ ?: throw missingProperty("transform", "transform", reader),
          alpha = alpha_ as Alpha,
        )
    } else {
      // pts is checked for null before newInstance, so its primitive long slot never receives
      // null; alpha_ may be null because its mask bit is still set, which makes the default apply.
      val localConstructor = this.constructorRef
          ?: ZoomAnimationKeyframe::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
              AnimationTransform::class.java, Alpha::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      val result = localConstructor.newInstance(
          pts_ ?: throw missingProperty("pts", "time", reader),
          transform_ ?: throw missingProperty("transform", "transform", reader),
          alpha_,
          mask0,
          null
      )
      return result
    }
  }

  override fun toJson(writer: JsonWriter, value_: ZoomAnimationKeyframe?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("time")
    longAdapter.toJson(writer, value_.pts)
    writer.name("transform")
    transformAdapter.toJson(writer, value_.transform)
    writer.name("alpha")
    alphaAdapter.toJson(writer, value_.alpha)
    writer.endObject()
  }

  /**
   * A capacity of 43 is 21 + 21 + 1, the exact length of the result.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ZoomAnimationKeyframe").append(')') }
}
