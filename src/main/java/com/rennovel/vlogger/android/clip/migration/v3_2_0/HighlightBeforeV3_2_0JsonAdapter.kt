/*
 * Reads and writes HighlightBeforeV3_2_0 as a JSON object with Moshi. fromJson walks the object's
 * keys once. It fills a nullable local for each property and clears a bit in maskValue whenever
 * one of the two list properties is read. After the object is closed, the mask picks the
 * constructor: the primary one when both lists were seen, otherwise the default-filling one, found
 * by reflection and cached in constructorRef. toJson writes all five keys back in a fixed order.
 */
package com.rennovel.vlogger.android.clip.migration.v3_2_0

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HighlightBeforeV3_2_0JsonAdapter(
    moshi: Moshi
) : JsonAdapter<HighlightBeforeV3_2_0>() {

    /**
     * Key order here fixes the indexes that selectName returns and that the when branches in
     * fromJson match; reordering these strings without updating those branches would route values
     * to the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "wordColorEnabled",
        "wordColor",
        "superSizeEnabled",
        "highlightedPhrases",
        "autoHighlightedPhrases"
    )

    /**
     * Shared by wordColorEnabled and superSizeEnabled, which are both read and written through it.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "wordColorEnabled")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "wordColor")

    /**
     * Element type is the boxed java.lang.Long, since a List cannot hold primitives; the same
     * adapter serves both phrase lists.
     */
    private val listOfLongAdapter: JsonAdapter<List<Long>> =
        moshi.adapter<List<Long>>(
            Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
            emptySet(),
            "highlightedPhrases"
        )

    @Volatile
    private var constructorRef: Constructor<HighlightBeforeV3_2_0>? = null

    override fun fromJson(reader: JsonReader): HighlightBeforeV3_2_0 {
        reader.beginObject()
        // Starts with every bit set (-1 is 0xFFFFFFFF). A set bit tells Kotlin's default-argument
        // constructor to use the default for the parameter at that position, so only bits 3 and 4,
        // the two list parameters, are ever cleared.
        var maskValue = -1

        var wordColorEnabled: Boolean? = null
        var wordColor: String? = null
        var superSizeEnabled: Boolean? = null
        var highlightedPhrases: List<Long>? = null
        var autoHighlightedPhrases: List<Long>? = null

        // A duplicate key overwrites the earlier value; a JSON null for any known key throws at
        // once through unexpectedNull rather than falling back to a default.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> wordColorEnabled = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("wordColorEnabled", "wordColorEnabled", reader)
                1 -> wordColor = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("wordColor", "wordColor", reader)
                2 -> superSizeEnabled = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("superSizeEnabled", "superSizeEnabled", reader)
                3 -> {
                    highlightedPhrases = listOfLongAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("highlightedPhrases", "highlightedPhrases", reader)
                    // Bit 3 matches highlightedPhrases' 0-based position in the constructor, so
                    // clearing it marks the value as supplied.
                    maskValue = maskValue and 0x00000008.inv()
                }
                4 -> {
                    autoHighlightedPhrases = listOfLongAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("autoHighlightedPhrases", "autoHighlightedPhrases", reader)
                    // Bit 4 (0x10) is autoHighlightedPhrases' position; reading both lists leaves
                    // 0xFFFFFFFF & ~0x8 & ~0x10 = 0xFFFFFFE7.
                    maskValue = maskValue and 0x00000010.inv()
                }
                -1 -> {
                    // selectName does not consume a name it does not recognize, so the name and
                    // its whole value are skipped explicitly to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Closing the object before building means an unterminated or malformed object fails
        // before any instance is created.
        reader.endObject()

        // Both defaulted lists were present, so the primary constructor can be used directly.
        if (maskValue == 0xFFFFFFE7.toInt()) {
            // The !! calls cannot fail here, because each mask bit is cleared only right after its
            // list was assigned a non-null value.
            return HighlightBeforeV3_2_0(
                wordColorEnabled = wordColorEnabled
                    ?: throw Util.missingProperty("wordColorEnabled", "wordColorEnabled", reader),
                wordColor = wordColor
                    ?: throw Util.missingProperty("wordColor", "wordColor", reader),
                superSizeEnabled = superSizeEnabled
                    ?: throw Util.missingProperty("superSizeEnabled", "superSizeEnabled", reader),
                highlightedPhrases = highlightedPhrases!!,
                autoHighlightedPhrases = autoHighlightedPhrases!!
            )
        } else {
            // The constructor looked up takes the primary parameters followed by an Int mask and a
            // marker parameter, which Kotlin adds for classes with default arguments; the marker
            // is passed as null.
            @Suppress("UNCHECKED_CAST")
            val ctor = constructorRef ?: (HighlightBeforeV3_2_0::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it })
            // Required properties are still checked first. A missing list arrives as null with its
            // bit still set: for input with only highlightedPhrases, the mask is 0xFFFFFFF7 and
            // autoHighlightedPhrases becomes emptyList().
            return ctor.newInstance(
                wordColorEnabled
                    ?: throw Util.missingProperty("wordColorEnabled", "wordColorEnabled", reader),
                wordColor
                    ?: throw Util.missingProperty("wordColor", "wordColor", reader),
                superSizeEnabled
                    ?: throw Util.missingProperty("superSizeEnabled", "superSizeEnabled", reader),
                highlightedPhrases,
                autoHighlightedPhrases,
                maskValue,
                null
            )
        }
    }

    /**
     * Null input is rejected, so callers that need nulls must wrap this adapter with nullSafe().
     * Every key is written, empty lists included, so the output always carries all five
     * properties.
     */
    override fun toJson(writer: JsonWriter, value: HighlightBeforeV3_2_0?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("wordColorEnabled")
        booleanAdapter.toJson(writer, value.wordColorEnabled)
        writer.name("wordColor")
        stringAdapter.toJson(writer, value.wordColor)
        writer.name("superSizeEnabled")
        booleanAdapter.toJson(writer, value.superSizeEnabled)
        writer.name("highlightedPhrases")
        listOfLongAdapter.toJson(writer, value.highlightedPhrases)
        writer.name("autoHighlightedPhrases")
        listOfLongAdapter.toJson(writer, value.autoHighlightedPhrases)
        writer.endObject()
    }

    /**
     * Fixed label for the adapter when it is printed.
     */
    override fun toString(): String = "GeneratedJsonAdapter(HighlightBeforeV3_2_0)"
}
