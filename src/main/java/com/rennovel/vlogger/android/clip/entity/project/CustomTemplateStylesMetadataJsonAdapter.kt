/*
 * Reads and writes CustomTemplateStylesMetadata as an object with one optional integer key,
 * versionCode. fromJson tracks in a one-bit mask whether that key appeared. If it did not, the
 * value is built through the cached synthetic defaults constructor so the declared default
 * applies.
 */
package com.rennovel.vlogger.android.clip.entity.project

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CustomTemplateStylesMetadataJsonAdapter(moshi: Moshi) : JsonAdapter<CustomTemplateStylesMetadata>() {
    @Volatile
    private var constructorRef: Constructor<CustomTemplateStylesMetadata>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("versionCode")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "versionCode")

    override fun fromJson(reader: JsonReader): CustomTemplateStylesMetadata {
        var versionCode: Int = 0
        reader.beginObject()
        // A set bit marks a property that was not read and takes its default value.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws, and a repeated key keeps the last value.
                    versionCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("versionCode", "versionCode", reader)
                    mask = mask and 1.inv()
                }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // -2 is -1 with bit 0 cleared, meaning versionCode was read. An empty object {} leaves
        // mask at -1 and takes the reflective path.
        if (mask == -2) {
            return CustomTemplateStylesMetadata(
                versionCode = versionCode
            )
        } else {
            // A missing property is filled in by the synthetic defaults constructor.
            val localConstructor: Constructor<CustomTemplateStylesMetadata> = constructorRef
                ?: CustomTemplateStylesMetadata::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // Arguments follow the synthetic signature: the value, the mask, then null for the
            // marker parameter. With bit 0 set, the passed versionCode is ignored in favour of the
            // declared default.
            return localConstructor.newInstance(versionCode, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: CustomTemplateStylesMetadata?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // versionCode is always written, so output read back takes the direct constructor path.
        writer.beginObject()
        writer.name("versionCode")
        intAdapter.toJson(writer, value.versionCode)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(CustomTemplateStylesMetadata)"
}
