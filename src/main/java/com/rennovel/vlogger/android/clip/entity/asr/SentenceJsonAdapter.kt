package com.rennovel.vlogger.android.clip.entity.asr

import unnamed.Helpers
import unnamed.ParameterizedAdapters
import unnamed.cr5
import unnamed.fq5
import unnamed.jld
import unnamed.oid
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

/**
 * JSON 结构
 * {
 * "displayText": "巴士。",
 * "duration": 2120,
 * "phrases": [ ... ],
 * "pts": 120
 * }
 */
class SentenceJsonAdapter(moshi: z47) : fq5<Sentence>() {
    /**
     * Branch numbers in a() match each name's position in this list, so reordering it means
     * renumbering those branches.
     */
    private val options: jld = jld.j(
        "displayText",
        "phrases",
        "pts",
        "duration",
    )
    private val displayTextAdapter =
        Helpers.adapter(moshi, String::class.java, "displayText", "adapter(...)")
    private val phrasesAdapter = ParameterizedAdapters.adapter(moshi, oid.u(MutableList::class.java, Phrase::class.java), "phrases", "adapter(...)")
    /**
     * Also reads and writes duration, because both fields are Long. A different duration type
     * would need its own adapter.
     */
    private val ptsAdapter =
        Helpers.adapter(moshi, Long::class.java, "pts", "adapter(...)")

    override fun a(reader: cr5): Sentence {
        var displayText: String? = null
        var phrases: MutableList<Phrase>? = null
        var pts: Long? = null
        var duration: Long? = null
        reader.b()
        // A key that appears twice keeps its last value.
        while (reader.f()) {
            when (reader.s(this.options)) {
                -1 -> {
                    reader.v()
                    reader.w()
                }

                // An explicit null throws here at once. A key that never appears throws only after
                // the whole object has been read.
                0 -> displayText = this.displayTextAdapter.a(reader) as String? ?: throw zeb.l(
                    "displayText",
                    "displayText",
                    reader,
                )

                1 -> phrases = this.phrasesAdapter.a(reader) as MutableList<Phrase>? ?: throw zeb.l(
                    "phrases",
                    "phrases",
                    reader,
                )

                2 -> pts = this.ptsAdapter.a(reader) as Long? ?: throw zeb.l(
                    "pts",
                    "pts",
                    reader,
                )

                3 -> duration = this.ptsAdapter.a(reader) as Long? ?: throw zeb.l(
                    "duration",
                    "duration",
                    reader,
                )
            }
        }
        reader.d()
        // All four fields are required, and none falls back to a default.
        return Sentence(
            displayText = displayText ?: throw zeb.f(
                "displayText",
                "displayText",
                reader,
            ),
            phrases = phrases ?: throw zeb.f("phrases", "phrases", reader),
            pts = pts ?: throw zeb.f("pts", "pts", reader),
            duration = duration ?: throw zeb.f("duration", "duration", reader),
        )
    }

    override fun g(writer: wr5, value_: Sentence?) {
        // Null is refused rather than written, so nullable values need the null-safe wrapper the
        // message names.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.b()
        writer.e("displayText")
        this.displayTextAdapter.g(writer, value_.displayText)
        writer.e("phrases")
        this.phrasesAdapter.g(writer, value_.phrases)
        writer.e("pts")
        this.ptsAdapter.g(writer, value_.pts)
        writer.e("duration")
        this.ptsAdapter.g(writer, value_.duration)
        writer.c()
    }

    override fun toString(): String {
        // Capacity 30 is the exact length of "GeneratedJsonAdapter(Sentence)".
        return Helpers.newStringFromCapacity(30, "GeneratedJsonAdapter(Sentence)", "toString(...)")
    }
}
