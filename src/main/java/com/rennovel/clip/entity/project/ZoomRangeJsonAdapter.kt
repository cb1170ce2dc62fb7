/*
 * Converts ZoomRange to and from a JSON object with the keys text and zoomLevel, and both keys are
 * required. Reading fills one nullable local per key and builds ZoomRange only after the loop,
 * throwing if either local is still null. Writing emits text first, then zoomLevel.
 */
package com.rennovel.clip.entity.project

import unnamed.gq7
import unnamed.gv2
import unnamed.j96
import unnamed.l7c
import unnamed.p86
import unnamed.s76
import unnamed.see

internal class ZoomRangeJsonAdapter(moshi: gq7) : s76<ZoomRange>() {
    private val options: see = see.n("text", "zoomLevel")

    private val textAdapter: s76<String> = gv2.g(moshi, String::class.java, "text", "adapter(...)")

    private val zoomLevelAdapter: s76<Int> = gv2.g(moshi, Int::class.java, "zoomLevel", "adapter(...)")

    override fun a(reader: p86): ZoomRange {
        var text: String? = null
        var zoomLevel: Int? = null
        reader.b()
        while (reader.g()) {
            // Keys outside options take the -1 branch and set no field. A repeated key overwrites
            // the earlier value.
            when (reader.S(options)) {
                -1 -> {
                    reader.c0()
                    reader.d0()
                }
                // A null value read for text is rejected at once, before the loop goes on to later
                // keys.
                0 -> text = textAdapter.a(reader) ?: throw l7c.l("text", "text", reader)
                1 -> zoomLevel = zoomLevelAdapter.a(reader) ?: throw l7c.l("zoomLevel", "zoomLevel", reader)
            }
        }
        reader.e()
        // Example: text "a" with zoomLevel 2 gives ZoomRange("a", 2), and an object lacking
        // zoomLevel throws the l7c.f error instead.
        return ZoomRange(
            text ?: throw l7c.f("text", "text", reader),
            zoomLevel ?: throw l7c.f("zoomLevel", "zoomLevel", reader)
        )
    }

    override fun g(writer: j96, value: ZoomRange?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.f("text")
        textAdapter.g(writer, value.text)
        writer.f("zoomLevel")
        zoomLevelAdapter.g(writer, value.zoomLevel)
        writer.c()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ZoomRange)"
}
