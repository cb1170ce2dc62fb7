package com.rennovel.clip.entity.project

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ZoomJsonAdapter(moshi: Moshi) : JsonAdapter<Zoom>() {
    /**
     * Branch indexes in read follow this order: 0 zoomRanges, 1 autoKeyframes, 2 manualKeyframes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("zoomRanges", "autoKeyframes", "manualKeyframes")

    private val zoomRangesAdapter: JsonAdapter<List<ZoomRange>> = moshi.adapter(Types.newParameterizedType(List::class.java, ZoomRange::class.java),
        "zoomRanges",
        "adapter(...)"
    )

    /**
     * Also serves manualKeyframes, which has the same nested list type.
     */
    private val autoKeyframesAdapter: JsonAdapter<List<List<ZoomAnimationKeyframe>>> = moshi.adapter(Types.newParameterizedType(List::class.java, Types.newParameterizedType(List::class.java, ZoomAnimationKeyframe::class.java)),
        "autoKeyframes",
        "adapter(...)"
    )

    override fun fromJson(reader: JsonReader): Zoom {
        var zoomRanges: List<ZoomRange>? = null
        var autoKeyframes: List<List<ZoomAnimationKeyframe>>? = null
        var manualKeyframes: List<List<ZoomAnimationKeyframe>>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // zoomRanges may be absent or null; it is passed to Zoom as read.
                0 -> zoomRanges = zoomRangesAdapter.fromJson(reader)
                // An explicit null for either keyframe list throws here; a missing one throws
                // after the loop.
                1 -> autoKeyframes = autoKeyframesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "autoKeyframes",
                    "autoKeyframes",
                    reader
                )
                2 -> manualKeyframes = autoKeyframesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "manualKeyframes",
                    "manualKeyframes",
                    reader
                )
            }
        }
        reader.endObject()
        return Zoom(
            zoomRanges,
            autoKeyframes ?: throw Util.missingProperty("autoKeyframes", "autoKeyframes", reader),
            manualKeyframes ?: throw Util.missingProperty("manualKeyframes", "manualKeyframes", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Zoom?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("zoomRanges")
        // zoomRanges is written even when null, so its key is always present in the output.
        zoomRangesAdapter.toJson(writer, value.zoomRanges)
        writer.name("autoKeyframes")
        autoKeyframesAdapter.toJson(writer, value.autoKeyframes)
        writer.name("manualKeyframes")
        autoKeyframesAdapter.toJson(writer, value.manualKeyframes)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Zoom)"
}
