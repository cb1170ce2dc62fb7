/*
 * Converts CodecCapability to and from a JSON object for Moshi. fromJson matches each field name
 * against options and reads every value through one nullable string adapter. For each field it
 * reads, it clears one bit in a mask. If all five fields were read, the plain constructor builds
 * the result. Otherwise a cached reflective constructor gets the mask, so fields that were absent
 * take their defaults. toJson always writes all five fields in a fixed order, writing null values
 * too.
 */
package com.rennovel.vlogger.android.entity

import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

class CodecCapabilityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CodecCapability>() {
    /**
     * The index of each name here is the number selectName returns, and the when branches below
     * depend on that order.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "codeName",
        "widthRange",
        "heightRange",
        "bitrateRange",
        "frameRateRange"
    )

    val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "codeName")

    @Volatile
    var constructorCache: Constructor<CodecCapability>? = null

    override fun fromJson(reader: JsonReader): CodecCapability? {
        reader.beginObject()
        // All bits start set. Bits 0 to 4 are cleared as codeName through frameRateRange are read,
        // and a bit still set tells the default-arguments constructor to use that parameter's
        // default.
        var mask = -1
        var codeName: String? = null
        var widthRange: String? = null
        var heightRange: String? = null
        var bitrateRange: String? = null
        var frameRateRange: String? = null
        while (reader.hasNext()) {
            // An unknown name gives -1, and its name and value are both skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    codeName = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    widthRange = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    heightRange = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    bitrateRange = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    frameRateRange = stringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
            }
        }
        reader.endObject()
        // -32 is -1 with the low five bits cleared, meaning every field appeared. For example,
        // JSON missing only heightRange leaves the mask at -1 - (1+2+8+16) = -28, so it takes the
        // reflective path below.
        if (mask == -32) {
            return CodecCapability(
                codeName,
                widthRange,
                heightRange,
                bitrateRange,
                frameRateRange
            )
        }
        // The constructor takes the five strings plus the int mask and a marker. It is looked up
        // on first need and kept in the volatile field for later calls.
        val localConstructor = constructorCache ?: CodecCapability::class.java
            .getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                DefaultConstructorMarker::class.java
            ).also { constructorCache = it }
        // The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            codeName,
            widthRange,
            heightRange,
            bitrateRange,
            frameRateRange,
            mask,
            null
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CodecCapability?
    ) {
        // Null values are rejected here. Wrapping the adapter with nullSafe() writes JSON null
        // instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("codeName")
        stringAdapter.toJson(writer, value_.codeName)
        writer.name("widthRange")
        stringAdapter.toJson(writer, value_.widthRange)
        writer.name("heightRange")
        stringAdapter.toJson(writer, value_.heightRange)
        writer.name("bitrateRange")
        stringAdapter.toJson(writer, value_.bitrateRange)
        writer.name("frameRateRange")
        stringAdapter.toJson(writer, value_.frameRateRange)
        writer.endObject()
    }

    override fun toString(): String = StringBuilder(37).append(
        "GeneratedJsonAdapter(CodecCapability)"
    ).toString()
}
