/*
 * Reads and writes DeviceCheck events as JSON with Moshi, mapping movie_album and blink_album onto
 * the two constructor flags and five further keys onto inherited string properties. fromJson
 * collects values in any key order and tracks in a bitmask which flags were supplied. It builds
 * the object directly when both flags were present, or otherwise through a cached reflective
 * constructor that fills in the missing defaults, then copies over any inherited strings that were
 * present. toJson emits all seven keys in a fixed order.
 */
package com.rennovel.base.bi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

internal class DeviceCheckJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeviceCheck>() {
    /**
     * selectName returns a key's position in this list, so the numbered branches of fromJson must
     * keep this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("movie_album", "blink_album", "device_id", "platform", "timestamp",
            "type", "version")

    /**
     * Shared by both flags.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "movieAlbum")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "deviceId")

    @Volatile
    private var constructorRef: Constructor<DeviceCheck>? = null

    /**
     * Capacity 33 equals the length of the result: 21 characters of prefix, 11 of class name and
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("DeviceCheck").append(')')
    }

    override fun fromJson(reader: JsonReader): DeviceCheck {
        var movieAlbum: Boolean? = false
        var blinkAlbum: Boolean? = false
        var deviceId: String? = null
        var platform: String? = null
        var timestamp: String? = null
        var type: String? = null
        var version: String? = null
        // -1 sets every bit; bit 0 stands for movieAlbum and bit 1 for blinkAlbum, and any bit
        // still set at the end tells the constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    movieAlbum = booleanAdapter.fromJson(reader)
                    if (movieAlbum == null) {
                        throw Util.unexpectedNull("movieAlbum", "movie_album", reader)
                    }
                    // Marks movieAlbum as supplied so its default is not applied.
                    mask0 = mask0 and 0x0000001.inv()
                }
                1 -> {
                    blinkAlbum = booleanAdapter.fromJson(reader)
                    if (blinkAlbum == null) {
                        throw Util.unexpectedNull("blinkAlbum", "blink_album", reader)
                    }
                    mask0 = mask0 and 0x0000002.inv()
                }
                2 -> {
                    deviceId = stringAdapter.fromJson(reader)
                    // A JSON null is rejected, so a null deviceId after the loop can only mean the
                    // key was missing.
                    if (deviceId == null) {
                        throw Util.unexpectedNull("deviceId", "device_id", reader)
                    }
                }
                3 -> {
                    platform = stringAdapter.fromJson(reader)
                    if (platform == null) {
                        throw Util.unexpectedNull("platform", "platform", reader)
                    }
                }
                4 -> {
                    timestamp = stringAdapter.fromJson(reader)
                    if (timestamp == null) {
                        throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    }
                }
                5 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                6 -> {
                    version = stringAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                }
                else -> Unit
            }
        }
        reader.endObject()
        // 0xfffffffc is -1 with bits 0 and 1 cleared, which is true only when both flags were read
        // from the JSON.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return DeviceCheck(
                movieAlbum = movieAlbum!!,
                blinkAlbum = blinkAlbum!!
            ).apply {
                // Each inherited string keeps the object's current value when its key was absent.
                this.deviceId = deviceId ?: this.deviceId
                this.platform = platform ?: this.platform
                this.timestamp = timestamp ?: this.timestamp
                this.type = type ?: this.type
                this.version = version ?: this.version
            }
        } else {
            // Example: with only movie_album present, mask0 is 0xfffffffe; bit 1 stays set, so
            // blinkAlbum takes its default of false.
            @Suppress("UNCHECKED_CAST", "RESTRICTED_VARARG_PRIMARY_CONSTRUCTOR")
            val localConstructor: Constructor<DeviceCheck> = this.constructorRef ?:
                DeviceCheck::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The argument order must match the types requested above, with null filling the
            // marker slot.
            return localConstructor.newInstance(
                movieAlbum,
                blinkAlbum,
                mask0,
                null
            ).apply {
                this.deviceId = deviceId ?: this.deviceId
                this.platform = platform ?: this.platform
                this.timestamp = timestamp ?: this.timestamp
                this.type = type ?: this.type
                this.version = version ?: this.version
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: DeviceCheck?) {
        // A null value cannot be written directly; wrap the adapter with nullSafe() to allow it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All seven keys are written on each call, in the same order as the options list.
        writer.beginObject()
        writer.name("movie_album")
        booleanAdapter.toJson(writer, value.movieAlbum)
        writer.name("blink_album")
        booleanAdapter.toJson(writer, value.blinkAlbum)
        writer.name("device_id")
        stringAdapter.toJson(writer, value.deviceId)
        writer.name("platform")
        stringAdapter.toJson(writer, value.platform)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value.timestamp)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.endObject()
    }
}
