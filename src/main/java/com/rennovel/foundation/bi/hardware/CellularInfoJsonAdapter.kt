/*
 * Reads and writes CellularInfo JSON, mapping phone_mcc and phone_carrier to the constructor
 * parameters and the remaining keys to properties set after construction. fromJson records in a
 * bit mask which constructor arguments it saw. When both are present it calls the public
 * constructor; otherwise it calls Kotlin's synthetic defaults constructor, which is found by
 * reflection once and cached, so absent arguments take their declared defaults. toJson writes all
 * seven keys in a fixed order.
 */
package com.rennovel.foundation.bi.hardware

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util

class CellularInfoJsonAdapter(moshi: Moshi) : JsonAdapter<CellularInfo>() {
    public final val options: Options
    public final val intAdapter: JsonAdapter<Int>
    public final val stringAdapter: JsonAdapter<String?>
    public final val nonNullStringAdapter: JsonAdapter<String>
    @Volatile
    public var constructorRef: Constructor<CellularInfo>? = null

    init {
        val options = Options.of(
            "phone_mcc",
            "phone_carrier",
            "device_id",
            "version",
            "timestamp",
            "platform",
            "type"
        )
        this.options = options

        intAdapter = moshi.adapter(Int::class.java, emptySet(), "mcc")
        // This is the nullable adapter, used for carrier; nonNullStringAdapter serves the five
        // event keys, and fromJson turns a JSON null for those keys into unexpectedNull.
        stringAdapter = moshi.adapter(String::class.java, emptySet(), "carrier")
        nonNullStringAdapter = moshi.adapter(String::class.java, emptySet(), "deviceId")
    }

    public override fun fromJson(reader: JsonReader): CellularInfo {
        reader.beginObject()
        // 0 is only a placeholder: when phone_mcc is absent, bit 0 stays set and the constructor
        // ignores this value in favour of the default.
        var mcc: Int = 0
        var carrier: String? = null
        var deviceId: String? = null
        var version: String? = null
        var timestamp: String? = null
        var platform: String? = null
        var type: String? = null
        // A set bit n means constructor parameter n was not read; -1 starts with every bit set.
        var mask: Int = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    mcc = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("mcc", "phone_mcc", reader)
                    // Clearing bit 0 marks mcc as supplied, and with both bits cleared the mask
                    // equals -4. Example: if only phone_carrier is present the mask is -1 and not
                    // 2 = -3, so bit 0 stays set and mcc falls back to its default.
                    mask = mask and 1.inv()
                }

                1 -> {
                    carrier = stringAdapter.fromJson(reader)
                    // The bit is cleared even for an explicit null, so a JSON null stays null and
                    // is not replaced by the default.
                    mask = mask and 2.inv()
                }

                2 -> {
                    deviceId = nonNullStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("deviceId", "device_id", reader)
                }

                3 -> {
                    version = nonNullStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("version", "version", reader)
                }

                4 -> {
                    timestamp = nonNullStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                }

                5 -> {
                    platform = nonNullStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("platform", "platform", reader)
                }

                6 -> {
                    type = nonNullStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("type", "type", reader)
                }
            }
        }
        reader.endObject()

        val instance: CellularInfo =
            if (mask == -4) {
                // Both mcc and carrier were read, so no default values are needed
                CellularInfo(mcc, carrier)
            } else {
                // The lookup signature (Int, String, Int mask, DefaultConstructorMarker) is the
                // shape Kotlin emits for a constructor with default arguments.
                val constructorRef = constructorRef
                    ?: CellularInfo::class.java.getDeclaredConstructor(
                        Int::class.javaPrimitiveType,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }

                // The mask is passed unchanged, so each bit still set for the first two parameters
                // makes the constructor substitute that default; the trailing null fills the
                // marker slot.
                constructorRef.newInstance(
                    mcc,
                    carrier,
                    mask,
                    null
                ) as CellularInfo
            }

        // An absent key leaves the value the instance already holds; a present key is non-null,
        // because the loop above already rejected nulls.
        instance.deviceId = deviceId ?: instance.deviceId
        instance.version = version ?: instance.version
        instance.timestamp = timestamp ?: instance.timestamp
        instance.platform = platform ?: instance.platform
        instance.type = type ?: instance.type

        return instance
    }

    public override fun toJson(writer: JsonWriter, value_: CellularInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("phone_mcc")
        intAdapter.toJson(writer, value_.mcc)
        writer.name("phone_carrier")
        stringAdapter.toJson(writer, value_.carrier)
        writer.name("device_id")
        nonNullStringAdapter.toJson(writer, value_.deviceId)
        writer.name("version")
        nonNullStringAdapter.toJson(writer, value_.version)
        writer.name("timestamp")
        nonNullStringAdapter.toJson(writer, value_.timestamp)
        writer.name("platform")
        nonNullStringAdapter.toJson(writer, value_.platform)
        writer.name("type")
        nonNullStringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    public override fun toString(): String {
        return StringBuilder(34).append("GeneratedJsonAdapter(CellularInfo)").toString()
    }
}
