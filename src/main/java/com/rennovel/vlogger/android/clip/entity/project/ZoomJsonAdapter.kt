/*
 * Converts Zoom to and from a JSON object with keys zoomRanges, autoKeyframes and manualKeyframes,
 * passing each value to a list adapter taken from the Moshi instance. fromJson reads keys in any
 * order and skips unknown ones. It builds Zoom only after the whole object has been read.
 * zoomRanges may be absent or null, but both keyframe lists are required.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ZoomJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Zoom>() {
  /**
   * selectName returns the index of a name in this list, so reordering these names changes which
   * branch in fromJson reads which key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("zoomRanges",
      "autoKeyframes", "manualKeyframes")

  private val zoomRangesAdapter: JsonAdapter<List<ZoomRange>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ZoomRange::class.java),
      emptySet(), "zoomRanges")

  /**
   * One adapter serves both keyframe keys, since both are lists of lists of ZoomAnimationKeyframe.
   */
  private val keyframesAdapter: JsonAdapter<List<List<ZoomAnimationKeyframe>>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      Types.newParameterizedType(List::class.java, ZoomAnimationKeyframe::class.java)),
      emptySet(), "autoKeyframes")

  override fun fromJson(reader: JsonReader): Zoom {
    var zoomRanges: List<ZoomRange>? = null
    var autoKeyframes: List<List<ZoomAnimationKeyframe>>? = null
    var manualKeyframes: List<List<ZoomAnimationKeyframe>>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> zoomRanges = zoomRangesAdapter.fromJson(reader)
        // An explicit null for either keyframe key fails at once with a JsonDataException, while
        // zoomRanges accepts null.
        1 -> autoKeyframes = keyframesAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("autoKeyframes", "autoKeyframes", reader)
        2 -> manualKeyframes = keyframesAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("manualKeyframes", "manualKeyframes", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing keyframe key is caught only here, after endObject, while a missing zoomRanges
    // stays null.
    return Zoom(
        zoomRanges = zoomRanges,
        autoKeyframes = autoKeyframes ?: throw Util.missingProperty("autoKeyframes", "autoKeyframes",
        reader),
        manualKeyframes = manualKeyframes ?: throw Util.missingProperty("manualKeyframes",
        "manualKeyframes", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Zoom?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("zoomRanges")
    zoomRangesAdapter.toJson(writer, value.zoomRanges)
    writer.name("autoKeyframes")
    keyframesAdapter.toJson(writer, value.autoKeyframes)
    writer.name("manualKeyframes")
    keyframesAdapter.toJson(writer, value.manualKeyframes)
    writer.endObject()
  }

  /**
   * The capacity of 26 is the exact length of GeneratedJsonAdapter(Zoom): 21 + 4 + 1 characters.
   */
  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Zoom").append(')') }
}
