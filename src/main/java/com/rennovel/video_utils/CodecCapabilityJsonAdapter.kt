/*
 * Converts CodecCapability to and from a JSON object of five nullable strings. fromJson records in
 * a bit mask which fields appeared in the input. If all five appeared, it calls the plain
 * constructor. If any was missing, it calls a reflective constructor that lets the class apply its
 * own default for each missing field. That constructor is looked up once and cached in
 * constructorRef for later calls.
 */
package com.rennovel.video_utils

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CodecCapabilityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CodecCapability>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "codeName", "widthRange", "heightRange", "bitrateRange", "frameRateRange"
    )

    /**
     * Declared nullable, so a null it returns is stored as that field's value instead of being
     * rejected.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, Util.EMPTY_SET, "codeName"
    )

    /**
     * Volatile so a constructor cached by one thread is visible to others; two threads racing only
     * repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CodecCapability>? = null

    override fun fromJson(reader: JsonReader): CodecCapability {
        var codeName: String? = null
        var widthRange: String? = null
        var heightRange: String? = null
        var bitrateRange: String? = null
        var frameRateRange: String? = null
        // All bits start set, and reading field n clears bit n, so a set bit marks a field that
        // was absent from the JSON.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    codeName = stringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    widthRange = stringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    heightRange = stringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    bitrateRange = stringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    frameRateRange = stringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
            }
        }
        reader.endObject()

        // Reading all five fields clears the low five bits, turning -1 into -32. That means
        // nothing needs a default.
        return if (mask == -32) {
            CodecCapability(codeName, widthRange, heightRange, bitrateRange, frameRateRange)
        } else {
            // Example: if only codeName is read, mask is -2, and the set bits for the other four
            // tell the constructor to use their defaults. The trailing null fills the marker
            // parameter.
            val constructor = constructorRef
                ?: CodecCapability::class.java.getDeclaredConstructor(
                    String::class.java, // codeName
                    String::class.java, // widthRange
                    String::class.java, // heightRange
                    String::class.java, // bitrateRange
                    String::class.java, // frameRateRange
                    Int::class.javaPrimitiveType, // constructorMask
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            constructor.newInstance(
                codeName, widthRange, heightRange, bitrateRange, frameRateRange, mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: CodecCapability?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written in the same order as options, including keys whose value is null.
        writer.beginObject()
        writer.name("codeName")
        stringAdapter.toJson(writer, value.codeName)
        writer.name("widthRange")
        stringAdapter.toJson(writer, value.widthRange)
        writer.name("heightRange")
        stringAdapter.toJson(writer, value.heightRange)
        writer.name("bitrateRange")
        stringAdapter.toJson(writer, value.bitrateRange)
        writer.name("frameRateRange")
        stringAdapter.toJson(writer, value.frameRateRange)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CodecCapability)"
}
