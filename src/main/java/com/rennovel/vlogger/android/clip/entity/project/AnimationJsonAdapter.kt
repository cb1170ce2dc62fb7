/*
 * Converts Animation objects to and from JSON objects with the keys previewText, type, duration
 * and keyframes. Each value goes to a Moshi adapter built once in the constructor. Reading
 * collects the four fields in any key order into nullable locals and builds the Animation only
 * after the object closes. Writing emits the fields in a fixed order. The type adapter and the
 * keyframe list adapter come from the same Moshi instance, so that instance decides how
 * AnimationType and AnimationKeyframe are parsed.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AnimationJsonAdapter(moshi: Moshi) : JsonAdapter<Animation>() {
    /**
     * The position of each name here is the index that selectName returns, so the when branches in
     * fromJson must follow this order.
     */
    private val options: Options = Options.of("previewText", "type", "duration", "keyframes")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "previewText")

    private val typeAdapter: JsonAdapter<AnimationType> = moshi.adapter(AnimationType::class.java, emptySet(), "type")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "duration")

    private val keyframesAdapter: JsonAdapter<List<AnimationKeyframe>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, AnimationKeyframe::class.java),
        emptySet(), "keyframes"
    )

    override fun fromJson(reader: JsonReader): Animation? {
        reader.beginObject()
        var previewText: String? = null
        var type: AnimationType? = null
        var duration: Int? = null
        var keyframes: List<AnimationKeyframe>? = null
        // A key seen twice keeps its last value. A JSON null for any key throws at once, while a
        // key that never appears throws only after endObject.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returned -1 for a key that is not in options, so both the name
                    // and its value are skipped and extra keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> previewText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("previewText",
                    "previewText", reader)
                1 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                2 -> duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration", reader)
                3 -> keyframes = keyframesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keyframes", "keyframes",
                    reader)
            }
        }
        reader.endObject()
        return Animation(
            previewText = previewText ?: throw Util.missingProperty("previewText", "previewText", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
            keyframes = keyframes ?: throw Util.missingProperty("keyframes", "keyframes", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Animation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("previewText")
        stringAdapter.toJson(writer, value.previewText)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("duration")
        intAdapter.toJson(writer, value.duration)
        writer.name("keyframes")
        keyframesAdapter.toJson(writer, value.keyframes)
        writer.endObject()
    }

    override fun toString(): String = buildString(31) { append("GeneratedJsonAdapter(Animation)") }
}
