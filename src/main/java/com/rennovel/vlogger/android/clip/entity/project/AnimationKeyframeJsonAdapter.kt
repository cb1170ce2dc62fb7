/*
 * Reads and writes AnimationKeyframe as a JSON object with the keys time, transform and alpha.
 * Time uses a primitive int adapter, and the nested AnimationTransform and Alpha use adapters that
 * Moshi provides. fromJson gathers the three values in any order, ignores unknown keys and builds
 * the keyframe after endObject. toJson writes the keys in the fixed order time, transform, alpha.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util

class AnimationKeyframeJsonAdapter(moshi: Moshi) : JsonAdapter<AnimationKeyframe>() {

    private val options: Options = Options.of("time", "transform", "alpha")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "time")

    private val transformAdapter: JsonAdapter<AnimationTransform> = moshi.adapter(
        AnimationTransform::class.java,
        emptySet(), "transform"
    )

    private val alphaAdapter: JsonAdapter<Alpha> = moshi.adapter(Alpha::class.java, emptySet(), "alpha")

    override fun fromJson(reader: JsonReader): AnimationKeyframe? {
        reader.beginObject()
        var time: Int? = null
        var transform: AnimationTransform? = null
        var alpha: Alpha? = null
        // Each branch index matches the name's position in options. A repeated key overwrites the
        // earlier value, and a JSON null throws instead of being stored.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> time = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
                1 -> transform = transformAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transform", "transform", reader)
                2 -> alpha = alphaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alpha", "alpha", reader)
            }
        }
        reader.endObject()
        // If any of the three keys is absent from the object, missingProperty throws here, so a
        // keyframe is never built with a default value.
        return AnimationKeyframe(
            time = time ?: throw Util.missingProperty("time", "time", reader),
            transform = transform ?: throw Util.missingProperty("transform", "transform", reader),
            alpha = alpha ?: throw Util.missingProperty("alpha", "alpha", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AnimationKeyframe?) {
        // toJson refuses null outright, so callers that need to write a null must use the nullSafe
        // wrapper of this adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("time")
        intAdapter.toJson(writer, value.time)
        writer.name("transform")
        transformAdapter.toJson(writer, value.transform)
        writer.name("alpha")
        alphaAdapter.toJson(writer, value.alpha)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) { append("GeneratedJsonAdapter(AnimationKeyframe)") }
}
