package com.rennovel.foundation.bi.hardware

import java.lang.reflect.Constructor
import unnamed.JsonAdapterSupport
import unnamed.ds4
import unnamed.mv
import unnamed.mx5
import unnamed.qt4
import unnamed.ym9
import unnamed.zs4

class StorageInfoJsonAdapter(moshi: mx5) : ds4<StorageInfo>() {

    // Cached synthetic constructor that fills in defaults for properties missing from the JSON.
    @Volatile
    var constructorRef: Constructor<StorageInfo>? = null

    /**
     * Branch numbers in a() are positions in this list, and g() writes keys in the same order.
     * Add, remove or reorder names only together with both.
     */
    val options = mv.d(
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

    /**
     * Only the two constructor properties get their own adapters. The nine other String properties
     * share stringAdapter.
     */
    val hasRemovableStorageAdapter = JsonAdapterSupport.adapter(moshi, Boolean::class.javaPrimitiveType, "hasRemovableStorage", "adapter(...)")
    val removableStoragePathAdapter = JsonAdapterSupport.adapter(moshi, String::class.java, "removableStoragePath", "adapter(...)")
    val stringAdapter = JsonAdapterSupport.adapter(moshi, String::class.java, "type", "adapter(...)")

    override fun a(reader: zs4): StorageInfo {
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

        reader.b()
        while (reader.h()) {
            // Indexes outside 0..10, including -1, assign nothing and leave mask unchanged. A key
            // seen twice keeps its last value.
            when (reader.C(options)) {
                -1 -> { reader.I(); reader.L() }
                0 -> {
                    hasRemovableStorage = hasRemovableStorageAdapter.a(reader)
                        ?: throw ym9.l("hasRemovableStorage", "has_removable_storage", reader)
                    // Clears bit 0. A JSON null here throws rather than clearing the bit.
                    mask = mask and 1.inv()
                }
                1 -> {
                    // A JSON null is accepted and still clears bit 1, so an explicit null replaces
                    // the constructor default.
                    removableStoragePath = removableStoragePathAdapter.a(reader)
                    mask = mask and 2.inv()
                }
                2 -> type = stringAdapter.a(reader)
                    ?: throw ym9.l("type", "type", reader)
                3 -> codeName = stringAdapter.a(reader)
                    ?: throw ym9.l("codeName", "code_name", reader)
                4 -> manufacturer = stringAdapter.a(reader)
                    ?: throw ym9.l("manufacturer", "manufacturer", reader)
                5 -> model = stringAdapter.a(reader)
                    ?: throw ym9.l("model", "model", reader)
                6 -> deviceName = stringAdapter.a(reader)
                    ?: throw ym9.l("deviceName", "device_name", reader)
                7 -> deviceId = stringAdapter.a(reader)
                    ?: throw ym9.l("deviceId", "device_id", reader)
                8 -> version = stringAdapter.a(reader)
                    ?: throw ym9.l("version", "version", reader)
                9 -> timestamp = stringAdapter.a(reader)
                    ?: throw ym9.l("timestamp", "timestamp", reader)
                10 -> platform = stringAdapter.a(reader)
                    ?: throw ym9.l("platform", "platform", reader)
            }
        }
        reader.d()

        val result: StorageInfo
        // Clearing bits 0 and 1 of -1 gives -4 (...11111100). In that case both constructor values
        // came from the input, so the plain constructor is enough.
        if (mask == -4) {
            result = StorageInfo(hasRemovableStorage, removableStoragePath)
        } else {
            // Looked up on first use and reused afterwards. Two threads that race here may each do
            // the lookup.
            val constructor = constructorRef
                ?: StorageInfo::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    ym9.c
                ).also { constructorRef = it }
            // Each bit still set in mask marks a parameter that this constructor replaces with its
            // default, ignoring the value passed for it.
            result = constructor.newInstance(hasRemovableStorage, removableStoragePath, mask, null)
        }
        // These nine properties are not constructor parameters. A non-null value was required
        // whenever the key was present, so a null local means the key was absent and the value set
        // during construction is kept.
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

    override fun g(writer: qt4, value: StorageInfo?) {
        // A null value throws before anything is written. Otherwise all eleven properties are
        // passed to their adapters in options order, with no key skipped.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.g("has_removable_storage")
        hasRemovableStorageAdapter.g(writer, value.hasRemovableStorage)
        writer.g("removable_storage_path")
        removableStoragePathAdapter.g(writer, value.removableStoragePath)
        writer.g("type")
        stringAdapter.g(writer, value.type)
        writer.g("code_name")
        stringAdapter.g(writer, value.codeName)
        writer.g("manufacturer")
        stringAdapter.g(writer, value.manufacturer)
        writer.g("model")
        stringAdapter.g(writer, value.model)
        writer.g("device_name")
        stringAdapter.g(writer, value.deviceName)
        writer.g("device_id")
        stringAdapter.g(writer, value.deviceId)
        writer.g("version")
        stringAdapter.g(writer, value.version)
        writer.g("timestamp")
        stringAdapter.g(writer, value.timestamp)
        writer.g("platform")
        stringAdapter.g(writer, value.platform)
        writer.c()
    }

    override fun toString(): String {
        // 33 is the length of the string that follows (21 + 11 + 1). Change both together.
        return JsonAdapterSupport.sizedString(33, "GeneratedJsonAdapter(StorageInfo)", "toString(...)")
    }
}
