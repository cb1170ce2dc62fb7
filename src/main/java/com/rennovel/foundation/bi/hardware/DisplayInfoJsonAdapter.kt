/*
 * Converts DisplayInfo to and from a JSON object whose snake_case keys, such as foldable_screen
 * and device_id, map to the object's camelCase properties. Reading matches each key against a
 * fixed option table by index and stores the value in a local. Only after the whole object is
 * consumed does it build a DisplayInfo and copy over the values that were present. Writing emits
 * all fourteen keys in the same order as the option table. The four delegate adapters are resolved
 * once from the Moshi instance and shared by every property of their type.
 */
package com.rennovel.foundation.bi.hardware

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util

class DisplayInfoJsonAdapter(moshi: Moshi) : JsonAdapter<DisplayInfo>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson must be renumbered if a name is inserted or reordered; for example "type" sits at
     * index 4 and feeds the type local.
     */
    val options: Options = Options.of("width", "height", "xdpi", "ydpi", "type", "foldable_screen", "code_name", "manufacturer", "model", "device_name", "device_id", "version", "timestamp", "platform")
    val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "width")
    val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "xdpi")
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")
    val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "foldableScreen")


    override fun toString(): String = "GeneratedJsonAdapter(${"DisplayInfo"})"

    override fun fromJson(reader: JsonReader): DisplayInfo {
        var width: Int? = null
        var height: Int? = null
        var xdpi: Float? = null
        var ydpi: Float? = null
        var type: String? = null
        var foldableScreen: Boolean? = null
        var codeName: String? = null
        var manufacturer: String? = null
        var model: String? = null
        var deviceName: String? = null
        var deviceId: String? = null
        var version: String? = null
        var timestamp: String? = null
        var platform: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Index -1 means a key not in the table, and its name and value are skipped, so
            // unknown fields are ignored rather than rejected; a repeated key simply overwrites
            // the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A key that is present with an explicit JSON null is rejected with an error
                // naming both the property and the JSON key, while a missing key just leaves its
                // local null.
                0 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
                1 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height", reader)
                2 -> xdpi = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("xdpi", "xdpi", reader)
                3 -> ydpi = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ydpi", "ydpi", reader)
                4 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                5 -> foldableScreen = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("foldableScreen", "foldable_screen", reader)
                6 -> codeName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("codeName", "code_name", reader)
                7 -> manufacturer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("manufacturer", "manufacturer", reader)
                8 -> model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model", "model", reader)
                9 -> deviceName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceName", "device_name", reader)
                10 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId", "device_id", reader)
                11 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                12 -> timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                13 -> platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform", "platform", reader)
            }
        }

        reader.endObject()
        // Properties start from whatever the no-argument constructor sets, and each is overwritten
        // only if its key was read; for example input {"width":1080} changes width and leaves the
        // other thirteen at their defaults.
        val info = DisplayInfo()
        info.width = width ?: info.width
        info.height = height ?: info.height
        info.xdpi = xdpi ?: info.xdpi
        info.ydpi = ydpi ?: info.ydpi
        info.type = type ?: info.type
        info.foldableScreen = foldableScreen ?: info.foldableScreen
        info.codeName = codeName ?: info.codeName
        info.manufacturer = manufacturer ?: info.manufacturer
        info.model = model ?: info.model
        info.deviceName = deviceName ?: info.deviceName
        info.deviceId = deviceId ?: info.deviceId
        info.version = version ?: info.version
        info.timestamp = timestamp ?: info.timestamp
        info.platform = platform ?: info.platform

        return info
    }

    override fun toJson(writer: JsonWriter, value: DisplayInfo?) {
        // A null DisplayInfo is refused instead of being written as JSON null, so callers that
        // need that must wrap this adapter with nullSafe().
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        // Every property is written on every call regardless of its value, so the output always
        // has all fourteen keys in option-table order.
        writer.beginObject()
        writer.name("width")
        intAdapter.toJson(writer, value.width)
        writer.name("height")
        intAdapter.toJson(writer, value.height)
        writer.name("xdpi")
        floatAdapter.toJson(writer, value.xdpi)
        writer.name("ydpi")
        floatAdapter.toJson(writer, value.ydpi)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("foldable_screen")
        booleanAdapter.toJson(writer, value.foldableScreen)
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

        writer.endObject()
    }
}
