/*
 * Converts Zoom to and from a JSON object with the keys zoomRanges, autoKeyframes and
 * manualKeyframes, using list adapters built from moshi at construction. Reading stores each key
 * in a nullable local and builds Zoom only after the loop ends. autoKeyframes and manualKeyframes
 * are required, but zoomRanges may stay null. Writing emits all three keys in that fixed order.
 */
package com.rennovel.clip.entity.project

import unnamed.gq7
import unnamed.j96
import unnamed.l7c
import unnamed.o80
import unnamed.p86
import unnamed.q01
import unnamed.s76
import unnamed.see

internal class ZoomJsonAdapter(moshi: gq7) : s76<Zoom>() {
    /**
     * The read branches 0 to 2 follow the order of these names, so reordering them changes which
     * field each key fills.
     */
    private val options: see = see.n("zoomRanges", "autoKeyframes", "manualKeyframes")

    private val zoomRangesAdapter: s76<List<ZoomRange>> = o80.d(
        moshi,
        q01.q(List::class.java, ZoomRange::class.java),
        "zoomRanges",
        "adapter(...)"
    )

    /**
     * Serves both autoKeyframes and manualKeyframes, since both have the type
     * List<List<ZoomAnimationKeyframe>>.
     */
    private val autoKeyframesAdapter: s76<List<List<ZoomAnimationKeyframe>>> = o80.d(
        moshi,
        q01.q(List::class.java, q01.q(List::class.java, ZoomAnimationKeyframe::class.java)),
        "autoKeyframes",
        "adapter(...)"
    )

    override fun a(reader: p86): Zoom {
        var zoomRanges: List<ZoomRange>? = null
        var autoKeyframes: List<List<ZoomAnimationKeyframe>>? = null
        var manualKeyframes: List<List<ZoomAnimationKeyframe>>? = null
        reader.b()
        while (reader.g()) {
            // If a key appears twice, the later value overwrites the earlier one in its local.
            when (reader.S(options)) {
                -1 -> {
                    reader.c0()
                    reader.d0()
                }
                // Unlike the other two keys, there is no null check here, so an absent zoomRanges
                // reaches Zoom as null.
                0 -> zoomRanges = zoomRangesAdapter.a(reader)
                1 -> autoKeyframes = autoKeyframesAdapter.a(reader) ?: throw l7c.l(
                    "autoKeyframes",
                    "autoKeyframes",
                    reader
                )
                2 -> manualKeyframes = autoKeyframesAdapter.a(reader) ?: throw l7c.l(
                    "manualKeyframes",
                    "manualKeyframes",
                    reader
                )
            }
        }
        reader.e()
        // Example: an object holding only autoKeyframes, such as [[]], throws the l7c.f error
        // naming manualKeyframes.
        return Zoom(
            zoomRanges,
            autoKeyframes ?: throw l7c.f("autoKeyframes", "autoKeyframes", reader),
            manualKeyframes ?: throw l7c.f("manualKeyframes", "manualKeyframes", reader)
        )
    }

    override fun g(writer: j96, value: Zoom?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.f("zoomRanges")
        zoomRangesAdapter.g(writer, value.zoomRanges)
        writer.f("autoKeyframes")
        autoKeyframesAdapter.g(writer, value.autoKeyframes)
        writer.f("manualKeyframes")
        autoKeyframesAdapter.g(writer, value.manualKeyframes)
        writer.c()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Zoom)"
}
