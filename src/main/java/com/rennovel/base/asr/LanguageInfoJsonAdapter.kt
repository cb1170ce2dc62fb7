package com.rennovel.base.asr

import unnamed.FieldDescriptor
import unnamed.Helpers
import unnamed.JsonInput
import unnamed.JsonMapper
import unnamed.PreferenceEditor
import unnamed.PreferenceKey3
import unnamed.TypeResolver

class LanguageInfoJsonAdapter(
    moshi: JsonMapper
) : PreferenceEditor<LanguageInfo>() {
    /**
     * Order matters: selectName returns an index into this list, and the when branches below match
     * on it.
     */
    private val options: FieldDescriptor = FieldDescriptor.of("langTag", "isDefault", "fullName")

    /**
     * One adapter serves both langTag and fullName.
     */
    private val stringAdapter: PreferenceEditor<String> = Helpers.adapter(moshi, String::class.java, "langTag", "adapter(...)")

    private val booleanAdapter: PreferenceEditor<Boolean> = Helpers.adapter(moshi, Boolean::class.java, "isDefault", "adapter(...)")

    override fun fromJson(reader: JsonInput): LanguageInfo {
        var langTag: String? = null
        var isDefault: Boolean? = null
        var fullName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names give -1 and are skipped along with their values, so extra fields do
            // not fail parsing.
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field throws here; an absent field throws
                // later, when LanguageInfo is built.
                0 -> langTag = stringAdapter.fromJson(reader) ?: throw TypeResolver.unexpectedNull("langTag", "langTag", reader)
                1 -> isDefault = booleanAdapter.fromJson(reader) ?: throw TypeResolver.unexpectedNull("isDefault", "isDefault", reader)
                2 -> fullName = stringAdapter.fromJson(reader) ?: throw TypeResolver.unexpectedNull("fullName", "fullName", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LanguageInfo(
            langTag = langTag ?: throw TypeResolver.missingProperty("langTag", "langTag", reader),
            isDefault = isDefault ?: throw TypeResolver.missingProperty("isDefault", "isDefault", reader),
            fullName = fullName ?: throw TypeResolver.missingProperty("fullName", "fullName", reader)
        )
    }

    override fun toJson(writer: PreferenceKey3, value: LanguageInfo?) {
        if (value == null) {
            // A null value is rejected rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("langTag")
        stringAdapter.toJson(writer, value.langTag)
        writer.name("isDefault")
        booleanAdapter.toJson(writer, value.isDefault)
        writer.name("fullName")
        stringAdapter.toJson(writer, value.fullName)
        writer.endObject()
    }

    /**
     * The capacity of 34 fits exactly: 20 + 1 + 12 + 1 characters of
     * GeneratedJsonAdapter(LanguageInfo).
     */
    override fun toString(): String =
        buildString(34) {
            append("GeneratedJsonAdapter")
            append('(')
            append("LanguageInfo")
            append(')')
        }
}
