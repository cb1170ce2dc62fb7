/*
 * Reads and writes Caption as JSON: the five constructor fields plus the pts and endExclusivePts
 * properties. fromJson parses each named field through a delegate adapter and clears a mask bit
 * for each defaultable constructor field it finds. It then builds the Caption with the plain
 * constructor if all of them were found, or with the cached synthetic default-argument constructor
 * if not. Building a Caption recomputes its time span from lines, so any pts or endExclusivePts
 * read from the JSON is applied afterwards and wins. toJson writes all seven fields and leaves out
 * the three ignored ones.
 */
package com.rennovel.clip.entity.project

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import unnamed.AnimationInfo

class CaptionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Caption>() {
    /**
     * Indices 0 to 6 follow this order; pts and endExclusivePts appear here although they are not
     * constructor parameters.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("lines", "styleId", "transformId",
        "randomRotation", "segmentCaptionId", "pts", "endExclusivePts")

    private val listOfLinesAdapter: JsonAdapter<MutableList<Line>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, Line::class.java),
            emptySet(), "lines")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "styleId")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
        emptySet(), "randomRotation")

    /**
     * Declared nullable because segmentCaptionId may be null in the JSON.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "segmentCaptionId")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "pts")

    @Volatile
    private var constructorRef: Constructor<Caption>? = null

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Caption").append(')')
    }

    override fun fromJson(reader: JsonReader): Caption {
        var lines: MutableList<Line>? = null
        var styleId: Int = 0
        var transformId: Int = 0
        var randomRotation: Float = 0f
        var segmentCaptionId: String? = null
        // Nullable so that a missing value can be told apart from a read one and fall back to the
        // value init computed.
        var pts: Long? = null
        var endExclusivePts: Long? = null
        // Bits 1 to 4 belong to styleId, transformId, randomRotation and segmentCaptionId; bit 0
        // (lines) and bits 5 to 7 (displayText, isDirty, animationInfo) are never cleared.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    lines = listOfLinesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lines",
                        "lines", reader)
                }
                1 -> {
                    styleId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("styleId",
                        "styleId", reader)
                    mask = mask and 0b11111111111111111111111111111101.toInt()
                }
                2 -> {
                    transformId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "transformId", "transformId", reader)
                    mask = mask and 0b11111111111111111111111111111011.toInt()
                }
                3 -> {
                    randomRotation = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "randomRotation", "randomRotation", reader)
                    mask = mask and 0b11111111111111111111111111110111.toInt()
                }
                4 -> {
                    // A JSON null is accepted here and still counts as present, whereas the fields
                    // above throw on null.
                    segmentCaptionId = stringAdapter.fromJson(reader)
                    mask = mask and 0b11111111111111111111111111101111.toInt()
                }
                5 -> {
                    // Has no mask bit, since it is assigned only after construction.
                    pts = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pts", "pts",
                        reader)
                }
                6 -> {
                    endExclusivePts = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "endExclusivePts", "endExclusivePts", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Fast path only when all four defaultable fields were read; the ignored fields then take
        // their defaults through the normal constructor.
        val rtn = if (mask == 0b11111111111111111111111111100001.toInt()) {
            Caption(lines ?: throw Util.missingProperty("lines", "lines", reader), styleId, transformId, randomRotation, segmentCaptionId)
        } else {
            // Bits 5 to 7 are still set, so the three ignored parameters use their defaults and
            // the placeholder arguments below are dropped; a missing randomRotation also leaves
            // bit 3 set and gets a new random value.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Caption> = this.constructorRef ?:
                Caption::class.java.getDeclaredConstructor(MutableList::class.java,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType, String::class.java, String::class.java,
                    Boolean::class.javaPrimitiveType, AnimationInfo::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
                    this@CaptionJsonAdapter.constructorRef = this
                }
            localConstructor.newInstance(
                lines ?: throw Util.missingProperty("lines", "lines",
                    reader),
                styleId,
                transformId,
                randomRotation,
                segmentCaptionId,
                null, // displayText 被 @Json(ignore = true) 忽略，使用默认空字符串
                false, // isDirty 被 @Json(ignore = true) 忽略，使用默认值 false
                null, // animationInfo 被 @Json(ignore = true) 忽略，使用默认值
                mask,
                /*DefaultConstructorMarker*/null
            )
        }
        // Replaces the span computed by init only when the JSON held it; e.g. a JSON pts of 500
        // replaces the start taken from lines.
        rtn.pts = pts ?: rtn.pts
        rtn.endExclusivePts = endExclusivePts ?: rtn.endExclusivePts
        return rtn
    }

    override fun toJson(writer: JsonWriter, value: Caption?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("lines")
        listOfLinesAdapter.toJson(writer, value.lines)
        writer.name("styleId")
        intAdapter.toJson(writer, value.styleId)
        writer.name("transformId")
        intAdapter.toJson(writer, value.transformId)
        writer.name("randomRotation")
        floatAdapter.toJson(writer, value.randomRotation)
        writer.name("segmentCaptionId")
        stringAdapter.toJson(writer, value.segmentCaptionId)
        writer.name("pts")
        longAdapter.toJson(writer, value.pts)
        writer.name("endExclusivePts")
        longAdapter.toJson(writer, value.endExclusivePts)
        writer.endObject()
    }
}
