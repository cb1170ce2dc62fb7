/*
 * Converts CodecCapability to and from a JSON object whose keys match the property names. fromJson
 * reads keys in any order and records which ones were present in a bit mask. It then builds the
 * object either through the plain constructor or through a reflected defaults constructor that is
 * cached in constructorCache. toJson writes all five keys in a fixed order.
 */
package com.rennovel.export.bean

import java.lang.reflect.Constructor

import unnamed.JsonAdapter
import unnamed.JsonReader
import unnamed.JsonWriter
import unnamed.Moshi
import unnamed.Options
import unnamed.Outlines
import unnamed.Util

class CodecCapabilityJsonAdapter(moshi: Moshi) : JsonAdapter<CodecCapability>() {
    /**
     * selectName returns a key's position in this list, so the order here must match the when
     * branches in fromJson.
     */
    val options: Options = Options.of("codeName", "widthRange", "heightRange", "bitrateRange", "frameRateRange")
    val stringAdapter: JsonAdapter<String?> = Outlines.moshiAdapter(moshi, String::class.java, "codeName", "adapter(...)")

    /**
     * Looked up on the first read that lacks a key and then reused; volatile so other threads see
     * the stored reference.
     */
    @Volatile
    var constructorCache: Constructor<CodecCapability>? = null

    override fun fromJson(reader: JsonReader): CodecCapability? {
        var codeName: String? = null
        var widthRange: String? = null
        var heightRange: String? = null
        var bitrateRange: String? = null
        var frameRateRange: String? = null
        // Each key that is read clears its own bit, from codeName at bit 0 to frameRateRange at
        // bit 4.
        var mask = 0xFFFF_FFFF.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0    -> { codeName = stringAdapter.fromJson(reader); mask = mask and 0xFFFF_FFFE.toInt() }
                1    -> { widthRange = stringAdapter.fromJson(reader); mask = mask and 0xFFFF_FFFD.toInt() }
                2    -> { heightRange = stringAdapter.fromJson(reader); mask = mask and 0xFFFF_FFFB.toInt() }
                3    -> { bitrateRange = stringAdapter.fromJson(reader); mask = mask and 0xFFFF_FFF7.toInt() }
                4    -> { frameRateRange = stringAdapter.fromJson(reader); mask = mask and 0xFFFF_FFEF.toInt() }
            }
        }
        reader.endObject()
        // All five keys read leaves 0xFFFFFFE0, so every argument came from the JSON.
        return if (mask == 0xFFFF_FFE0.toInt()) {
            CodecCapability(codeName, widthRange, heightRange, bitrateRange, frameRateRange)
        } else {
            val ctor = constructorCache ?: run {
                val creator = CodecCapability::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorCache = it }
                creator
            }
            // Set bits tell the defaults constructor which arguments to replace with their
            // defaults. For example, reading only codeName and widthRange gives 0xFFFFFFFC, so the
            // last three properties become null.
            ctor.newInstance(codeName, widthRange, heightRange, bitrateRange, frameRateRange, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: CodecCapability?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("codeName"); stringAdapter.toJson(writer, value.codeName)
        writer.name("widthRange"); stringAdapter.toJson(writer, value.widthRange)
        writer.name("heightRange"); stringAdapter.toJson(writer, value.heightRange)
        writer.name("bitrateRange"); stringAdapter.toJson(writer, value.bitrateRange)
        writer.name("frameRateRange"); stringAdapter.toJson(writer, value.frameRateRange)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CodecCapability)"
}
