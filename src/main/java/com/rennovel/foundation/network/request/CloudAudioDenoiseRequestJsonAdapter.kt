/*
 * Moshi adapter that maps CloudAudioDenoiseRequest's single property, audioFilePath, to the JSON
 * key "audio_filepath". fromJson matches key names with selectName against a one-entry options
 * list and skips every other key and its value. The value must be present and non-null. toJson
 * writes that single key and rejects a null request.
 */
package com.rennovel.foundation.network.request

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CloudAudioDenoiseRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CloudAudioDenoiseRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("audio_filepath")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "audioFilePath"
    )

    override fun fromJson(reader: JsonReader): CloudAudioDenoiseRequest {
        reader.beginObject()
        var audioFilePath: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Index 0 is the only entry in options. An explicit JSON null throws
                // unexpectedNull instead of leaving the field unset.
                0 -> audioFilePath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audioFilePath",
                        "audio_filepath", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without "audio_filepath", such as {}, arrives here with null and throws
        // missingProperty.
        return CloudAudioDenoiseRequest(
            audioFilePath = audioFilePath ?: throw Util.missingProperty("audioFilePath", "audio_filepath",
                    reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CloudAudioDenoiseRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("audio_filepath")
        stringAdapter.toJson(writer, value.audioFilePath)
        writer.endObject()
    }

    /**
     * 46 = 21 for "GeneratedJsonAdapter(" + 24 for "CloudAudioDenoiseRequest" + 1 for ")".
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("CloudAudioDenoiseRequest").append(')')
    }
}
