package com.rennovel.foundation.util.moshi

import java.lang.reflect.Constructor
import unnamed.Helpers
import unnamed.cr5
import unnamed.fq5
import unnamed.jld
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

@Suppress("UNCHECKED_CAST")
class RectFJsonJsonAdapter(moshi: z47) : fq5<RectFJson>() {
    val options: jld = jld.j("left",
        "top",
        "right",
        "bottom")

    val floatAdapter: fq5<Float> =
        Helpers.adapter(moshi, Float::class.java, "left", "adapter(...)")

    override fun a(reader: cr5): RectFJson {
        // These are placeholders only. A missing side takes its default from the constructor, not
        // from these values.
        var left: Float = 0.0f
        var top: Float = 0.0f
        var right: Float = 0.0f
        var bottom: Float = 0.0f
        // Each cleared bit marks a field that was present in the JSON
        var mask0 = -1
        reader.b()
        while (reader.f()) {
            when (reader.s(options)) {
                0 -> {
                    // An explicit null for a side throws, while an absent side takes its default.
                    left = floatAdapter.a(reader) ?: throw
                        zeb.l("left", "left", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    top = floatAdapter.a(reader) ?: throw
                        zeb.l("top", "top", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    right = floatAdapter.a(reader) ?: throw
                        zeb.l("right", "right", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    bottom = floatAdapter.a(reader) ?: throw
                        zeb.l("bottom", "bottom", reader)
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    reader.v()
                    reader.w()
                }
            }
        }
        reader.d()
        // With all four sides present, bits 1, 2, 4 and 8 are cleared, which leaves 0xfffffff0.
        // With only left and top present, the mask is 0xfffffffc, and the constructor below fills
        // in right and bottom.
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
                // The parameter list is the four floats, then the mask, then one last parameter
                // that always receives null.
                val declared: Constructor<RectFJson> = RectFJson::class.java.getDeclaredConstructor(
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    zeb.c)
                // The constructor is cached after the first lookup. The field is volatile, so the
                // stored value is visible to other threads.
                this.constructorRef = declared
                declared
            } else localConstructor
            return constructor.newInstance(left,
                top,
                right,
                bottom,
                mask0,
                null)
        }
    }

    override fun g(writer: wr5, value_: RectFJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.e("left")
        floatAdapter.g(writer, value_.left)
        writer.e("top")
        floatAdapter.g(writer, value_.top)
        writer.e("right")
        floatAdapter.g(writer, value_.right)
        writer.e("bottom")
        floatAdapter.g(writer, value_.bottom)
        writer.c()
    }

    /**
     * Capacity 31 is the exact length: 21 for the prefix, 9 for RectFJson and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String {
        return buildString(31) {
            append("GeneratedJsonAdapter(").append("RectFJson").append(')') }
    }

    @Volatile
    var constructorRef: Constructor<RectFJson>? = null
}
