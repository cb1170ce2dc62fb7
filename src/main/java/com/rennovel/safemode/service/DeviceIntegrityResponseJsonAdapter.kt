/*
 * Reads and writes DeviceIntegrityResponse as a flat JSON object, mapping each snake_case key to
 * its property. fromJson matches keys by their position in a fixed name table, decodes each value
 * with one of three nested adapters and builds the object only after the whole JSON object is
 * consumed. toJson walks the same fields in the same order and emits every key. The nested
 * adapters are resolved once at construction from the given Moshi and reused on every call.
 */
package com.rennovel.safemode.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * The Moshi instance is used only to look up the nested adapters; it is a plain constructor
 * parameter, so no reference to it is kept.
 */
class DeviceIntegrityResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeviceIntegrityResponse>() {
    /**
     * The position of each name is the index selectName returns, so this order must match the
     * branches in fromJson; reordering or inserting a key without renumbering them sends values to
     * the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "account_activity_verdict", "app_integrity_app_version", "app_integrity_digests", "app_integrity_package_name",
        "app_integrity_verdict", "app_version", "country_code", "device_id",
        "device_integrity", "package_name", "platform", "request_hash",
        "request_package_name", "request_timestamp_millis"
    )
    /**
     * One String adapter serves all twelve string properties; the name passed only labels the
     * lookup in Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java, emptySet(),
            "accountActivityVerdict"
        )
    /**
     * The boxed Integer type is requested so the adapter can yield null, and a JSON null for
     * app_integrity_app_version becomes null instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType, emptySet(),
            "appIntegrityAppVersion"
        )
    /**
     * Same reasoning with the boxed Long for request_timestamp_millis, the only Long field.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(
            Long::class.javaObjectType, emptySet(),
            "requestTimestampMillis"
        )

    /**
     * Each local starts as null, so a key missing from the input leaves the matching property
     * null, and a key that appears twice keeps the value read last.
     */
    override fun fromJson(reader: JsonReader): DeviceIntegrityResponse {
        var accountActivityVerdict: String? = null
        var appIntegrityAppVersion: Int? = null
        var appIntegrityDigests: String? = null
        var appIntegrityPackageName: String? = null
        var appIntegrityVerdict: String? = null
        var appVersion: String? = null
        var countryCode: String? = null
        var deviceId: String? = null
        var deviceIntegrity: String? = null
        var packageName: String? = null
        var platform: String? = null
        var requestHash: String? = null
        var requestPackageName: String? = null
        var requestTimestampMillis: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key not in the table; for
            // example "device_id" gives 7 and lands in deviceId.
            when (reader.selectName(options)) {
                0 -> accountActivityVerdict = stringAdapter.fromJson(reader)
                1 -> appIntegrityAppVersion = nullableIntAdapter.fromJson(reader)
                2 -> appIntegrityDigests = stringAdapter.fromJson(reader)
                3 -> appIntegrityPackageName = stringAdapter.fromJson(reader)
                4 -> appIntegrityVerdict = stringAdapter.fromJson(reader)
                5 -> appVersion = stringAdapter.fromJson(reader)
                6 -> countryCode = stringAdapter.fromJson(reader)
                7 -> deviceId = stringAdapter.fromJson(reader)
                8 -> deviceIntegrity = stringAdapter.fromJson(reader)
                9 -> packageName = stringAdapter.fromJson(reader)
                10 -> platform = stringAdapter.fromJson(reader)
                11 -> requestHash = stringAdapter.fromJson(reader)
                12 -> requestPackageName = stringAdapter.fromJson(reader)
                13 -> requestTimestampMillis = nullableLongAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed: skipName drops the unmatched key and skipValue drops
                    // its whole value, nested objects or arrays included, so the loop resumes at
                    // the next key.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the reader sits just past this object for whatever read
        // encloses it.
        reader.endObject()
        return DeviceIntegrityResponse(
            accountActivityVerdict = accountActivityVerdict,
            appIntegrityAppVersion = appIntegrityAppVersion,
            appIntegrityDigests = appIntegrityDigests,
            appIntegrityPackageName = appIntegrityPackageName,
            appIntegrityVerdict = appIntegrityVerdict,
            appVersion = appVersion,
            countryCode = countryCode,
            deviceId = deviceId,
            deviceIntegrity = deviceIntegrity,
            packageName = packageName,
            platform = platform,
            requestHash = requestHash,
            requestPackageName = requestPackageName,
            requestTimestampMillis = requestTimestampMillis
        )
    }

    override fun toJson(writer: JsonWriter, value_: DeviceIntegrityResponse?) {
        if (value_ == null) {
            // This adapter rejects a null value itself; callers that may pass null must go through
            // the nullSafe() wrapper named in the message.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written in options order even when its value is null; Moshi's JsonWriter
        // drops such a name and null pair unless serializeNulls is on.
        writer.beginObject()
        writer.name("account_activity_verdict")
        stringAdapter.toJson(writer, value_.accountActivityVerdict)
        writer.name("app_integrity_app_version")
        nullableIntAdapter.toJson(writer, value_.appIntegrityAppVersion)
        writer.name("app_integrity_digests")
        stringAdapter.toJson(writer, value_.appIntegrityDigests)
        writer.name("app_integrity_package_name")
        stringAdapter.toJson(writer, value_.appIntegrityPackageName)
        writer.name("app_integrity_verdict")
        stringAdapter.toJson(writer, value_.appIntegrityVerdict)
        writer.name("app_version")
        stringAdapter.toJson(writer, value_.appVersion)
        writer.name("country_code")
        stringAdapter.toJson(writer, value_.countryCode)
        writer.name("device_id")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.name("device_integrity")
        stringAdapter.toJson(writer, value_.deviceIntegrity)
        writer.name("package_name")
        stringAdapter.toJson(writer, value_.packageName)
        writer.name("platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.name("request_hash")
        stringAdapter.toJson(writer, value_.requestHash)
        writer.name("request_package_name")
        stringAdapter.toJson(writer, value_.requestPackageName)
        writer.name("request_timestamp_millis")
        nullableLongAdapter.toJson(writer, value_.requestTimestampMillis)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 45 is the exact length of the result: 21 characters for
        // "GeneratedJsonAdapter(", 23 for the type name and 1 for the closing parenthesis.
        return buildString(45) {
            append("GeneratedJsonAdapter(").append("DeviceIntegrityResponse").append(')')
        }
    }
}
