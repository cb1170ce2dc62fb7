/*
 * Converts Line objects to and from JSON with Moshi, handling only phrases and transformId.
 * fromJson reads those two keys, clearing mask bit 0x2 when transformId appears. It then builds a
 * Line directly or, through a cached reflective constructor, lets the mask choose defaults. active
 * and animationInfo are never read or written, so they always come back with their defaults.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import unnamed.KeyframeSet
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class LineJsonAdapter(moshi: Moshi) : JsonAdapter<Line>() {
    /**
     * The order here fixes the indexes 0 and 1 matched in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("phrases", "transformId")

    private val phrasesAdapter: JsonAdapter<List<Phrase>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Phrase::class.java),
            emptySet(),
            "phrases"
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "transformId")

    @Volatile
    private var constructorRef: Constructor<Line>? = null

    override fun toString(): String  = buildString(26) {
        append("GeneratedJsonAdapter(").append("Line").append(')')
    }

    override fun fromJson(reader: JsonReader): Line {
        var phrases: List<Phrase>? = null
        // This value reaches the mask constructor only when transformId was absent, and there the
        // set bit 0x2 makes it use the default.
        var transformId: Int? = 0
        // A set bit makes the constructor use that parameter's default value
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> phrases =
                    this.phrasesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "phrases", "phrases", reader
                    )
                1 -> {
                    transformId =
                        this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "transformId", "transformId", reader
                        )
                    mask = mask and 0x2.inv()
                }
            }
        }
        reader.endObject()
        // -3 is -1 with only 0x2 cleared, meaning transformId was present. The named-argument call
        // then fills active and animationInfo from their defaults.
        if (mask == -3) {
            return Line(
                phrases = phrases ?: throw Util.missingProperty("phrases", "phrases", reader),
                transformId = transformId as Int
            )
        }
        // The parameters match Line's four fields plus the Int mask and the marker. Bits 0x4 and
        // 0x8 are always set, so active and animationInfo take their defaults and the false and
        // null passed below are ignored.
        val localConstructor: Constructor<Line> = this.constructorRef
            ?: Line::class.java.getDeclaredConstructor(
                List::class.java, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                KeyframeSet::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            phrases ?: throw Util.missingProperty("phrases", "phrases", reader),
            transformId,
            false,
            null,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: Line?) {
        // Rejects null; wrap the adapter with nullSafe() for nullable values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("phrases")
        this.phrasesAdapter.toJson(writer, value.phrases)
        writer.name("transformId")
        this.intAdapter.toJson(writer, value.transformId)
        writer.endObject()
    }
}
