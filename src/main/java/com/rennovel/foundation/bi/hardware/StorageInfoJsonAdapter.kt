/*
 * Reads and writes StorageInfo as a JSON object with snake_case keys. fromJson stores each value
 * in a local and uses a bit mask to record which of the two constructor properties appeared. It
 * then builds the object either through the two-argument constructor or through a default-argument
 * constructor found by reflection. The nine string properties are assigned afterwards, and only
 * when the JSON supplied them. toJson writes all eleven keys in a fixed order, and the positions
 * in options must stay in step with the indices in fromJson's when.
 */
package com.rennovel.foundation.bi.hardware

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonReader

class StorageInfoJsonAdapter(moshi: Moshi) : JsonAdapter<StorageInfo>() {

    // Cached synthetic constructor that fills in defaults for properties missing from the JSON.
    @Volatile
    var constructorRef: Constructor<StorageInfo>? = null

    /**
     * selectName returns the position of a matched name in this list, or -1 when nothing matches,
     * so reordering these entries would send values to the wrong branch in fromJson.
     */
    val options = JsonReader.Options.of(
        "has_removable_storage",
        "removable_storage_path",
        "type",
        "code_name",
        "manufacturer",
        "model",
        "device_name",
        "device_id",
        "version",
        "timestamp",
        "platform"
    )

    val hasRemovableStorageAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "hasRemovableStorage")
    val removableStoragePathAdapter = moshi.adapter<String>(String::class.java, emptySet(), "removableStoragePath")
    /**
     * One adapter serves all nine plain string keys; its field name comes from the first of them.
     */
    val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "type")

    override fun fromJson(reader: JsonReader): StorageInfo {
        // This is only a placeholder: when the key is absent, bit 0 of mask stays set and the
        // default-argument constructor uses the property's own default instead of this value.
        var hasRemovableStorage: Boolean = false
        var removableStoragePath: String? = null
        var type: String? = null
        var codeName: String? = null
        var manufacturer: String? = null
        var model: String? = null
        var deviceName: String? = null
        var deviceId: String? = null
        var version: String? = null
        var timestamp: String? = null
        var platform: String? = null
        // A bit is cleared for each constructor property with a default that was read.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names take the -1 branch and are skipped together with their values. A
            // repeated key overwrites the earlier local, so the last occurrence wins.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> {
                    // A JSON null here is rejected at once, unlike removable_storage_path below.
                    hasRemovableStorage = hasRemovableStorageAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("hasRemovableStorage", "has_removable_storage", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    // Null is accepted and still counts as present, so an explicit null clears bit
                    // 1 and overrides the constructor default.
                    removableStoragePath = removableStoragePathAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                // The string properties are not constructor parameters, so they leave mask
                // untouched.
                2 -> type = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)
                3 -> codeName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("codeName", "code_name", reader)
                4 -> manufacturer = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("manufacturer", "manufacturer", reader)
                5 -> model = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("model", "model", reader)
                6 -> deviceName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deviceName", "device_name", reader)
                7 -> deviceId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deviceId", "device_id", reader)
                8 -> version = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("version", "version", reader)
                9 -> timestamp = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                10 -> platform = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("platform", "platform", reader)
            }
        }
        reader.endObject()

        val result: StorageInfo
        // Clearing bit 0 and bit 1 of -1 gives -4, which means both constructor arguments were
        // read. With only has_removable_storage present the mask is -2, so bit 1 stays set and the
        // reflective path lets removableStoragePath take its default.
        if (mask == -4) {
            result = StorageInfo(hasRemovableStorage, removableStoragePath)
        } else {
            // The constructor is looked up on first use and cached in constructorRef. Its
            // parameters are the two properties, the Int mask, and the marker type taken by
            // Kotlin's default-argument constructor.
            val constructor = constructorRef
                ?: StorageInfo::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // The mask tells that constructor which arguments to replace with defaults, and the
            // trailing marker argument is passed as null.
            result = constructor.newInstance(hasRemovableStorage, removableStoragePath, mask, null)
        }
        // A null local means the key was absent, so the value set by the constructor is kept.
        result.type = type ?: result.type
        result.codeName = codeName ?: result.codeName
        result.manufacturer = manufacturer ?: result.manufacturer
        result.model = model ?: result.model
        result.deviceName = deviceName ?: result.deviceName
        result.deviceId = deviceId ?: result.deviceId
        result.version = version ?: result.version
        result.timestamp = timestamp ?: result.timestamp
        result.platform = platform ?: result.platform
        return result
    }

    /**
     * All eleven keys are written in the same order as options, and a null StorageInfo is refused
     * outright.
     */
    override fun toJson(writer: JsonWriter, value: StorageInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("has_removable_storage")
        hasRemovableStorageAdapter.toJson(writer, value.hasRemovableStorage)
        writer.name("removable_storage_path")
        removableStoragePathAdapter.toJson(writer, value.removableStoragePath)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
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

    override fun toString(): String {
        // The capacity of 33 is the exact length of the adapter name, so the builder never has to
        // grow.
        return StringBuilder(33).append("GeneratedJsonAdapter(StorageInfo)").toString()
    }
}
