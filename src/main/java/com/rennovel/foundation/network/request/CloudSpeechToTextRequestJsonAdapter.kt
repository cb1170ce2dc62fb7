/*
 * Moshi adapter for CloudSpeechToTextRequest, whose type property has a Kotlin default value.
 * fromJson reads "text" and "content_type" and uses a bitmask to record whether "content_type"
 * appeared. If it did, the ordinary constructor is called. Otherwise the Kotlin default-arguments
 * constructor is invoked by reflection so the default applies. toJson always writes both keys, so
 * serialized output always contains "content_type".
 */
package com.rennovel.foundation.network.request

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CloudSpeechToTextRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CloudSpeechToTextRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("text", "content_type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "text"
    )

    @Volatile
    private var constructorRef: Constructor<CloudSpeechToTextRequest>? = null

    override fun fromJson(reader: JsonReader): CloudSpeechToTextRequest {
        reader.beginObject()
        var text: String? = null
        var type: String? = null
        // Set bits tell the default-arguments constructor which parameters to default. Only bit 1,
        // for type, is ever cleared.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text",
                        "text", reader)
                1 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "content_type", reader)
                    // -1 and 2.inv() gives -3. Because this clear happens only after a non-null
                    // read, the later "type as String" cast holds.
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -3: the defaulted "type" was read, so the primary constructor can be used directly
        if (mask0 == -3) {
            return CloudSpeechToTextRequest(
                text = text ?: throw Util.missingProperty("text", "text", reader),
                type = type as String
            )
        }
        val localConstructor: Constructor<CloudSpeechToTextRequest> = this.constructorRef ?:
                CloudSpeechToTextRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The arguments follow the default-arguments signature: both properties, the mask, then a
        // null marker. With a mask of -1, type is null here and the constructor substitutes
        // "videos".
        return localConstructor.newInstance(
            text ?: throw Util.missingProperty("text", "text", reader),
            type,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: CloudSpeechToTextRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.name("content_type")
        stringAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    /**
     * 46 = 21 for "GeneratedJsonAdapter(" + 24 for "CloudSpeechToTextRequest" + 1 for ")".
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("CloudSpeechToTextRequest").append(')')
    }
}
