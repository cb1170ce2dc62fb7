/*
 * Converts JSON objects with left, top, right and bottom keys to RectFJson and back. fromJson
 * reads each present key into a local Float and clears that key's bit in a mask. When all four
 * keys were seen, it calls the plain constructor. Otherwise it passes the values and the mask to
 * the defaults-applying constructor, which is found by reflection once and cached in
 * constructorRef. toJson always writes all four keys.
 */
package com.rennovel.foundation.util.moshi

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("UNCHECKED_CAST")
class RectFJsonJsonAdapter(moshi: Moshi) : JsonAdapter<RectFJson>() {
    val options: JsonReader.Options = JsonReader.Options.of("left",
        "top",
        "right",
        "bottom")

    /**
     * One Float adapter serves all four edges.
     */
    val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.java, emptySet(), "left")

    override fun fromJson(reader: JsonReader): RectFJson {
        // These zeros are placeholders; for a missing key the constructor's own default is used,
        // not this value.
        var left: Float = 0.0f
        var top: Float = 0.0f
        var right: Float = 0.0f
        var bottom: Float = 0.0f
        // Each cleared bit marks a field that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null fails here instead of falling back to the default.
                    left = floatAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("left", "left", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    top = floatAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("top", "top", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    right = floatAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("right", "right", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    bottom = floatAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("bottom", "bottom", reader)
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing all four bits leaves 0xfffffff0. With only left and right present the mask is
        // 0xfffffffa, so top and bottom still have their bits set and take their defaults.
        if (mask0 == 0xfffffff0.toInt()) {
            return RectFJson(
                left = left,
                top = top,
                right = right,
                bottom = bottom
            )
        } else {
            // Missing fields: use the synthetic constructor that applies the defaults
            val localConstructor: Constructor<RectFJson>? = this.constructorRef
            val constructor: Constructor<RectFJson> = if (localConstructor == null) {
                // The parameter list is the four edges as primitive floats, then the Int mask and
                // the marker type, matching the call below.
                val declared: Constructor<RectFJson> = RectFJson::class.java.getDeclaredConstructor(
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = declared
                declared
            } else localConstructor
            // The trailing null fills the marker parameter.
            return constructor.newInstance(left,
                top,
                right,
                bottom,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: RectFJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("left")
        floatAdapter.toJson(writer, value_.left)
        writer.name("top")
        floatAdapter.toJson(writer, value_.top)
        writer.name("right")
        floatAdapter.toJson(writer, value_.right)
        writer.name("bottom")
        floatAdapter.toJson(writer, value_.bottom)
        writer.endObject()
    }

    override fun toString(): String {
        // 31 is the exact length of the text built: 21 + 9 + 1.
        return buildString(31) {
            append("GeneratedJsonAdapter(").append("RectFJson").append(')') }
    }

    @Volatile
    var constructorRef: Constructor<RectFJson>? = null
}
