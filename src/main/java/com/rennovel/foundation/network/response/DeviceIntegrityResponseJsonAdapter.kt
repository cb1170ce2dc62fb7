/*
 * Reads and writes DeviceIntegrityResponse as a JSON object with snake_case keys. Method a stores
 * each recognized value in a local and skips unknown names. After the loop it creates an empty
 * response and copies all fourteen locals into it, while g writes all fourteen keys back in the
 * order of options. No property is required, so a JSON null or a missing key ends up as null
 * instead of raising an error. The indices in a's when must match the positions in options.
 */
package com.rennovel.foundation.network.response

import unnamed.JsonAdapterSupport
import unnamed.ds4
import unnamed.mv
import unnamed.mx5
import unnamed.qt4
import unnamed.zs4

class DeviceIntegrityResponseJsonAdapter(moshi: mx5) : ds4<DeviceIntegrityResponse>() {

    /**
     * Index i in this list selects branch i in a. Key 13 is the only one read as a Long, and key 1
     * the only one read as an Int.
     */
    val options = mv.d(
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
     * One adapter serves the twelve string-valued keys.
     */
    val stringAdapter = JsonAdapterSupport.adapter(moshi, String::class.java, "accountActivityVerdict", "adapter(...)")
    /**
     * It uses the boxed Integer type to match the nullable appIntegrityAppVersion property.
     */
    val integerAdapter = JsonAdapterSupport.adapter(moshi, Int::class.javaObjectType, "appIntegrityAppVersion", "adapter(...)")
    /**
     * It uses the boxed Long type to match the nullable requestTimestampMillis property.
     */
    val longAdapter = JsonAdapterSupport.adapter(moshi, Long::class.javaObjectType, "requestTimestampMillis", "adapter(...)")

    override fun a(reader: zs4): DeviceIntegrityResponse {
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

        reader.b()
        while (reader.h()) {
            // Unknown names take the -1 branch and are skipped with their values, and a repeated
            // key replaces the earlier local.
            when (reader.C(options)) {
                -1 -> { reader.I(); reader.L() }
                // No branch checks for null: whatever the adapter returns, null included, is kept.
                0 -> accountActivityVerdict = stringAdapter.a(reader)
                1 -> appIntegrityAppVersion = integerAdapter.a(reader)
                2 -> appIntegrityDigests = stringAdapter.a(reader)
                3 -> appIntegrityPackageName = stringAdapter.a(reader)
                4 -> appIntegrityVerdict = stringAdapter.a(reader)
                5 -> appVersion = stringAdapter.a(reader)
                6 -> countryCode = stringAdapter.a(reader)
                7 -> deviceId = stringAdapter.a(reader)
                8 -> deviceIntegrity = stringAdapter.a(reader)
                9 -> packageName = stringAdapter.a(reader)
                10 -> platform = stringAdapter.a(reader)
                11 -> requestHash = stringAdapter.a(reader)
                12 -> requestPackageName = stringAdapter.a(reader)
                13 -> requestTimestampMillis = longAdapter.a(reader)
            }
        }
        reader.d()

        // Every property is assigned, so a key missing from the JSON leaves null, which matches
        // the constructor default.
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

    /**
     * Keys are written in options order, so output read back through a lands in the same
     * properties.
     */
    override fun g(writer: qt4, value: DeviceIntegrityResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.g("account_activity_verdict")
        stringAdapter.g(writer, value.accountActivityVerdict)
        writer.g("app_integrity_app_version")
        integerAdapter.g(writer, value.appIntegrityAppVersion)
        writer.g("app_integrity_digests")
        stringAdapter.g(writer, value.appIntegrityDigests)
        writer.g("app_integrity_package_name")
        stringAdapter.g(writer, value.appIntegrityPackageName)
        writer.g("app_integrity_verdict")
        stringAdapter.g(writer, value.appIntegrityVerdict)
        writer.g("app_version")
        stringAdapter.g(writer, value.appVersion)
        writer.g("country_code")
        stringAdapter.g(writer, value.countryCode)
        writer.g("device_id")
        stringAdapter.g(writer, value.deviceId)
        writer.g("device_integrity")
        stringAdapter.g(writer, value.deviceIntegrity)
        writer.g("package_name")
        stringAdapter.g(writer, value.packageName)
        writer.g("platform")
        stringAdapter.g(writer, value.platform)
        writer.g("request_hash")
        stringAdapter.g(writer, value.requestHash)
        writer.g("request_package_name")
        stringAdapter.g(writer, value.requestPackageName)
        writer.g("request_timestamp_millis")
        longAdapter.g(writer, value.requestTimestampMillis)
        writer.c()
    }

    override fun toString(): String {
        // 45 is the length of the adapter name.
        return JsonAdapterSupport.sizedString(45, "GeneratedJsonAdapter(DeviceIntegrityResponse)", "toString(...)")
    }
}
