/*
 * Reads and writes AiZoomResult as a JSON object whose text and zoom_level keys map to the text
 * and zoomLevel properties, using a string adapter and a primitive int adapter from Moshi. Both
 * fields are required. A JSON null for either field throws during the read, and a missing key
 * throws once the object is closed. Unknown keys are skipped, and a repeated key keeps its last
 * value.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util

class AiZoomResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AiZoomResult>() {
    private val options: Options = Options.of("text", "zoom_level")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "text")
    /**
     * Integer.TYPE requests the adapter for primitive int, matching the non-null zoomLevel
     * property.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Integer.TYPE, emptySet(), "zoomLevel")

    override fun fromJson(reader: JsonReader): AiZoomResult {
        // These locals stay null until their key is read, which is how absence is detected after
        // the loop.
        var text: String? = null
        var zoomLevel: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name, skip it.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "text",
                        "text",
                        reader
                    )
                }

                1 -> {
                    zoomLevel = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "zoomLevel",
                        "zoom_level",
                        reader
                    )
                }
            }
        }
        reader.endObject()

        // For {"text":"a"}, zoomLevel is still null here, so missingProperty throws and names both
        // zoomLevel and zoom_level.
        return AiZoomResult(
            text = text ?: throw Util.missingProperty("text", "text", reader),
            zoomLevel = zoomLevel ?: throw Util.missingProperty(
                "zoomLevel",
                "zoom_level",
                reader
            )
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: AiZoomResult?
    ) {
        if (value_ == null) {
            throw kotlin.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        // Writes the JSON name zoom_level rather than the property name, so the output reads back
        // through fromJson.
        writer.name("zoom_level")
        intAdapter.toJson(writer, value_.zoomLevel)


        writer.endObject()
    }

    /**
     * Generates a string representation of the [JsonAdapter].
     *
     * @return The string representation.
     */
    override fun toString(): String = buildString(34) { append("GeneratedJsonAdapter(AiZoomResult)") }
}
