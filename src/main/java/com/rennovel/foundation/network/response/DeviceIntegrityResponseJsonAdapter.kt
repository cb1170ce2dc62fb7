package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import unnamed.JsonAdapterSupport

class DeviceIntegrityResponseJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceIntegrityResponse>() {

    /**
     * Snake-case JSON names. Branch numbers in a() are positions in this list, and g() writes in
     * the same order, so change them together.
     */
    val options = JsonReader.Options.of(
        "account_activity_verdict",
        "app_integrity_app_version",
        "app_integrity_digests",
        "app_integrity_package_name",
        "app_integrity_verdict",
        "app_version",
        "country_code",
        "device_id",
        "device_integrity",
        "package_name",
        "platform",
        "request_hash",
        "request_package_name",
        "request_timestamp_millis"
    )

    /**
     * Shared by all twelve String properties.
     */
    val stringAdapter = moshi.adapter(String::class.java, emptySet(), "accountActivityVerdict")
    /**
     * Boxed Int and Long match the nullable properties they fill.
     */
    val integerAdapter = moshi.adapter(Int::class.javaObjectType, emptySet(), "appIntegrityAppVersion")
    val longAdapter = moshi.adapter(Long::class.javaObjectType, emptySet(), "requestTimestampMillis")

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
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // No field is required: nulls and absent keys never throw. A repeated key keeps
                // its last value, and indexes outside 0..13 assign nothing.
                0 -> accountActivityVerdict = stringAdapter.fromJson(reader)
                1 -> appIntegrityAppVersion = integerAdapter.fromJson(reader)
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
                13 -> requestTimestampMillis = longAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        // Every property is assigned, even when null. Since each default is also null, an absent
        // key and an explicit null give the same result.
        return DeviceIntegrityResponse().apply {
            this.accountActivityVerdict = accountActivityVerdict
            this.appIntegrityAppVersion = appIntegrityAppVersion
            this.appIntegrityDigests = appIntegrityDigests
            this.appIntegrityPackageName = appIntegrityPackageName
            this.appIntegrityVerdict = appIntegrityVerdict
            this.appVersion = appVersion
            this.countryCode = countryCode
            this.deviceId = deviceId
            this.deviceIntegrity = deviceIntegrity
            this.packageName = packageName
            this.platform = platform
            this.requestHash = requestHash
            this.requestPackageName = requestPackageName
            this.requestTimestampMillis = requestTimestampMillis
        }
    }

    override fun toJson(writer: JsonWriter, value: DeviceIntegrityResponse?) {
        // A null value throws before anything is written. A non-null one passes all fourteen
        // properties, null or not, to their adapters.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("account_activity_verdict")
        stringAdapter.toJson(writer, value.accountActivityVerdict)
        writer.name("app_integrity_app_version")
        integerAdapter.toJson(writer, value.appIntegrityAppVersion)
        writer.name("app_integrity_digests")
        stringAdapter.toJson(writer, value.appIntegrityDigests)
        writer.name("app_integrity_package_name")
        stringAdapter.toJson(writer, value.appIntegrityPackageName)
        writer.name("app_integrity_verdict")
        stringAdapter.toJson(writer, value.appIntegrityVerdict)
        writer.name("app_version")
        stringAdapter.toJson(writer, value.appVersion)
        writer.name("country_code")
        stringAdapter.toJson(writer, value.countryCode)
        writer.name("device_id")
        stringAdapter.toJson(writer, value.deviceId)
        writer.name("device_integrity")
        stringAdapter.toJson(writer, value.deviceIntegrity)
        writer.name("package_name")
        stringAdapter.toJson(writer, value.packageName)
        writer.name("platform")
        stringAdapter.toJson(writer, value.platform)
        writer.name("request_hash")
        stringAdapter.toJson(writer, value.requestHash)
        writer.name("request_package_name")
        stringAdapter.toJson(writer, value.requestPackageName)
        writer.name("request_timestamp_millis")
        longAdapter.toJson(writer, value.requestTimestampMillis)
        writer.endObject()
    }

    override fun toString(): String {
        // 45 is the length of the string that follows (21 + 23 + 1). Change both together.
        return JsonAdapterSupport.sizedString(45, "GeneratedJsonAdapter(DeviceIntegrityResponse)", "toString(...)")
    }
}
