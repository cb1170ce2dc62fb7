/*
 * Reads and writes HighlightKeywords as a JSON object with a single "keywords" array of strings,
 * using a list adapter obtained once from Moshi. Other keys are skipped, and a missing or null
 * keywords value makes parsing fail.
 */
package com.rennovel.vlogger.android.script

import com.squareup.moshi.Types
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Moshi

class HighlightKeywordsJsonAdapter(moshi: Moshi) : JsonAdapter<HighlightKeywords>() {
    private val options: JsonReader.Options = JsonReader.Options.of("keywords")
    private val keywordsAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "keywords"
    )

    /**
     * The capacity 39 matches the text exactly: 21 characters of prefix, 17 of class name and 1
     * bracket.
     */
    override fun toString(): String = StringBuilder(39).append("GeneratedJsonAdapter(HighlightKeywords)").toString()

    override fun fromJson(reader: JsonReader): HighlightKeywords {
        var keywords: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    keywords = keywordsAdapter.fromJson(reader)
                    // An explicit null fails here at once, while an absent key fails only after
                    // the whole object is read, at the missingProperty check.
                    if (keywords == null) {
                        throw Util.unexpectedNull("keywords", "keywords", reader)
                    }
                }
            }
        }

        reader.endObject()
        if (keywords == null) {
            throw Util.missingProperty("keywords", "keywords", reader)
        }

        return HighlightKeywords(keywords)
    }

    override fun toJson(writer: JsonWriter, value: HighlightKeywords?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("keywords")
        // An empty list is written as an empty array; nothing here requires at least one keyword.
        keywordsAdapter.toJson(writer, value.keywords)
        writer.endObject()
    }
}
