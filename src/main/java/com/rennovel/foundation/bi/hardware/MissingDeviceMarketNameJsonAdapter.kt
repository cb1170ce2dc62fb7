/*
 * Converts MissingDeviceMarketName to and from JSON, with brand as the only constructor parameter
 * and the other nine keys mapped onto properties set after construction. While reading, it tracks
 * in a bit mask whether brand was supplied. It then either calls the primary constructor directly
 * or, when brand is absent, calls Kotlin's default-argument constructor so brand takes its
 * declared default. The reflective constructor is looked up once and cached in constructorRef for
 * later calls. Writing emits all ten keys in option-table order.
 */
package com.rennovel.foundation.bi.hardware

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util

class MissingDeviceMarketNameJsonAdapter(moshi: Moshi) : JsonAdapter<MissingDeviceMarketName>() {
    /**
     * Indices here must match the when branches below; brand is index 0 and is the only key that
     * also touches the mask.
     */
    val options: Options = Options.of("brand", "code_name", "manufacturer", "model", "device_name", "device_id", "version", "timestamp", "platform", "type")
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "brand")

    /**
     * Volatile so a constructor cached by one thread is visible to others; two threads racing here
     * only repeat the lookup and store equal results.
     */
    @Volatile
    var constructorRef: Constructor<MissingDeviceMarketName>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"MissingDeviceMarketName"})"

    override fun fromJson(reader: JsonReader): MissingDeviceMarketName {
        // Bit 0 stays set while brand must fall back to its default value
        var mask = -1
        var brand: String? = null
        var codeName: String? = null
        var manufacturer: String? = null
        var model: String? = null
        var deviceName: String? = null
        var deviceId: String? = null
        var version: String? = null
        var timestamp: String? = null
        var platform: String? = null
        var type: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    brand = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brand", "brand", reader)
                    // Clearing bit 0 marks brand as supplied, turning -1 (all bits set) into -2.
                    mask = mask and 1.inv()
                }
                1 -> codeName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("codeName", "code_name", reader)
                2 -> manufacturer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("manufacturer", "manufacturer", reader)
                3 -> model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model", "model", reader)
                4 -> deviceName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceName", "device_name", reader)
                5 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId", "device_id", reader)
                6 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                7 -> timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                8 -> platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform", "platform", reader)
                9 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
            }
        }

        reader.endObject()
        // A mask of -2 means every defaulted parameter was given, so the ordinary constructor can
        // be used and the cast cannot fail; for example {"brand":"x"} takes this branch with brand
        // "x".
        val result = if (mask == -2) {
            MissingDeviceMarketName(brand as String)
        } else {
            // With mask -1 the default-argument constructor receives a null brand plus the mask,
            // whose set bit 0 tells it to substitute Build.BRAND; the trailing null fills the
            // marker parameter that distinguishes this constructor's signature.
            val constructor = constructorRef ?: MissingDeviceMarketName::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            constructor.newInstance(brand, mask, null)
        }

        // These properties are not constructor parameters, so absent keys keep the values the
        // instance was created with and present keys overwrite them.
        result.codeName = codeName ?: result.codeName
        result.manufacturer = manufacturer ?: result.manufacturer
        result.model = model ?: result.model
        result.deviceName = deviceName ?: result.deviceName
        result.deviceId = deviceId ?: result.deviceId
        result.version = version ?: result.version
        result.timestamp = timestamp ?: result.timestamp
        result.platform = platform ?: result.platform
        result.type = type ?: result.type

        return result
    }

    override fun toJson(writer: JsonWriter, value: MissingDeviceMarketName?) {
        // Null values are rejected here; wrap the adapter with nullSafe() to write JSON null.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("brand")
        stringAdapter.toJson(writer, value.brand)
        writer.name("code_name")
        stringAdapter.toJson(writer, value.codeName)
        writer.name("manufacturer")
        stringAdapter.toJson(writer, value.manufacturer)
        writer.name("model")
        stringAdapter.toJson(writer, value.model)
        writer.name("device_name")
        stringAdapter.toJson(writer, value.deviceName)
        writer.name("device_id")
        stringAdapter.toJson(writer, value.deviceId)
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value.timestamp)
        writer.name("platform")
        stringAdapter.toJson(writer, value.platform)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
