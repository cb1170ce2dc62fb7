/*
 * Converts ExportConfig to and from a JSON object with snake_case keys such as frame_rate and
 * project_id. fromJson requires width, height, bitrate, frame_rate and video_speed, and throws
 * when any of them is missing or null. watermark_enabled and project_id are optional and tracked
 * in a bit mask. When both optional keys are present the normal constructor is called; otherwise a
 * reflected defaults constructor, cached in constructorCache, fills in the absent ones. toJson
 * always writes all seven keys.
 */
package com.rennovel.export.bean

import java.lang.reflect.Constructor

import unnamed.JsonAdapter
import unnamed.JsonReader
import unnamed.JsonWriter
import unnamed.Moshi
import unnamed.Options
import unnamed.Outlines
import unnamed.Util

class ExportConfigJsonAdapter(moshi: Moshi) : JsonAdapter<ExportConfig>() {
    /**
     * selectName returns a key's position in this list, so the order must match the when branches.
     * Several keys differ from the property names, e.g. frame_rate for frameRate.
     */
    val options: Options = Options.of("width", "height", "bitrate", "frame_rate", "video_speed", "watermark_enabled", "project_id")
    val intAdapter: JsonAdapter<Int> = Outlines.moshiAdapter(moshi, Int::class.javaPrimitiveType, "width", "adapter(...)")
    val floatAdapter: JsonAdapter<Float> = Outlines.moshiAdapter(moshi, Float::class.javaPrimitiveType, "videoSpeed", "adapter(...)")
    val booleanAdapter: JsonAdapter<Boolean> = Outlines.moshiAdapter(moshi, Boolean::class.javaPrimitiveType, "watermarkEnabled", "adapter(...)")

    /**
     * Filled on the first read that lacks an optional key; volatile so the stored reference is
     * visible across threads.
     */
    @Volatile
    var constructorCache: Constructor<ExportConfig>? = null

    override fun fromJson(reader: JsonReader): ExportConfig? {
        var width: Int? = null
        var height: Int? = null
        var bitrate: Int? = null
        var frameRate: Int? = null
        var videoSpeed: Float? = null
        // Placeholders for the optional fields. When a key is absent, the defaults constructor
        // ignores the placeholder and uses false or -1, so a missing project_id yields -1, not 0.
        var watermarkEnabled: Boolean? = false
        var projectId: Int? = 0
        // Only bits 5 and 6 are ever cleared, for watermark_enabled and project_id; required
        // fields are checked for null instead.
        var mask = 0xFFFF_FFFF.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1  -> { reader.skipName(); reader.skipValue() }
                // A JSON null for a required field throws at once instead of waiting for the
                // missing-property check.
                0   -> { width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader) }
                1   -> { height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height", reader) }
                2   -> { bitrate = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bitrate", "bitrate", reader) }
                3   -> { frameRate = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("frameRate", "frame_rate", reader) }
                4   -> { videoSpeed = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoSpeed", "video_speed", reader) }
                5   -> { watermarkEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("watermarkEnabled", "watermark_enabled", reader); mask = mask and 0xFFFF_FFDF.toInt() }
                6   -> { projectId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("projectId", "project_id", reader); mask = mask and 0xFFFF_FFBF.toInt() }
            }
        }
        reader.endObject()
        // 0xFFFFFF9F is the mask with bits 5 and 6 cleared, meaning both optional keys were read.
        return if (mask == 0xFFFF_FF9F.toInt()) {
            // Any required value still unset throws missingProperty. The two optional values are
            // non-null here because their placeholders are non-null and their branches throw on
            // null.
            ExportConfig(
                width     = width     ?: throw Util.missingProperty("width", "width", reader),
                height    = height    ?: throw Util.missingProperty("height", "height", reader),
                bitrate   = bitrate   ?: throw Util.missingProperty("bitrate", "bitrate", reader),
                frameRate = frameRate ?: throw Util.missingProperty("frameRate", "frame_rate", reader),
                videoSpeed = videoSpeed ?: throw Util.missingProperty("videoSpeed", "video_speed", reader),
                watermarkEnabled = watermarkEnabled!!,
                projectId = projectId!!
            )
        } else {
            val ctor = constructorCache ?: run {
                val creator = ExportConfig::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorCache = it }
                creator
            }
            // For example, JSON without project_id leaves the mask at 0xFFFFFFDF. Bit 6 is set, so
            // projectId takes its default of -1 and the 0 passed here is ignored. Bits 0 to 4 also
            // stay set, but those parameters have no defaults to apply.
            ctor.newInstance(
                width     ?: throw Util.missingProperty("width", "width", reader),
                height    ?: throw Util.missingProperty("height", "height", reader),
                bitrate   ?: throw Util.missingProperty("bitrate", "bitrate", reader),
                frameRate ?: throw Util.missingProperty("frameRate", "frame_rate", reader),
                videoSpeed ?: throw Util.missingProperty("videoSpeed", "video_speed", reader),
                watermarkEnabled, projectId, mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ExportConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, including the optional ones at their current values, so the output
        // always has all seven keys.
        writer.beginObject()
        writer.name("width");             intAdapter.toJson(writer, value.width)
        writer.name("height");            intAdapter.toJson(writer, value.height)
        writer.name("bitrate");           intAdapter.toJson(writer, value.bitrate)
        writer.name("frame_rate");        intAdapter.toJson(writer, value.frameRate)
        writer.name("video_speed");       floatAdapter.toJson(writer, value.videoSpeed)
        writer.name("watermark_enabled"); booleanAdapter.toJson(writer, value.watermarkEnabled)
        writer.name("project_id");        intAdapter.toJson(writer, value.projectId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ExportConfig)"
}
