package com.rennovel.foundation.network.response

import unnamed.ArmStateHolder
import unnamed.Helpers
import unnamed.JsonMapper
import unnamed.JsonReader
import unnamed.PreferenceEditor
import unnamed.PreferenceKey3
import unnamed.TypeResolver

public class UploadResultResponseJsonAdapter(moshi: JsonMapper) : PreferenceEditor<UploadResultResponse>()
 {
    /**
     * The order of these names fixes the indexes matched in fromJson: "path" is 0.
     */
    private val options: ArmStateHolder = ArmStateHolder.of("path")

    private val stringAdapter: PreferenceEditor<String> = Helpers.requireAdapter(moshi, String::class.java, "path", "adapter(...)")

    public override fun `fromJson`(reader: JsonReader): UploadResultResponse  {
        var pathParam: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 marks a name not in options; its name and value are skipped, so unknown keys are
            // ignored.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for "path" throws here rather than being stored.
                0 -> pathParam = stringAdapter.`fromJson`(reader) ?: throw TypeResolver.unexpectedNull("path",
                        "path", reader)
            }
        }
        reader.endObject()

        // A missing "path" key throws, since path has no default.
        return UploadResultResponse(
            path = pathParam ?: throw TypeResolver.missingProperty("path", "path", reader)
        )
    }

    /**
     * Null is rejected; only non-null instances can be written.
     */
    public override fun `toJson`(writer: PreferenceKey3, value: UploadResultResponse?)  {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("path")
        stringAdapter.`toJson`(writer, value.path)
        writer.endObject()
    }

    public override fun toString(): String = Helpers.newStringFromCapacity(capacity = 42, text1 = "GeneratedJsonAdapter(UploadResultResponse)", text2 = "toString(...)")
}
