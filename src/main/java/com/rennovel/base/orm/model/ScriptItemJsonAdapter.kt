/*
 * Converts ScriptItem to and from a JSON object keyed pid, title, content and dialogs. fromJson
 * collects each recognised key into a nullable local and rejects explicit nulls at once. It then
 * builds a fresh ScriptItem and copies over only the keys that appeared, so missing keys keep the
 * class defaults instead of failing. toJson writes the same four keys in a fixed order, and shotId
 * is neither read nor written.
 */
package com.rennovel.base.orm.model

import com.rennovel.base.script.ScriptDialog
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ScriptItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ScriptItem>() {
    private val options: JsonReader.Options = JsonReader.Options.of("pid", "title", "content", "dialogs")

    /**
     * One String adapter serves pid, title and content.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "pid"
    )

    /**
     * The list adapter is built from a parameterized type because the element type of
     * List<ScriptDialog> is erased at runtime.
     */
    private val dialogsAdapter: JsonAdapter<List<ScriptDialog>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ScriptDialog::class.java),
        emptySet(),
        "dialogs"
    )

    override fun fromJson(reader: JsonReader): ScriptItem {
        // State variables
        var pid: String? = null
        var title: String? = null
        var content: String? = null
        var dialogs: List<ScriptDialog>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null is rejected here, unlike an absent key, which is allowed.
                0 -> pid = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "pid",
                        "pid",
                        reader
                    )
                1 -> title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "title",
                        "title",
                        reader
                    )
                2 -> content = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "content",
                        "content",
                        reader
                    )
                3 -> dialogs = dialogsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "dialogs",
                        "dialogs",
                        reader
                    )
                else -> {
                    // Unknown keys, for which selectName returns -1, are skipped along with their
                    // values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Absent properties keep the defaults of the fresh instance
        val result = ScriptItem()
        // For example, input {"title":"A"} gives title A, while pid, content and dialogs keep the
        // values set by the ScriptItem constructor.
        result.pid = pid ?: result.pid
        result.title = title ?: result.title
        result.content = content ?: result.content
        result.dialogs = dialogs ?: result.dialogs

        return result
    }

    override fun toJson(writer: JsonWriter, value_: ScriptItem?) {
        // Null values are refused; wrap the adapter with nullSafe() to write them.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("pid")
        stringAdapter.toJson(writer, value_.pid)

        writer.name("title")
        stringAdapter.toJson(writer, value_.title)

        writer.name("content")
        stringAdapter.toJson(writer, value_.content)

        writer.name("dialogs")
        dialogsAdapter.toJson(writer, value_.dialogs)

        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 32 matches the label's length.
        return StringBuilder(32).append(
            "GeneratedJsonAdapter(ScriptItem)"
        ).toString()
    }
}
