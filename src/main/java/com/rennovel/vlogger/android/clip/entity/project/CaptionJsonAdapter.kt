/*
 * Converts Caption objects to and from JSON with Moshi. fromJson reads lines, styleId, transformId
 * and randomRotation as constructor arguments, tracking the three defaultable ones in a bit mask.
 * It builds the Caption directly or through the reflective default-argument constructor. pts and
 * endExclusivePts are not constructor parameters, so they are applied after construction and
 * overwrite the values Caption computed from its lines; if they are absent, the computed values
 * stay. displayText, isDirty and animationInfo are never serialized.
 */
package com.rennovel.vlogger.android.clip.entity.project

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import unnamed.KeyframeSet
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import com.squareup.moshi.Types

class CaptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Caption>() {
    /**
     * selectName returns an index into this list, so its order must match the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("lines", "styleId", "transformId", "randomRotation", "pts", "endExclusivePts")

    private val listOfLineAdapter: JsonAdapter<List<Line>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Line::class.java),
        emptySet(),
        "lines"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "styleId")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "randomRotation")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "pts")

    @Volatile
    private var constructorRef: Constructor<Caption>? = null

    override fun toString(): String {
        return buildString(29) {
            append("GeneratedJsonAdapter(Caption)")
        }
    }

    override fun fromJson(reader: JsonReader): Caption {
        var lines: List<Line>? = null
        var styleId: Int
        var transformId: Int
        var randomRotation: Float
        // These are nullable so that an absent key can be told apart from a read value, letting
        // the computed start and end stay.
        var pts: Long? = null
        var endExclusivePts: Long? = null

        styleId = 0
        transformId = 0
        randomRotation = 0.0f

        // Bits 1 to 3 are cleared for styleId, transformId and randomRotation; lines is required
        // and the two pts keys are not constructor arguments, so none of them touch the mask.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    lines = listOfLineAdapter.fromJson(reader) ?: throw unexpectedNull("lines", "lines", reader)
                }

                1 -> {
                    styleId = intAdapter.fromJson(reader) ?: throw unexpectedNull("styleId", "styleId", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    transformId = intAdapter.fromJson(reader) ?: throw unexpectedNull("transformId", "transformId", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    randomRotation = floatAdapter.fromJson(reader) ?: throw unexpectedNull("randomRotation", "randomRotation", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    pts = longAdapter.fromJson(reader) ?: throw unexpectedNull("pts", "pts", reader)
                }

                5 -> {
                    endExclusivePts = longAdapter.fromJson(reader) ?: throw unexpectedNull("endExclusivePts", "endExclusivePts", reader)
                }
            }
        }
        reader.endObject()
        val result: Caption
        // 0xfffffff1 means bits 1 to 3 were all cleared. Otherwise, for example with
        // randomRotation missing, the mask is 0xfffffff9, so bit 3 makes the constructor draw a
        // fresh random rotation. Bits 4 to 6 stay set in both paths, so displayText, isDirty and
        // animationInfo always get their defaults.
        if (mask0 == 0xfffffff1.toInt()) {
            result = Caption(
                lines = lines ?: throw missingProperty("lines", "lines", reader),
                styleId = styleId,
                transformId = transformId,
                randomRotation = randomRotation
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            var constructor = this.constructorRef
            if (constructor == null) {
                // The parameters are the seven constructor fields, then the Int bit mask and
                // Moshi's default-constructor marker type.
                constructor = Caption::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Float::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType, KeyframeSet::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructor
            }

            // The null and false placeholders for the three ignored fields are replaced by
            // defaults because their mask bits are set.
            @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
            result = constructor.newInstance(/* lines = */ lines ?: throw missingProperty("lines", "lines", reader), 
            /* styleId = */ styleId, 
            /* transformId = */ transformId, 
            /* randomRotation = */ randomRotation, 
            /* displayText = */ null, 
            /* isDirty = */ false, 
            /* animationInfo = */ null, 
            /* mask = */ mask0, 
            /* marker = */ null)
        }
        // This must run after construction because the startPts and endPts initializers derive
        // values from lines first; for example, a stored pts of 1500 replaces whatever
        // computeStartPts returned.
        if (pts != null) {
            result.startPts = pts
        }
        if (endExclusivePts != null) {
            result.endPts = endExclusivePts
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: Caption?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lines")
        listOfLineAdapter.toJson(writer, value.lines)
        writer.name("styleId")
        intAdapter.toJson(writer, value.styleId)
        writer.name("transformId")
        val transformId = value.transformId
        intAdapter.toJson(writer, transformId)
        writer.name("randomRotation")
        floatAdapter.toJson(writer, value.randomRotation)
        writer.name("pts")
        // startPts and endPts are written under the JSON names pts and endExclusivePts, matching
        // the keys fromJson reads back.
        longAdapter.toJson(writer, value.startPts)
        writer.name("endExclusivePts")
        longAdapter.toJson(writer, value.endPts)
        writer.endObject()
    }
}
