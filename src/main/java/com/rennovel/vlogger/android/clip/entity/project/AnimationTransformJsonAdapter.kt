/*
 * Serializes AnimationTransform to a JSON object whose keys are translation, rotation, scale and
 * curve, passing each value to a Moshi adapter created in the constructor. The JSON keys
 * translation and rotation differ from the Kotlin properties translate and rotate. For that reason
 * the error helpers receive both names, and the adapters are created under the property names.
 * Reading accepts keys in any order and skips unknown ones, while writing uses the fixed key order
 * shown in toJson.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util

class AnimationTransformJsonAdapter(moshi: Moshi) : JsonAdapter<AnimationTransform>() {

    /**
     * These are JSON names, not property names. Index 0 is translation and index 1 is rotation,
     * matching the when branches below.
     */
    private val options: Options = Options.of("translation", "rotation", "scale", "curve")

    private val translationAdapter: JsonAdapter<Translation> = moshi.adapter(
        Translation::class.java, emptySet(),
        "translate"
    )

    private val rotationAdapter: JsonAdapter<Rotation> = moshi.adapter(Rotation::class.java, emptySet(), "rotate")

    private val scaleAdapter: JsonAdapter<Scale> = moshi.adapter(Scale::class.java, emptySet(), "scale")

    private val curveAdapter: JsonAdapter<AnimationCurve> = moshi.adapter(
        AnimationCurve::class.java, emptySet(),
        "curve"
    )

    override fun fromJson(reader: JsonReader): AnimationTransform? {
        reader.beginObject()
        var translation: Translation? = null
        var rotation: Rotation? = null
        var scale: Scale? = null
        var curve: AnimationCurve? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // unexpectedNull and missingProperty take the property name first and the JSON key
                // second, so their errors name both translate and translation.
                0 -> translation = translationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("translate", "translation",
                    reader)
                1 -> rotation = rotationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rotate", "rotation", reader)
                2 -> scale = scaleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scale", "scale", reader)
                3 -> curve = curveAdapter.fromJson(reader) ?: throw Util.unexpectedNull("curve", "curve", reader)
            }
        }
        reader.endObject()
        return AnimationTransform(
            translate = translation ?: throw Util.missingProperty("translate", "translation", reader),
            rotate = rotation ?: throw Util.missingProperty("rotate", "rotation", reader),
            scale = scale ?: throw Util.missingProperty("scale", "scale", reader),
            curve = curve ?: throw Util.missingProperty("curve", "curve", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AnimationTransform?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Writing under the same JSON keys that options reads means a transform written here can
        // be read back by fromJson.
        writer.name("translation")
        translationAdapter.toJson(writer, value.translate)
        writer.name("rotation")
        rotationAdapter.toJson(writer, value.rotate)
        writer.name("scale")
        scaleAdapter.toJson(writer, value.scale)
        writer.name("curve")
        curveAdapter.toJson(writer, value.curve)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) { append("GeneratedJsonAdapter(AnimationTransform)") }
}
