/*
 * Reads and writes UserConfigResponse, mapping the keys experimental_features, diagnostics and
 * adjustable_functions to its three nullable properties, with one adapter per section type.
 * Unknown keys are skipped, and a null or absent section just stays null. Only features has a
 * default, so fromJson records in a bitmask whether its key appeared. It then picks either the
 * plain constructor or a reflectively found synthetic constructor that fills in the default.
 */
package com.rennovel.foundation.network.response

import java.lang.reflect.Constructor
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

public class UserConfigResponseJsonAdapter(moshi: Moshi) : JsonAdapter<UserConfigResponse>()
 {
    /**
     * Positions here are the indexes selectName returns in fromJson, so their order must match the
     * when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("experimental_features", "diagnostics", "adjustable_functions")

    private val experimentalFeaturesAdapter: JsonAdapter<ExperimentalFeatures? > =
            moshi.adapter(ExperimentalFeatures::class.java, emptySet(), "features")

    private val diagnosticsAdapter: JsonAdapter<Diagnostics? > = moshi.adapter(Diagnostics::class.java, emptySet(), "diagnostics")

    private val adjustableFunctionsAdapter: JsonAdapter<AdjustableFunctions? > =
            moshi.adapter(AdjustableFunctions::class.java, emptySet(), "adjustableFunctions")

    @Volatile
    private var constructorRef: Constructor<UserConfigResponse>? = null

    public override fun `fromJson`(reader: JsonReader): UserConfigResponse  {
        var experimentalFeaturesParam: ExperimentalFeatures? = null
        var diagnosticsParam: Diagnostics? = null
        var adjustableFunctionsParam: AdjustableFunctions? = null
        reader.beginObject()
        // All bits set; bit 0 stands for features and stays set while its key has not been read.
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    experimentalFeaturesParam = experimentalFeaturesAdapter.`fromJson`(reader)

                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                // diagnostics and adjustable_functions have no defaults, so reading them touches
                // no mask bit.
                1 -> {
                    diagnosticsParam = diagnosticsAdapter.`fromJson`(reader)

                }
                2 -> {
                    adjustableFunctionsParam = adjustableFunctionsAdapter.`fromJson`(reader)

                }
            }
        }
        reader.endObject()

        // A cleared bit means the value was read; otherwise the synthetic constructor applies the default.
        if (mask0 == 0xfffffffe.toInt()) {
            return UserConfigResponse(
                features = experimentalFeaturesParam,
                diagnostics = diagnosticsParam,
                adjustableFunctions = adjustableFunctionsParam
            )
        }
        // Reached only when experimental_features was absent: {"diagnostics":{}} leaves mask0 at
        // -1. The lookup signature is the three properties, then the Int mask, then the marker
        // type.
        @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<UserConfigResponse> =
                this.constructorRef ?:
            UserConfigResponse::class.java.getDeclaredConstructor(
                ExperimentalFeatures::class.java, Diagnostics::class.java,
                AdjustableFunctions::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        // Passes mask0 so the constructor uses the default for every set bit, and null for the
        // marker argument.
        return localConstructor.newInstance(
            experimentalFeaturesParam,
            diagnosticsParam,
            adjustableFunctionsParam,
            mask0,
            null
        )
    }

    public override fun `toJson`(writer: JsonWriter, value: UserConfigResponse?)  {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("experimental_features")
        experimentalFeaturesAdapter.`toJson`(writer, value.features)
        writer.name("diagnostics")
        diagnosticsAdapter.`toJson`(writer, value.diagnostics)
        writer.name("adjustable_functions")
        adjustableFunctionsAdapter.`toJson`(writer, value.adjustableFunctions)
        writer.endObject()
    }

    public override fun toString(): String = StringBuilder(40).append("GeneratedJsonAdapter(UserConfigResponse)").toString()
}
