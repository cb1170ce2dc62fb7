/*
 * Maps a JSON object holding a keywords array of strings to HighlightKeywords and back. The
 * element type is resolved once at construction and reused for every read and write.
 */
package com.rennovel.clip.script

import unnamed.JsonAdapter
import unnamed.JsonReader
import unnamed.JsonWriter
import unnamed.Moshi
import unnamed.Options
import unnamed.OutlinedAdapters
import unnamed.Types
import unnamed.Util

class HighlightKeywordsJsonAdapter(moshi: Moshi) : JsonAdapter<HighlightKeywords>() {

    private val options: Options = Options.of("keywords")
    /**
     * The parameterized List<String> type carries the element type that List::class.java alone
     * would lose to erasure.
     */
    private val keywordsAdapter: JsonAdapter<List<String>> =
        OutlinedAdapters.adapter(
            moshi,
            Types.newParameterizedType(List::class.java, String::class.java),
            "keywords",
            "adapter(...)"
        )

    /**
     * 39 is the exact length: a 20-character prefix, two brackets and the 17-character class name.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter")
        append('(')
        append("HighlightKeywords")
        append(')')
    }

    override fun fromJson(reader: JsonReader): HighlightKeywords? {
        reader.beginObject()
        var keywords: List<String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An empty array gives an empty list and passes, and only a JSON null throws.
                0 -> keywords = keywordsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "keywords",
                    "keywords",
                    reader
                )
            }
        }
        reader.endObject()
        // A missing keywords key throws here rather than defaulting to an empty list.
        return HighlightKeywords(
            keywords = keywords ?: throw Util.missingProperty("keywords", "keywords", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: HighlightKeywords?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("keywords")
        keywordsAdapter.toJson(writer, value.keywords)
        writer.endObject()
    }
}
