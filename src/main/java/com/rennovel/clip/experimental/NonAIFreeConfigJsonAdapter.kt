package com.rennovel.clip.experimental

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class NonAIFreeConfigJsonAdapter(moshi: Moshi) : JsonAdapter<NonAIFreeConfig>() {
    /**
     * The wire key is snake_case; error messages pass both the property and the JSON name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("enable_non_pro_feature_export")

    private val enableNonProFeatureExportAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "enableNonProFeatureExport")

    override fun fromJson(reader: JsonReader): NonAIFreeConfig {
        var enableNonProFeatureExport: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null throws here; a missing key throws once the object is finished.
                0 -> enableNonProFeatureExport = enableNonProFeatureExportAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enableNonProFeatureExport", "enable_non_pro_feature_export", reader)
            }
        }
        reader.endObject()
        return NonAIFreeConfig(enableNonProFeatureExport ?: throw Util.missingProperty("enableNonProFeatureExport", "enable_non_pro_feature_export", reader))
    }

    override fun toJson(writer: JsonWriter, value: NonAIFreeConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Writes the same snake_case key that read accepts, so output round-trips through read.
        writer.name("enable_non_pro_feature_export")
        enableNonProFeatureExportAdapter.toJson(writer, value.enableNonProFeatureExport)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(NonAIFreeConfig)"
}
