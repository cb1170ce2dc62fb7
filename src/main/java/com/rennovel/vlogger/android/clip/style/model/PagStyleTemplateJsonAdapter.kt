/*
 * Reads and writes a PagStyleTemplate as a JSON object with five optional keys: id, textColor,
 * strokeEnabled, strokeColor and strokeWidth. The two colors go through an adapter qualified with
 * HexColor, and the rest go through plain Int and Boolean adapters. While reading, a bit mask
 * records which keys were present. A full set calls the primary constructor; otherwise a reflected
 * defaults constructor fills the absent properties with the data class defaults. fontFamily and
 * fontStyle live outside the constructor and are neither read nor written here.
 */
package com.rennovel.vlogger.android.clip.style.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.rennovel.foundation.util.moshi.HexColor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class PagStyleTemplateJsonAdapter(moshi: Moshi) : JsonAdapter<PagStyleTemplate>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "textColor", "strokeEnabled", "strokeColor", "strokeWidth")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "id")

    /**
     * This HexColor-qualified adapter is used for both textColor and strokeColor, in reading and
     * in writing.
     */
    private val nullableIntAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, setOf(HexColor()), "textColor")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "strokeEnabled")

    /**
     * The constructor is cached after the first reflective lookup. It is Volatile so other threads
     * see the stored reference, and a race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PagStyleTemplate>? = null

    override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(PagStyleTemplate)") }

    override fun fromJson(reader: JsonReader): PagStyleTemplate {
        // These starting values are placeholders. When a key is absent, its mask bit stays set,
        // and the defaults constructor uses the declared default instead of the placeholder.
        var id: Int = 0
        var textColor: Int = 0
        var strokeEnabled: Boolean = false
        var strokeColor: Int = 0
        var strokeWidth: Int = 0
        // Each cleared bit marks a property that was read from the JSON.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    textColor = nullableIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "textColor",
                        "textColor",
                        reader,
                    )
                    mask = mask and 2.inv()
                }

                2 -> {
                    strokeEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "strokeEnabled",
                        "strokeEnabled",
                        reader,
                    )
                    mask = mask and 4.inv()
                }

                3 -> {
                    strokeColor = nullableIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "strokeColor",
                        "strokeColor",
                        reader,
                    )
                    mask = mask and 8.inv()
                }

                4 -> {
                    strokeWidth = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("strokeWidth", "strokeWidth", reader)
                    mask = mask and 0x10.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing all five low bits turns -1 (all ones) into -32 (binary ...11100000). With only
        // id and textColor given, the mask is -1 & ~1 & ~2 = -4, so strokeEnabled, strokeColor and
        // strokeWidth take false, 0 and 0.
        if (mask == -32) {
            // Every property was present, so the primary constructor is used directly.
            return PagStyleTemplate(id, textColor, strokeEnabled, strokeColor, strokeWidth)
        }
        // Missing properties take their defaults through the synthetic defaults constructor.
        val localConstructor: Constructor<PagStyleTemplate> = constructorRef
            ?: PagStyleTemplate::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        // The arguments are the five values, then the mask, then null for the marker parameter
        // that gives this constructor its distinct signature.
        return localConstructor.newInstance(id, textColor, strokeEnabled, strokeColor, strokeWidth, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: PagStyleTemplate?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All five keys are always written, so on the next read of this output the mask reaches
        // -32 and the primary constructor is used.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("textColor")
        nullableIntAdapter.toJson(writer, value.textColor)
        writer.name("strokeEnabled")
        booleanAdapter.toJson(writer, value.strokeEnabled)
        writer.name("strokeColor")
        nullableIntAdapter.toJson(writer, value.strokeColor)
        writer.name("strokeWidth")
        intAdapter.toJson(writer, value.strokeWidth)
        writer.endObject()
    }
}
