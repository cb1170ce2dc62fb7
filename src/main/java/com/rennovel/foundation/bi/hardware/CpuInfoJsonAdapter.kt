/*
 * Reads and writes CpuInfo as a JSON object whose keys cover the seven CPU fields taken by the
 * constructor and nine more properties set after construction. fromJson records which constructor
 * fields it saw in an int bit mask. When all seven were seen, it calls the constructor directly.
 * Otherwise it calls Kotlin's default-argument constructor through reflection, so missing fields
 * get their declared defaults, and it caches that constructor in constructorRef. The remaining
 * properties are assigned only when their keys appeared, and toJson writes all sixteen keys in a
 * fixed order.
 */
package com.rennovel.foundation.bi.hardware

import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CpuInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CpuInfo>() {
    /**
     * Index order matters: 0 to 6 are the constructor parameters whose bits fill the mask, and 7
     * to 15 are plain properties. Some keys differ from the property names, such as core for
     * coreNumber, os_arch for arch and code_name for codeName.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("core", "hardware", "raw_info",
        "supported_abis", "average_frequency", "scale", "os_arch", "type", "code_name", "manufacturer",
        "model", "device_name", "device_id", "version", "timestamp", "platform")

    /**
     * Shared by core and average_frequency.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "coreNumber")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "hardware")

    private val stringArrayAdapter: JsonAdapter<Array<String>> =
        moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "supportedABIs")

    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.java, emptySet(), "scale")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "type")

    @Volatile
    private var constructorRef: Constructor<CpuInfo>? = null

    override fun toString(): String {
        // The capacity 29 is the exact length of the label.
        return buildString(29) { append("GeneratedJsonAdapter(CpuInfo)") }
    }

    override fun fromJson(reader: JsonReader): CpuInfo {
        var coreNumber = 0
        var hardware: String? = null
        var rawInfo: String? = null
        var supportedABIs: Array<String>? = null
        var averageFrequency = 0
        var scale = 0f
        var arch: String? = null
        var type: String? = null
        var buildDevice: String? = null
        var manufacturer: String? = null
        var buildModel: String? = null
        var deviceName: String? = null
        var deviceId: String? = null
        var version: String? = null
        var timestamp: String? = null
        var platform: String? = null
        // Starts with all bits set, and clearing bit n records that parameter n was read. For
        // example, only core and scale present gives -1 and ~1 and ~32 = -34, which leaves bits 1
        // to 4 and 6 set, so those parameters take their defaults.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    coreNumber = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coreNumber", "core", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    hardware = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    rawInfo = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    supportedABIs =
                        stringArrayAdapter.fromJson(reader) ?: throw Util.unexpectedNull("supportedABIs", "supported_abis", reader)
                    // Bit 3 is only cleared after a non-null array was read, which is what allows
                    // the !! below.
                    mask = mask and 8.inv()
                }
                4 -> {
                    averageFrequency =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("averageFrequency", "average_frequency", reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    scale = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scale", "scale", reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    arch = nullableStringAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    // Keys from type onward leave the mask alone because they are not constructor
                    // parameters. A JSON null for any of them throws, and an absent one keeps the
                    // property's default.
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                8 -> {
                    buildDevice = stringAdapter.fromJson(reader)
                    if (buildDevice == null) {
                        throw Util.unexpectedNull("buildDevice", "code_name", reader)
                    }
                }
                9 -> {
                    manufacturer = stringAdapter.fromJson(reader)
                    if (manufacturer == null) {
                        throw Util.unexpectedNull("manufacturer", "manufacturer", reader)
                    }
                }
                10 -> {
                    buildModel = stringAdapter.fromJson(reader)
                    if (buildModel == null) {
                        throw Util.unexpectedNull("buildModel", "model", reader)
                    }
                }
                11 -> {
                    deviceName = stringAdapter.fromJson(reader)
                    if (deviceName == null) {
                        throw Util.unexpectedNull("deviceName", "device_name", reader)
                    }
                }
                12 -> {
                    deviceId = stringAdapter.fromJson(reader)
                    if (deviceId == null) {
                        throw Util.unexpectedNull("deviceId", "device_id", reader)
                    }
                }
                13 -> {
                    version = stringAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                }
                14 -> {
                    timestamp = stringAdapter.fromJson(reader)
                    if (timestamp == null) {
                        throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    }
                }
                15 -> {
                    platform = stringAdapter.fromJson(reader)
                    if (platform == null) {
                        throw Util.unexpectedNull("platform", "platform", reader)
                    }
                }
                -1 -> {
                    // An unknown key yields -1; its name and value are both skipped so the next
                    // selectName starts on a name.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> {}
            }
        }
        reader.endObject()
        // Read into a local once so the null check and the call below use the same reference even
        // if another thread stores one meanwhile.
        var localConstructor = constructorRef
        // A mask of -128 means all seven constructor parameters were read, so no defaults are needed.
        val result: CpuInfo = if (mask == -128) {
            // -1 with the seven low bits 1+2+4+8+16+32+64 = 127 cleared is -128, so every argument
            // here came from JSON and the plain constructor can be called.
            CpuInfo(coreNumber, hardware, rawInfo, supportedABIs!!, averageFrequency, scale, arch)
        } else if (localConstructor == null) {
            // Looks up Kotlin's default-argument constructor, which takes the seven parameters
            // followed by the int mask and a marker parameter. Set mask bits make it substitute
            // the declared default, such as Build.SUPPORTED_ABIS for a missing supported_abis.
            localConstructor = CpuInfo::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                String::class.java, String::class.java, Array<String>::class.java, Int::class.javaPrimitiveType,
                Float::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructor
            // The trailing null fills the marker slot.
            localConstructor.newInstance(coreNumber, hardware, rawInfo, supportedABIs, averageFrequency, scale, arch, mask, null)
        } else {
            localConstructor.newInstance(coreNumber, hardware, rawInfo, supportedABIs, averageFrequency, scale, arch, mask, null)
        }
        // Applied after construction, so a JSON type replaces the cpu_info value the class sets,
        // and absent keys leave each property as construction left it.
        result.type = type ?: result.type
        result.codeName = buildDevice ?: result.codeName
        result.manufacturer = manufacturer ?: result.manufacturer
        result.model = buildModel ?: result.model
        result.deviceName = deviceName ?: result.deviceName
        result.deviceId = deviceId ?: result.deviceId
        result.version = version ?: result.version
        result.timestamp = timestamp ?: result.timestamp
        result.platform = platform ?: result.platform
        return result
    }

    override fun toJson(
        writer: JsonWriter,
        value: CpuInfo?
    ) {
        // As in Moshi's convention, a null CpuInfo is only written when the adapter is wrapped
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All sixteen keys are written every time, constructor fields first, in the same order as
        // options.
        writer.beginObject()
        writer.name("core")
        intAdapter.toJson(writer, value.coreNumber)
        writer.name("hardware")
        nullableStringAdapter.toJson(writer, value.hardware)
        writer.name("raw_info")
        nullableStringAdapter.toJson(writer, value.rawInfo)
        writer.name("supported_abis")
        stringArrayAdapter.toJson(writer, value.supportedABIs)
        writer.name("average_frequency")
        intAdapter.toJson(writer, value.averageFrequency)
        writer.name("scale")
        floatAdapter.toJson(writer, value.scale)
        writer.name("os_arch")
        nullableStringAdapter.toJson(writer, value.arch)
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
}
