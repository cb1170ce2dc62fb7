package com.rennovel.vlogger.android.clip.entity.bi

import unnamed.Helpers
import unnamed.cr5
import unnamed.fq5
import unnamed.jld
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

class AsrVoteInfoJsonAdapter(moshi: z47) : fq5<AsrVoteInfo>() {
    /**
     * Branch numbers in a() follow this order: languageCode is 0, vendor is 1 and requiresVote is
     * 2.
     */
    private val options: jld = jld.j(
        "languageCode",
        "vendor",
        "requiresVote",
    )
    /**
     * Shared by languageCode and vendor, since both are String.
     */
    private val stringAdapter =
        Helpers.adapter(moshi, String::class.java, "languageCode", "adapter(...)")
    private val booleanAdapter =
        Helpers.adapter(moshi, Boolean::class.java, "requiresVote", "adapter(...)")

    override fun a(reader: cr5): AsrVoteInfo {
        var languageCode: String? = null
        var vendor: String? = null
        var requiresVote: Boolean? = null
        reader.b()
        // A repeated key keeps its last value.
        while (reader.f()) {
            when (reader.s(this.options)) {
                -1 -> {
                    reader.v()
                    reader.w()
                }

                // An explicit null throws here at once. An absent key throws only once the object
                // has been read.
                0 -> languageCode = this.stringAdapter.a(reader) as String? ?: throw zeb.l(
                    "languageCode",
                    "languageCode",
                    reader,
                )

                1 -> vendor = this.stringAdapter.a(reader) as String? ?: throw zeb.l(
                    "vendor",
                    "vendor",
                    reader,
                )

                2 -> requiresVote = this.booleanAdapter.a(reader) as Boolean? ?: throw zeb.l(
                    "requiresVote",
                    "requiresVote",
                    reader,
                )
            }
        }
        reader.d()
        // All three fields are required, so a missing requiresVote is an error rather than false.
        return AsrVoteInfo(
            languageCode = languageCode ?: throw zeb.f(
                "languageCode",
                "languageCode",
                reader,
            ),
            vendor = vendor ?: throw zeb.f("vendor", "vendor", reader),
            requiresVote = requiresVote ?: throw zeb.f(
                "requiresVote",
                "requiresVote",
                reader,
            ),
        )
    }

    override fun g(writer: wr5, value_: AsrVoteInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in the same order as options, and a null field is never written.
        writer.b()
        writer.e("languageCode")
        this.stringAdapter.g(writer, value_.languageCode)
        writer.e("vendor")
        this.stringAdapter.g(writer, value_.vendor)
        writer.e("requiresVote")
        this.booleanAdapter.g(writer, (value_.requiresVote))
        writer.c()
    }

    override fun toString(): String {
        // Capacity 33 is the exact length of "GeneratedJsonAdapter(AsrVoteInfo)".
        return Helpers.newStringFromCapacity(33, "GeneratedJsonAdapter(AsrVoteInfo)", "toString(...)")
    }
}
