package com.rennovel.foundation.bi.hardware

import java.lang.reflect.Constructor
import unnamed.cr5
import unnamed.fq5
import unnamed.jld
import unnamed.teb
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

class CpuInfoJsonAdapter(
    moshi: z47
) : fq5<CpuInfo>() {
    /**
     * Indices 0 to 6 match CpuInfo's constructor parameters in order. Indices 7 to 15 are
     * properties set after construction.
     */
    private val options: jld = jld.j("core", "hardware", "raw_info",
        "supported_abis", "average_frequency", "scale", "os_arch", "type", "code_name", "manufacturer",
        "model", "device_name", "device_id", "version", "timestamp", "platform")

    private val intAdapter: fq5<Int> = moshi.c(Int::class.javaPrimitiveType,
        emptySet(), "coreNumber")

    private val nullableStringAdapter: fq5<String?> = moshi.c(String::class.java,
        emptySet(), "hardware")

    private val stringArrayAdapter: fq5<Array<String>> =
        moshi.c(teb(String::class.java), emptySet(), "supportedABIs")

    private val floatAdapter: fq5<Float> =
        moshi.c(Float::class.javaPrimitiveType, emptySet(), "scale")

    private val stringAdapter: fq5<String> = moshi.c(String::class.java,
        emptySet(), "type")

    /**
     * Volatile so a constructor cached by one thread is seen by others. Two threads racing here
     * only repeat the reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CpuInfo>? = null

    override fun toString(): String {
        return buildString(29) { append("GeneratedJsonAdapter(CpuInfo)") }
    }

    override fun a(reader: cr5): CpuInfo {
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
        // Starts with every bit set. Reading constructor parameter n clears bit n: core 1,
        // hardware 2, raw_info 4, supported_abis 8, average_frequency 16, scale 32, os_arch 64.
        // Reading only core and scale leaves -1 & ~1 & ~32 = -34.
        var mask = -1
        reader.b()
        while (reader.f()) {
            when (reader.s(options)) {
                0 -> {
                    // A JSON null cannot fill the primitive coreNumber, so the read fails, naming
                    // both the property and the JSON key.
                    coreNumber = intAdapter.a(reader) ?: throw zeb.l("coreNumber", "core", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    hardware = nullableStringAdapter.a(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    rawInfo = nullableStringAdapter.a(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    // An explicit null is rejected rather than replaced by the device's ABI list.
                    // Only an absent key gets that default.
                    supportedABIs =
                        stringArrayAdapter.a(reader) ?: throw zeb.l("supportedABIs", "supported_abis", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    averageFrequency =
                        intAdapter.a(reader)
                            ?: throw zeb.l("averageFrequency", "average_frequency", reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    scale = floatAdapter.a(reader) ?: throw zeb.l("scale", "scale", reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    arch = nullableStringAdapter.a(reader)
                    mask = mask and 64.inv()
                }
                // Keys from here on leave mask untouched because they are not constructor
                // parameters.
                7 -> {
                    type = stringAdapter.a(reader)
                    if (type == null) {
                        throw zeb.l("type", "type", reader)
                    }
                }
                8 -> {
                    buildDevice = stringAdapter.a(reader)
                    if (buildDevice == null) {
                        throw zeb.l("buildDevice", "code_name", reader)
                    }
                }
                9 -> {
                    manufacturer = stringAdapter.a(reader)
                    if (manufacturer == null) {
                        throw zeb.l("manufacturer", "manufacturer", reader)
                    }
                }
                10 -> {
                    buildModel = stringAdapter.a(reader)
                    if (buildModel == null) {
                        throw zeb.l("buildModel", "model", reader)
                    }
                }
                11 -> {
                    deviceName = stringAdapter.a(reader)
                    if (deviceName == null) {
                        throw zeb.l("deviceName", "device_name", reader)
                    }
                }
                12 -> {
                    deviceId = stringAdapter.a(reader)
                    if (deviceId == null) {
                        throw zeb.l("deviceId", "device_id", reader)
                    }
                }
                13 -> {
                    version = stringAdapter.a(reader)
                    if (version == null) {
                        throw zeb.l("version", "version", reader)
                    }
                }
                14 -> {
                    timestamp = stringAdapter.a(reader)
                    if (timestamp == null) {
                        throw zeb.l("timestamp", "timestamp", reader)
                    }
                }
                15 -> {
                    platform = stringAdapter.a(reader)
                    if (platform == null) {
                        throw zeb.l("platform", "platform", reader)
                    }
                }
                -1 -> {
                    reader.v()
                    reader.w()
                }
                else -> {}
            }
        }
        reader.d()
        var localConstructor = constructorRef
        // A mask of -128 means all seven constructor parameters were read, so no defaults are needed.
        val result: CpuInfo = if (mask == -128) {
            // The non-null assertion holds because bit 8 is cleared only after a non-null array
            // was read.
            CpuInfo(coreNumber, hardware, rawInfo, supportedABIs!!, averageFrequency, scale, arch)
        } else if (localConstructor == null) {
            // Some parameters are missing, so this calls Kotlin's defaults constructor. Each set
            // bit in mask makes that parameter take its declared default, e.g. bit 8 gives
            // Build.SUPPORTED_ABIS. The lookup runs once, then the cached constructor is reused.
            localConstructor = CpuInfo::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                String::class.java, String::class.java, Array<String>::class.java, Int::class.javaPrimitiveType,
                Float::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, zeb.c)
            constructorRef = localConstructor
            localConstructor.newInstance(coreNumber, hardware, rawInfo, supportedABIs, averageFrequency, scale, arch, mask, null)
        } else {
            localConstructor.newInstance(coreNumber, hardware, rawInfo, supportedABIs, averageFrequency, scale, arch, mask, null)
        }
        // Properties outside the constructor are assigned after building. A missing key keeps the
        // value the new instance already holds.
        result.type = type ?: result.type
        result.buildDevice = buildDevice ?: result.buildDevice
        result.manufacturer = manufacturer ?: result.manufacturer
        result.buildModel = buildModel ?: result.buildModel
        result.deviceName = deviceName ?: result.deviceName
        result.deviceId = deviceId ?: result.deviceId
        result.version = version ?: result.version
        result.timestamp = timestamp ?: result.timestamp
        result.platform = platform ?: result.platform
        return result
    }

    override fun g(
        writer: wr5,
        value: CpuInfo?
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All sixteen keys are written, and every property goes out under the key the reader maps
        // back to it: coreNumber as core, arch as os_arch, buildDevice as code_name, buildModel as
        // model. A written CpuInfo therefore reads back with every constructor parameter present,
        // so the direct constructor path is taken.
        writer.b()
        writer.e("core")
        intAdapter.g(writer, value.coreNumber)
        writer.e("hardware")
        nullableStringAdapter.g(writer, value.hardware)
        writer.e("raw_info")
        nullableStringAdapter.g(writer, value.rawInfo)
        writer.e("supported_abis")
        stringArrayAdapter.g(writer, value.supportedABIs)
        writer.e("average_frequency")
        intAdapter.g(writer, value.averageFrequency)
        writer.e("scale")
        floatAdapter.g(writer, value.scale)
        writer.e("os_arch")
        nullableStringAdapter.g(writer, value.arch)
        writer.e("type")
        stringAdapter.g(writer, value.type)
        writer.e("code_name")
        stringAdapter.g(writer, value.buildDevice)
        writer.e("manufacturer")
        stringAdapter.g(writer, value.manufacturer)
        writer.e("model")
        stringAdapter.g(writer, value.buildModel)
        writer.e("device_name")
        stringAdapter.g(writer, value.deviceName)
        writer.e("device_id")
        stringAdapter.g(writer, value.deviceId)
        writer.e("version")
        stringAdapter.g(writer, value.version)
        writer.e("timestamp")
        stringAdapter.g(writer, value.timestamp)
        writer.e("platform")
        stringAdapter.g(writer, value.platform)
        writer.c()
    }
}
