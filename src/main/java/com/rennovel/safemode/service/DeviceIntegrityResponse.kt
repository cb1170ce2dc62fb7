/*
 * Models a device and app integrity result for Moshi: each property is filled from a snake_case
 * JSON key, and all are nullable with null defaults, so a key absent from the payload leaves its
 * property null; platform has no @Json, so its key is its own name.
 */
package com.rennovel.safemode.service

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi finds the adapter for this class by name, as DeviceIntegrityResponseJsonAdapter in the
 * same package, built from a Moshi instance.
 */
@JsonClass(generateAdapter = true)
data class DeviceIntegrityResponse(
    @field:Json(name = "account_activity_verdict")
    var accountActivityVerdict: String? = null,
    @field:Json(name = "app_integrity_app_version")
    var appIntegrityAppVersion: Int? = null,
    @field:Json(name = "app_integrity_digests")
    var appIntegrityDigests: String? = null,
    @field:Json(name = "app_integrity_package_name")
    var appIntegrityPackageName: String? = null,
    @field:Json(name = "app_integrity_verdict")
    var appIntegrityVerdict: String? = null,
    @field:Json(name = "app_version")
    var appVersion: String? = null,
    @field:Json(name = "country_code")
    var countryCode: String? = null,
    @field:Json(name = "device_id")
    var deviceId: String? = null,
    @field:Json(name = "device_integrity")
    var deviceIntegrity: String? = null,
    @field:Json(name = "package_name")
    var packageName: String? = null,
    var platform: String? = null,
    @field:Json(name = "request_hash")
    var requestHash: String? = null,
    @field:Json(name = "request_package_name")
    var requestPackageName: String? = null,
    @field:Json(name = "request_timestamp_millis")
    var requestTimestampMillis: Long? = null
)
