package com.rennovel.vlogger.android.script

import unnamed.Checks
import unnamed.ColorResolver
import unnamed.FieldDescriptor
import unnamed.Helpers
import unnamed.JsonInput
import unnamed.PreferenceEditor
import unnamed.PreferenceKey3
import unnamed.TypeResolver
import unnamed.z47

/**
 * Because keywords has no default, both a missing key and a JSON null throw instead of building an
 * object.
 */
class HighlightKeywordsJsonAdapter(moshi: z47) : PreferenceEditor<HighlightKeywords>() {
    private val options: FieldDescriptor = FieldDescriptor.of("keywords")
    private val keywordsAdapter: PreferenceEditor<List<String>> = Checks.requireAdapter(
        moshi,
        ColorResolver.newParameterizedType(List::class.java, String::class.java),
        "keywords",
        "adapter(...)"
    )

    /**
     * 39 is the length of the name string: 21 + 17 + 1.
     */
    override fun toString(): String = Helpers.newStringFromCapacity(39, "GeneratedJsonAdapter(HighlightKeywords)", "toString(...)")

    override fun fromJson(reader: JsonInput): HighlightKeywords {
        var keywords: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped with their values, so extra fields do not break
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    keywords = keywordsAdapter.fromJson(reader)
                    if (keywords == null) {
                        throw TypeResolver.unexpectedNull("keywords", "keywords", reader)
                    }
                }
            }
        }

        reader.endObject()
        // Only reached when the key never appeared; an explicit null already threw inside the
        // loop.
        if (keywords == null) {
            throw TypeResolver.missingProperty("keywords", "keywords", reader)
        }

        return HighlightKeywords(keywords)
    }

    override fun toJson(writer: PreferenceKey3, value: HighlightKeywords?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("keywords")
        keywordsAdapter.toJson(writer, value.keywords)
        writer.endObject()
    }
}
