/*
 * Converts ServerConfiguration to and from a JSON object with four string fields. Reading collects
 * each field into a local and records in a bitmask which defaulted fields appeared. It then calls
 * either the primary constructor or, when a defaulted field is absent, the Kotlin synthetic
 * defaults constructor found by reflection and cached in constructorRef. Writing always emits all
 * four fields.
 */
package com.rennovel.foundation.network

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

/**
 * Generated JSON adapter for [com.rennovel.foundation.network.ServerConfiguration].
 */
internal class ServerConfigurationJsonAdapter(moshi: Moshi) : JsonAdapter<ServerConfiguration>() {
    /**
     * Order matters: selectName returns the index of the matched name in this list, and the when
     * branches in fromJson rely on those indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "apiServerUrl",
        "biServerUrl",
        "webPortalUrl",
        "academyServerUrl",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "apiServerUrl")

    override fun fromJson(reader: JsonReader): ServerConfiguration? {
        var apiServerUrl: String? = null
        var biServerUrl: String? = null
        var webPortalUrl: String? = null
        var academyServerUrl: String? = null
        // Starts with every bit set, and a set bit tells the defaults constructor to use that
        // parameter's default; bit 2 is webPortalUrl and bit 3 is academyServerUrl.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values are dropped, so extra fields in the JSON are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails here, while an absent key is only caught after the
                // loop; a repeated key overwrites the earlier value.
                0 -> apiServerUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "apiServerUrl", "apiServerUrl", reader
                )

                1 -> biServerUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "biServerUrl", "biServerUrl", reader
                )

                2 -> {
                    webPortalUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "webPortalUrl", "webPortalUrl", reader
                    )
                    // Clears bit 2 to mark webPortalUrl as supplied.
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    academyServerUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "academyServerUrl", "academyServerUrl", reader
                    )
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
            }
        }
        reader.endObject()
        // Equal only when both bits 2 and 3 were cleared. Example: if only webPortalUrl is
        // present, mask0 is 0xFFFFFFFB, so the else branch runs and academyServerUrl takes its
        // default.
        if (mask0 == 0xFFFFFFF3.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ServerConfiguration(
                apiServerUrl = apiServerUrl ?: throw Util.missingProperty("apiServerUrl", "apiServerUrl", reader),
                biServerUrl = biServerUrl ?: throw Util.missingProperty("biServerUrl", "biServerUrl", reader),
                webPortalUrl = webPortalUrl as String,
                academyServerUrl = academyServerUrl as String
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val constructor = this.constructorRef ?: ServerConfiguration::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java,
                String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

            // The trailing null fills the marker parameter; a null webPortalUrl or
            // academyServerUrl is passed through and replaced by its default, as mask0 directs.
            return constructor.newInstance(
                apiServerUrl ?: throw Util.missingProperty("apiServerUrl", "apiServerUrl", reader),
                biServerUrl ?: throw Util.missingProperty("biServerUrl", "biServerUrl", reader),
                webPortalUrl,
                academyServerUrl,
                mask0,
                null
            )
        }
    }

    /**
     * Filled on the first call that needs defaults; volatile so other threads see it, though
     * threads racing on that first call may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<ServerConfiguration>? = null

    override fun toJson(writer: JsonWriter, value_: ServerConfiguration?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("apiServerUrl")
        stringAdapter.toJson(writer, value_.apiServerUrl)

        writer.name("biServerUrl")
        stringAdapter.toJson(writer, value_.biServerUrl)

        writer.name("webPortalUrl")
        stringAdapter.toJson(writer, value_.webPortalUrl)

        writer.name("academyServerUrl")
        stringAdapter.toJson(writer, value_.academyServerUrl)

        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("ServerConfiguration").append(')')
    }
}
