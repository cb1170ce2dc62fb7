/*
 * Converts NetworkMetrics to and from a JSON object with Moshi. Reading walks the keys once
 * through a JsonReader, routes each one by its index in options to a typed sub-adapter, and keeps
 * a bit mask of the constructor parameters with defaults that were seen. If every defaulted
 * parameter arrived, the public constructor is called directly. Otherwise a reflective constructor
 * that fills in defaults is looked up once, cached and called with the mask. The last five
 * properties are not constructor parameters, so they are assigned afterwards and missing ones keep
 * the object's own values; writing emits all eighteen keys in a fixed order.
 */
package com.rennovel.foundation.bi

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class NetworkMetricsJsonAdapter(moshi: Moshi) : JsonAdapter<NetworkMetrics>() {

    /**
     * The position of each name here is the index selectName returns. The when branches in
     * fromJson and the bit numbers cleared in set0 both depend on this order, so inserting or
     * reordering a name shifts all of them. The JSON key device_id differs from the Kotlin
     * property deviceId.
     */
    private val options = Options.of(
        "metricType",
        "localeCountry",
        "localeLanguage",
        "callDuration",
        "connectionDuration",
        "dnsDuration",
        "successCall",
        "failureCall",
        "failureRate",
        "httpError",
        "ipCity",
        "ipRegion",
        "ipCountry",
        "device_id",
        "version",
        "timestamp",
        "platform",
        "type"
    )

    /**
     * Shared by every non-null String property; fromJson rejects a JSON null read through it with
     * unexpectedNull.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "metricType")

    private val lightDataSetAdapter: JsonAdapter<LightDataSet> =
        moshi.adapter(LightDataSet::class.java, emptySet(), "callDuration")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "successCall")

    /**
     * Boxed Integer types are needed for both type arguments because Java generics cannot take
     * primitives.
     */
    private val mapAdapter: JsonAdapter<Map<Int, Int>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableMap::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType
            ), emptySet(), "httpError"
        )

    /**
     * Same String type as stringAdapter but typed nullable, used for the three ip fields, where a
     * JSON null is stored instead of rejected.
     */
    private val optionalStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "ipCity")

    /**
     * Caches the reflective defaults constructor after its first lookup in fromJson. Volatile
     * makes a cached value visible to other threads, and two threads racing on the first lookup
     * just store the same constructor twice.
     */
    @Volatile
    private var constructor: Constructor<NetworkMetrics>? = null

    /**
     * The capacity 36 equals the length of the fixed text, so the builder never grows.
     */
    override fun toString(): String =
        StringBuilder(36).append("GeneratedJsonAdapter(NetworkMetrics)").toString()

    override fun fromJson(reader: JsonReader): NetworkMetrics {
        reader.beginObject()
        // Each bit 1..12 is cleared once the matching defaulted property has been read
        var set0 = -1
        var arg0: String? = null
        var arg1: String? = null
        var arg2: String? = null
        var arg3: LightDataSet? = null
        var arg4: LightDataSet? = null
        var arg5: LightDataSet? = null
        // The three Int slots start at 0 instead of null because the reflective constructor takes
        // primitive ints, and Constructor.newInstance rejects null for a primitive parameter. When
        // the key is missing, the mask bit makes the constructor ignore this 0 and use the
        // default.
        var arg6: Int? = 0
        var arg7: Int? = 0
        var arg8: Int? = 0
        var arg9: Map<Int, Int>? = null
        var arg10: String? = null
        var arg11: String? = null
        var arg12: String? = null
        var arg13: String? = null
        var arg14: String? = null
        var arg15: String? = null
        var arg16: String? = null
        var arg17: String? = null
        while (reader.hasNext()) {
            // selectName returns the index of the matching name in options, or -1 for a name not
            // listed.
            when (reader.selectName(options)) {
                0 -> {
                    // metricType has no default, so it clears no bit in set0; its absence is only
                    // detected after the loop.
                    arg0 = stringAdapter.fromJson(reader)
                    if (arg0 == null) {
                        throw Util.unexpectedNull("metricType", "metricType", reader)
                    }
                }

                1 -> {
                    // Bit n stands for constructor parameter n, and clearing it records that the
                    // JSON supplied this value; for example, key 1 turns set0 from -1 into -3.
                    set0 = set0 and (1 shl 1).inv()
                    arg1 = stringAdapter.fromJson(reader)
                    if (arg1 == null) {
                        throw Util.unexpectedNull("localeCountry", "localeCountry", reader)
                    }
                }

                2 -> {
                    set0 = set0 and (1 shl 2).inv()
                    arg2 = stringAdapter.fromJson(reader)
                    if (arg2 == null) {
                        throw Util.unexpectedNull("localeLanguage", "localeLanguage", reader)
                    }
                }

                3 -> {
                    set0 = set0 and (1 shl 3).inv()
                    arg3 = lightDataSetAdapter.fromJson(reader)
                    if (arg3 == null) {
                        throw Util.unexpectedNull("callDuration", "callDuration", reader)
                    }
                }

                4 -> {
                    set0 = set0 and (1 shl 4).inv()
                    arg4 = lightDataSetAdapter.fromJson(reader)
                    if (arg4 == null) {
                        throw Util.unexpectedNull("connectionDuration", "connectionDuration", reader)
                    }
                }

                5 -> {
                    set0 = set0 and (1 shl 5).inv()
                    arg5 = lightDataSetAdapter.fromJson(reader)
                    if (arg5 == null) {
                        throw Util.unexpectedNull("dnsDuration", "dnsDuration", reader)
                    }
                }

                6 -> {
                    set0 = set0 and (1 shl 6).inv()
                    arg6 = intAdapter.fromJson(reader)
                    if (arg6 == null) {
                        throw Util.unexpectedNull("successCall", "successCall", reader)
                    }
                }

                7 -> {
                    set0 = set0 and (1 shl 7).inv()
                    arg7 = intAdapter.fromJson(reader)
                    if (arg7 == null) {
                        throw Util.unexpectedNull("failureCall", "failureCall", reader)
                    }
                }

                8 -> {
                    set0 = set0 and (1 shl 8).inv()
                    arg8 = intAdapter.fromJson(reader)
                    if (arg8 == null) {
                        throw Util.unexpectedNull("failureRate", "failureRate", reader)
                    }
                }

                9 -> {
                    set0 = set0 and (1 shl 9).inv()
                    arg9 = mapAdapter.fromJson(reader)
                    if (arg9 == null) {
                        throw Util.unexpectedNull("httpError", "httpError", reader)
                    }
                }

                10 -> {
                    set0 = set0 and (1 shl 10).inv()
                    // The ip fields clear their bit even when the JSON value is null, so an
                    // explicit null replaces the default rather than falling back to it.
                    arg10 = optionalStringAdapter.fromJson(reader)
                }

                11 -> {
                    set0 = set0 and (1 shl 11).inv()
                    arg11 = optionalStringAdapter.fromJson(reader)
                }

                12 -> {
                    set0 = set0 and (1 shl 12).inv()
                    arg12 = optionalStringAdapter.fromJson(reader)
                }

                13 -> {
                    // Keys 13 to 17 map to properties set after construction, not to constructor
                    // parameters, so they have no bit; a missing key leaves the value the
                    // constructor produced.
                    arg13 = stringAdapter.fromJson(reader)
                    if (arg13 == null) {
                        throw Util.unexpectedNull("deviceId", "device_id", reader)
                    }
                }

                14 -> {
                    arg14 = stringAdapter.fromJson(reader)
                    if (arg14 == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                }

                15 -> {
                    arg15 = stringAdapter.fromJson(reader)
                    if (arg15 == null) {
                        throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    }
                }

                16 -> {
                    arg16 = stringAdapter.fromJson(reader)
                    if (arg16 == null) {
                        throw Util.unexpectedNull("platform", "platform", reader)
                    }
                }

                17 -> {
                    arg17 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name and then its value are both consumed, so the reader stays
                    // positioned on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -8191 is -1 with bits 1 to 12 cleared, since those bits sum to 8190. If any defaulted
        // key was absent, say localeCountry, bit 1 stays set, set0 is -8189, and control falls to
        // the reflective path below.
        if (set0 == -8191) { // All parameters present, use constructor
            // metricType is checked separately because the mask says nothing about it.
            if (arg0 == null) {
                throw Util.missingProperty("metricType", "metricType", reader)
            }
            // The casts cannot fail here: a cleared bit means the key was read and each required
            // read threw on null, while the ip fields are nullable parameters.
            return NetworkMetrics(
                arg0, arg1 as String, arg2 as String, arg3 as LightDataSet, arg4 as LightDataSet,
                arg5 as LightDataSet, arg6 as Int, arg7 as Int, arg8 as Int,
                arg9 as MutableMap<Int, Int>, arg10, arg11, arg12
            ).apply {
                // The elvis keeps the value the constructor initialised when the key was missing.
                this.deviceId = arg13 ?: deviceId
                this.version = arg14 ?: version
                this.timestamp = arg15 ?: timestamp
                this.platform = arg16 ?: platform
                this.type = arg17 ?: type
            }
        }

        // Some defaulted parameters are missing: use the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        val localConstructor = this.constructor ?: NetworkMetrics::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, LightDataSet::class.java, LightDataSet::class.java,
            LightDataSet::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            MutableMap::class.java, String::class.java, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructor = it }

        // Arguments follow the constructor's parameter order, then set0 as the defaults mask, then
        // null for the marker parameter. Each set bit tells the constructor to use the default for
        // that parameter, which is why nulls passed for missing object parameters do no harm.
        val instance = localConstructor.newInstance(
            arg0 ?: throw Util.missingProperty("metricType", "metricType", reader),
            arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8,
            arg9, arg10, arg11, arg12, set0, null
        ).apply {
            this.deviceId = arg13 ?: deviceId
            this.version = arg14 ?: version
            this.timestamp = arg15 ?: timestamp
            this.platform = arg16 ?: platform
            this.type = arg17 ?: type
        }

        return instance
    }

    override fun toJson(writer: JsonWriter, value: NetworkMetrics?) {
        if (value == null) {
            // Null is refused instead of being written as a JSON null, which leaves null handling
            // to a nullSafe wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in the same order and with the same JSON names as options, including
        // device_id for deviceId.
        writer.beginObject()
        writer.name("metricType")
        stringAdapter.toJson(writer, value.metricType)
        writer.name("localeCountry")
        stringAdapter.toJson(writer, value.localeCountry)
        writer.name("localeLanguage")
        stringAdapter.toJson(writer, value.localeLanguage)
        writer.name("callDuration")
        lightDataSetAdapter.toJson(writer, value.callDuration)
        writer.name("connectionDuration")
        lightDataSetAdapter.toJson(writer, value.connectionDuration)
        writer.name("dnsDuration")
        lightDataSetAdapter.toJson(writer, value.dnsDuration)
        writer.name("successCall")
        intAdapter.toJson(writer, value.successCall)
        writer.name("failureCall")
        intAdapter.toJson(writer, value.failureCall)
        writer.name("failureRate")
        intAdapter.toJson(writer, value.failureRate)
        writer.name("httpError")
        mapAdapter.toJson(writer, value.httpError)
        writer.name("ipCity")
        // Null ip values go through the nullable adapter; whether they appear in the output
        // depends on the writer's serializeNulls setting.
        optionalStringAdapter.toJson(writer, value.ipCity)
        writer.name("ipRegion")
        optionalStringAdapter.toJson(writer, value.ipRegion)
        writer.name("ipCountry")
        optionalStringAdapter.toJson(writer, value.ipCountry)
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
