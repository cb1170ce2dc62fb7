/*
 * Converts DeviceSettings to and from a JSON object with ten snake_case keys. fromJson reads each
 * known key into a nullable local, treating a JSON null as an error. It then creates the object
 * with its no-argument constructor and assigns only the values that were read, so absent keys keep
 * the constructor's defaults. Because nothing is passed through a constructor, no bit mask or
 * reflection is needed. toJson writes all ten keys in a fixed order.
 */
package com.rennovel.foundation.bi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeviceSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceSettings>() {
    /**
     * Index order must match the when branches in fromJson. The id property is not among these
     * keys, so it is neither written nor read.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("font_scale", "code_name", "manufacturer", "model", "device_name", "device_id", "version", "timestamp", "platform", "type")
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "fontScale")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "codeName")

    /**
     * Unknown keys are skipped; a key present with null throws, naming the property and the JSON
     * key.
     */
    override fun fromJson(reader: JsonReader): DeviceSettings {
        var fontScale: Float? = null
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
                // font_scale goes through the Float adapter, so a non-numeric value fails there
                // before reaching the property.
                0 -> fontScale = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fontScale",
                        "font_scale", reader)
                1 -> codeName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("codeName",
                        "code_name", reader)
                2 -> manufacturer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("manufacturer",
                        "manufacturer", reader)
                3 -> model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model", "model",
                        reader)
                4 -> deviceName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceName",
                        "device_name", reader)
                5 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
                        "device_id", reader)
                6 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
                        "version", reader)
                7 -> timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
                        "timestamp", reader)
                8 -> platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
                        "platform", reader)
                9 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Values are applied after construction, e.g. {"font_scale":1.3} yields fontScale 1.3
        // while the other nine properties keep what the constructor set.
        return DeviceSettings().apply {
            this.fontScale = fontScale ?: this.fontScale
            this.codeName = codeName ?: this.codeName
            this.manufacturer = manufacturer ?: this.manufacturer
            this.model = model ?: this.model
            this.deviceName = deviceName ?: this.deviceName
            this.deviceId = deviceId ?: this.deviceId
            this.version = version ?: this.version
            this.timestamp = timestamp ?: this.timestamp
            this.platform = platform ?: this.platform
            this.type = type ?: this.type
        }
    }

    /**
     * All ten keys are always written; nulls must be handled by wrapping the adapter with
     * nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: DeviceSettings?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("font_scale")
        // fontScale is written as a number, so a value set by collect without a Context appears as
        // 0.0.
        floatAdapter.toJson(writer, value_.fontScale)
        writer.name("code_name")
        stringAdapter.toJson(writer, value_.codeName)
        writer.name("manufacturer")
        stringAdapter.toJson(writer, value_.manufacturer)
        writer.name("model")
        stringAdapter.toJson(writer, value_.model)
        writer.name("device_name")
        stringAdapter.toJson(writer, value_.deviceName)
        writer.name("device_id")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value_.timestamp)
        writer.name("platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(DeviceSettings)"
    }
}
