/*
 * Converts RectJson to and from a JSON object with the integer keys left, top, right and bottom.
 * Reading records which keys were seen in a bitmask. When all four arrived, it calls the normal
 * constructor. Otherwise it calls Kotlin's default-argument constructor with the mask, so any
 * omitted property takes its declared default. That constructor is looked up by reflection once
 * and kept in a volatile field. Writing emits all four keys in a fixed order.
 */
package com.rennovel.foundation.util.moshi

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util

class RectJsonJsonAdapter(moshi: Moshi) : JsonAdapter<RectJson>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches 0 to 3
     * must keep this order.
     */
    private val options: Options = Options.of("left", "top", "right", "bottom")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "left")
    /**
     * Volatile so a constructor found on one thread is seen by others; a race only repeats the
     * same lookup.
     */
    @Volatile
    private var cachedConstructor: Constructor<RectJson>? = null

    override fun fromJson(reader: JsonReader): RectJson {
        reader.beginObject()
        // Each property read clears its bit; -16 means all four were present.
        var mask = -1
        // The 0 values only fill argument slots; when a property's mask bit is still set, the
        // default constructor ignores that slot and uses the declared default.
        var left: Int? = 0
        var top: Int? = 0
        var right: Int? = 0
        var bottom: Int? = 0
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped with their values, so extra fields never fail the
                    // read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is rejected here, while a missing key only leaves its
                    // mask bit set. A repeated key overwrites the earlier value.
                    left = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "left", "left", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    top = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "top", "top", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    right = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "right", "right", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    bottom = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "bottom", "bottom", reader)
                    mask = mask and 8.inv()
                }
            }
        }
        reader.endObject()
        // -1 with the low four bits cleared is -16. For example, reading only left and right gives
        // -1 and not 1 and not 4, which is -6, so the defaults path is taken for top and bottom.
        if (mask == -16) {
            return RectJson(
                left = left!!,
                top = top!!,
                right = right!!,
                bottom = bottom!!,
            )
        }
        val localConstructor: Constructor<RectJson> = this.cachedConstructor ?: RectJson::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.cachedConstructor = it
        }
        // The mask travels as the extra int argument, and the trailing null fills the marker
        // parameter.
        return localConstructor.newInstance(left, top, right, bottom, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: RectJson?) {
        // A null value is refused here; nullable writes need the nullSafe wrapper.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("left")
        this.intAdapter.toJson(writer, value.left)
        writer.name("top")
        this.intAdapter.toJson(writer, value.top)
        writer.name("right")
        this.intAdapter.toJson(writer, value.right)
        writer.name("bottom")
        this.intAdapter.toJson(writer, value.bottom)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(30).append("GeneratedJsonAdapter(RectJson)").toString()
    }
}
