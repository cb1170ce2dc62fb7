package com.rennovel.base.orm.model

import com.rennovel.base.script.ScriptDialog
import unnamed.Helpers
import unnamed.TypeHelpers
import unnamed.cr5
import unnamed.fq5
import unnamed.jld
import unnamed.oid
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

class ScriptItemJsonAdapter(
    moshi: z47
) : fq5<ScriptItem>() {
    /**
     * Each name's position is the branch number in a(), so both must change together.
     */
    private val options: jld = jld.j("pid", "title", "content", "dialogs")

    private val stringAdapter: fq5<String> = Helpers.requireBinding(
        moshi, String::class.java, "pid", "adapter(...)"
    )

    private val dialogsAdapter: fq5<List<ScriptDialog>> = TypeHelpers.requireBinding(
        moshi,
        oid.u(List::class.java, ScriptDialog::class.java),
        "dialogs",
        "adapter(...)"
    )

    override fun a(reader: cr5): ScriptItem {
        // State variables
        var pid: String? = null
        var title: String? = null
        var content: String? = null
        var dialogs: List<ScriptDialog>? = null

        reader.b()
        while (reader.f()) {
            when (reader.s(options)) {
                // An explicit null fails even though the property has a default; only a missing
                // key falls back to it.
                0 -> pid = stringAdapter.a(reader)
                    ?: throw zeb.l(
                        "pid",
                        "pid",
                        reader
                    )
                1 -> title = stringAdapter.a(reader)
                    ?: throw zeb.l(
                        "title",
                        "title",
                        reader
                    )
                2 -> content = stringAdapter.a(reader)
                    ?: throw zeb.l(
                        "content",
                        "content",
                        reader
                    )
                3 -> dialogs = dialogsAdapter.a(reader)
                    ?: throw zeb.l(
                        "dialogs",
                        "dialogs",
                        reader
                    )
                else -> {
                    // Unknown names land here without failing the read.
                    reader.v()
                    reader.w()
                }
            }
        }
        reader.d()

        // Absent properties keep the defaults of the fresh instance
        val result = ScriptItem()
        result.pid = pid ?: result.pid
        result.title = title ?: result.title
        result.content = content ?: result.content
        result.dialogs = dialogs ?: result.dialogs

        return result
    }

    override fun g(writer: wr5, value_: ScriptItem?) {
        // A null item is rejected, not written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.b()

        writer.e("pid")
        stringAdapter.g(writer, value_.pid)

        writer.e("title")
        stringAdapter.g(writer, value_.title)

        writer.e("content")
        stringAdapter.g(writer, value_.content)

        writer.e("dialogs")
        dialogsAdapter.g(writer, value_.dialogs)

        writer.c()
    }

    override fun toString(): String {
        // 32 is the exact length of the text: 20 + 1 + 10 + 1.
        return Helpers.withCapacity(
            32, "GeneratedJsonAdapter(ScriptItem)", "toString(...)"
        )
    }
}
