/*
 * Reads and writes HighlightV3_2_0 with Moshi, using the same mask-and-constructor pattern as the
 * pre-3.2.0 highlight adapter but with only the two optional phrase lists. fromJson records in
 * maskValue which lists appeared. It uses the primary constructor when both did, and otherwise the
 * reflective default-filling constructor cached in constructorRef. toJson always writes both
 * lists.
 */
package com.rennovel.vlogger.android.clip.migration.v3_2_0

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HighlightV3_2_0JsonAdapter(
    moshi: Moshi
) : JsonAdapter<HighlightV3_2_0>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "highlightedPhrases",
        "autoHighlightedPhrases"
    )

    private val listOfLongAdapter: JsonAdapter<List<Long>> =
        moshi.adapter<List<Long>>(
            Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
            emptySet(),
            "highlightedPhrases"
        )

    @Volatile
    private var constructorRef: Constructor<HighlightV3_2_0>? = null

    override fun fromJson(reader: JsonReader): HighlightV3_2_0 {
        reader.beginObject()
        // Bits 0 and 1 stand for the two list parameters; a bit left set makes the constructor use
        // that parameter's emptyList() default.
        var maskValue = -1

        var highlightedPhrases: List<Long>? = null
        var autoHighlightedPhrases: List<Long>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    highlightedPhrases = listOfLongAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "highlightedPhrases",
                            "highlightedPhrases",
                            reader
                        )
                    maskValue = maskValue and 0x00000001.inv()
                }
                1 -> {
                    autoHighlightedPhrases = listOfLongAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "autoHighlightedPhrases",
                            "autoHighlightedPhrases",
                            reader
                        )
                    // Reading both lists gives 0xFFFFFFFF & ~0x1 & ~0x2 = 0xFFFFFFFC.
                    maskValue = maskValue and 0x00000002.inv()
                }
                -1 -> {
                    // Unrecognized keys are skipped together with their values, so extra fields in
                    // the input are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Both defaulted lists were present, so the primary constructor can be used directly.
        if (maskValue == 0xFFFFFFFC.toInt()) {
            // Non-null is guaranteed, since each bit is cleared only after its list was set.
            return HighlightV3_2_0(
                highlightedPhrases = highlightedPhrases!!,
                autoHighlightedPhrases = autoHighlightedPhrases!!
            )
        }

        // Reached when a list was missing; an empty object {} leaves the mask at -1 and yields two
        // empty lists.
        @Suppress("UNCHECKED_CAST")
        val ctor = constructorRef ?: (HighlightV3_2_0::class.java.getDeclaredConstructor(
            List::class.java,
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it })
        // Arguments are the two lists, possibly null, then the mask, then null for the marker
        // parameter.
        return ctor.newInstance(
            highlightedPhrases,
            autoHighlightedPhrases,
            maskValue,
            null
        )
    }

    /**
     * Throws on null unless wrapped in nullSafe(); empty lists are still written, as [].
     */
    override fun toJson(writer: JsonWriter, value: HighlightV3_2_0?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("highlightedPhrases")
        listOfLongAdapter.toJson(writer, value.highlightedPhrases)
        writer.name("autoHighlightedPhrases")
        listOfLongAdapter.toJson(writer, value.autoHighlightedPhrases)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(HighlightV3_2_0)"
}
