/*
 * Converts ServerConfigurations to and from a JSON object whose three keys each hold a nested
 * ServerConfiguration object. Reading hands each nested object to the adapter Moshi supplies for
 * ServerConfiguration. No field has a default, so the result is built directly, with no bitmask or
 * reflection.
 */
package com.rennovel.foundation.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

/**
 * Generated JSON adapter for [com.rennovel.foundation.network.ServerConfigurations].
 */
internal class ServerConfigurationsJsonAdapter(moshi: Moshi) : JsonAdapter<ServerConfigurations>() {
    /**
     * Indices 0 to 2 returned by selectName map to the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "development",
        "staging",
        "production",
    )

    /**
     * One shared adapter parses all three environment objects, so each nested object follows its
     * own rules for required and default fields.
     */
    private val serverConfigurationAdapter: JsonAdapter<ServerConfiguration> =
        moshi.adapter<ServerConfiguration>(ServerConfiguration::class.java, emptySet(), "development")

    override fun fromJson(reader: JsonReader): ServerConfigurations? {
        var development: ServerConfiguration? = null
        var staging: ServerConfiguration? = null
        var production: ServerConfiguration? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null fails immediately; a repeated key keeps the last value.
                0 -> development =
                    serverConfigurationAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "development", "development", reader
                    )

                1 -> staging = serverConfigurationAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("staging", "staging", reader)

                2 -> production =
                    serverConfigurationAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "production", "production", reader
                    )
            }
        }
        reader.endObject()
        // Any key absent from the object fails here with a missing-property error, checked in the
        // order development, staging, production.
        return ServerConfigurations(
            development = development
                ?: throw Util.missingProperty("development", "development", reader),
            staging = staging ?: throw Util.missingProperty("staging", "staging", reader),
            production = production ?: throw Util.missingProperty("production", "production", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ServerConfigurations?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three environments are always written, in the same order as the options list.
        writer.beginObject()
        writer.name("development")
        serverConfigurationAdapter.toJson(writer, value_.development)

        writer.name("staging")
        serverConfigurationAdapter.toJson(writer, value_.staging)

        writer.name("production")
        serverConfigurationAdapter.toJson(writer, value_.production)

        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ServerConfigurations")
            .append(')')
    }
}
