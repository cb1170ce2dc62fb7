package com.rennovel.vlogger.android.clip.entity.project

import unnamed.AdapterLookup
import unnamed.cr5
import unnamed.fq5
import unnamed.jld
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

/**
 * Both fields are required and have no defaults, so the plain constructor is always used and no
 * mask or reflective constructor is needed.
 */
class AlphaJsonAdapter(moshi: z47) : fq5<Alpha>() {
    private val options: jld = jld.j("value", "curve")

    private val valueAdapter: fq5<Float> =
        AdapterLookup.adapterFor(moshi, Float::class.java, "value", "adapter(...)")

    private val curveAdapter: fq5<AnimationCurve> =
        AdapterLookup.adapterFor(moshi, AnimationCurve::class.java, "curve", "adapter(...)")

    /**
     * Capacity 27 equals the length of "GeneratedJsonAdapter(Alpha)".
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Alpha").append(')') }

    override fun a(reader: cr5): Alpha {
        var value_: Float? = null
        var curve: AnimationCurve? = null
        reader.b()
        while (reader.f()) {
            when (reader.s(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.v()
                    reader.w()
                }
                0 -> value_ = valueAdapter.a(reader) ?:
                throw zeb.l("value__", "value", reader)
                1 -> curve = curveAdapter.a(reader) ?:
                throw zeb.l("curve", "curve", reader)
            }
        }
        reader.d()
        // A missing key throws here; an explicit null has already thrown inside the loop.
        return Alpha(
            value = value_ ?: throw zeb.f("value__", "value", reader),
            curve = curve ?: throw zeb.f("curve", "curve", reader)
        )
    }

    override fun g(writer: wr5, value: Alpha?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.e("value")
        valueAdapter.g(writer, value.value)
        writer.e("curve")
        curveAdapter.g(writer, value.curve)
        writer.c()
    }
}
